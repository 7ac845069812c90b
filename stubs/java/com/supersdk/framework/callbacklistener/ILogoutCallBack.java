// Stand-in for a callback of the publisher's SuperSDK (the SDK is not part of this project).
package com.supersdk.framework.callbacklistener;

public interface ILogoutCallBack {
	void onFinished(String msg, int state_code, int logoutType);
}
