// Stand-in for a callback of the publisher's SuperSDK (the SDK is not part of this project).
package com.supersdk.framework.callbacklistener;

public interface IExtendCallBack {
	void onFinished(String callbackid, String extendCode, String msg);
}
