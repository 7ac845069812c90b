// Stand-in for a callback of the publisher's SuperSDK (the SDK is not part of this project).
package com.supersdk.framework.callbacklistener;

public interface IPayCallBack {
	void OnFinished(int state_code, String msg);

	void OnGetOrderIdSuccess(int state_code, String msg, String orderId);
}
