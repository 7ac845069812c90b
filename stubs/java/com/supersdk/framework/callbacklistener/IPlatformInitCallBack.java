// Stand-in for a callback of the publisher's SuperSDK (the SDK is not part of this project).
package com.supersdk.framework.callbacklistener;

public interface IPlatformInitCallBack {
	void OnInitedCallback(int StateCode, String msg);

	void OnCheckVersionCallback(int statusCode, String msg, int checkvertype);
}
