package com.elvano.android.framework.json;

/**
 * The framework's JSON object: fastjson's, under the framework's name.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {
}
