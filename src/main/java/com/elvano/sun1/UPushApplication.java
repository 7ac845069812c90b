/*
 * An Application class that inherits all of its behavior from SuperSdkApplication.
 */
package com.elvano.sun1;

import com.supersdk.openapi.SuperSdkApplication;

public class UPushApplication extends SuperSdkApplication {
}
