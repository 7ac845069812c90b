// Stand-in for the publisher's SuperSDK application class (a sign-in, billing and platform SDK
// that is not part of this project): a plain Application.
package com.supersdk.openapi;

import android.app.Application;

public class SuperSdkApplication extends Application {
}
