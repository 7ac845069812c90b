// Stand-in for a callback of the publisher's SuperSDK (the SDK is not part of this project).
package com.supersdk.framework.callbacklistener;

public interface IOtherFunctionCallBack {
	void onFinished(String function, int state_code, String msg);
}
