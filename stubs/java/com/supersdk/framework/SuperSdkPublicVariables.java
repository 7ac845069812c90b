// Stand-in for the publisher's SuperSDK constants (the SDK is not part of this project).
package com.supersdk.framework;

public class SuperSdkPublicVariables {

	public static final int SP_URL_TYPE_CHINA = 1;
}
