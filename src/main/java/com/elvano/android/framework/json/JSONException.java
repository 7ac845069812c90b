package com.elvano.android.framework.json;

/**
 * The framework's JSON error: fastjson's, under the framework's name.
 */
public class JSONException extends com.alibaba.fastjson.JSONException {
}
