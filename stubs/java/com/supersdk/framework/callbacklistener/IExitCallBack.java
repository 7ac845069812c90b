// Stand-in for a callback of the publisher's SuperSDK (the SDK is not part of this project).
package com.supersdk.framework.callbacklistener;

public interface IExitCallBack {
	void onFinished(String msg, int state_code);
}
