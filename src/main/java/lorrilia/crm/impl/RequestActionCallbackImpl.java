/*
 * Implemented anonymously by LoginActivity and AutoListView_new, which parse the String result in
 * onSuccess and clean up in onCompletion.
 */
package lorrilia.crm.impl;

/**
 * 网络请求回调，由RequestUtil调用
 */
public interface RequestActionCallbackImpl {
	void onStart();

	void onLoading(long total, long current, boolean isUploading);

	void onSuccess(Object result);

	void onFailure(Exception error, String msg);

	void onCanceled();

	/** result: Constents.ACTION_SUCCESS / ACTION_FIALD_NETWORKCANTCONNECTION / ACTION_FIALD_OTHER */
	void onCompletion(int result);
}
