/*
 * Wraps xUtils HttpUtils into four request helpers: multipart file upload, GET, form POST and file
 * download, each forwarding the library's callbacks to a RequestActionCallbackImpl. Callers get
 * the shared object through getInstant, which also stores the Context that the GET path uses to
 * show a no-network toast, so the context of the latest caller is the one used. GET and POST also
 * report an outcome code through onCompletion after success, failure or cancellation, while upload
 * and download only forward start, progress, success and failure. Every call builds a fresh
 * HttpUtils, so no connection settings carry over between requests.
 */
package lorrilia.crm.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.impl.RequestActionCallbackImpl;

public class RequestUtil {
    /**
     * Single shared instance, created lazily on the first getInstant call.
     */
    private static RequestUtil m_requestUtil;
    /**
     * Context for checkNetState; it is replaced on every getInstant call, so it holds whichever
     * context asked last.
     */
    private static Context mCtx;

    /**
     * Records ctx even when the instance already exists, then returns the shared instance.
     */
    public static RequestUtil getInstant(Context ctx) {
        mCtx=ctx;
        if (m_requestUtil == null) {
            m_requestUtil = new RequestUtil();
        }
        return m_requestUtil;
    }

    /**
     * 上传文件，POST方式
     */
    public void uploadFile(String requestURL, Map<String, String> parms,
                           String filePath, final RequestActionCallbackImpl actionCallback) {
        RequestParams params = new RequestParams();
        // Each map entry becomes a multipart body field; a null or empty map adds none.
        if (parms != null && parms.size() > 0) {
            Iterator iter = parms.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String val = parms.get(key);
                params.addBodyParameter(key, val);
            }
            // Empties the caller's map after copying, so the same map must be refilled before it
            // is used for another request.
            parms.clear();
        }
        // The file part is always named "file" and is added after the other fields; filePath must
        // not be null, as new File(null) throws a NullPointerException.
        params.addBodyParameter("file", new File(filePath));
        HttpUtils http = new HttpUtils();
        // The handler from send is not returned to the caller, and no onCompletion is reported
        // here, unlike requestOfGet and requestOfPost.
        http.send(HttpRequest.HttpMethod.POST, requestURL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        actionCallback.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Total and current byte counts and the upload flag are passed through
                        // unchanged.
                        actionCallback.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        actionCallback.onSuccess(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        actionCallback.onFailure(error, msg);
                    }
                });
    }

    /**
     * 通用的网络请求，GET方式
     *
     * @param requestURL
     * @param actionCallback
     * @return 无网络时为null
     */
    public HttpHandler requestOfGet(String requestURL,
                                    final RequestActionCallbackImpl actionCallback) {
        // Stays null when the network check fails, and that null is what the caller receives.
        HttpHandler handler = null;

        HttpUtils http = null;
        // checkNetState returns true when Constents.NETCONNECTION_STATE is false; the request is
        // then skipped and only onCompletion runs with the network code, with no onStart or
        // onFailure.
        if (checkNetState()) {
            actionCallback.onCompletion(Constents.ACTION_FIALD_NETWORKCANTCONNECTION);
        } else {
            http = new HttpUtils();
            // Cache entries for this instance expire after 10,000 ms, so the same GET URL repeated
            // within 10 seconds may be answered from xUtils' cache.
            http.configCurrentHttpCacheExpiry(10000);
            handler = http.send(HttpRequest.HttpMethod.GET, requestURL,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            actionCallback.onStart();
                        }

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            // onSuccess runs before onCompletion, so an onCompletion handler can
                            // rely on the result having been delivered.
                            actionCallback.onSuccess(responseInfo.result);
                            actionCallback.onCompletion(Constents.ACTION_SUCCESS);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("TAG", "失败：", error);
                            actionCallback.onFailure(error, msg);
                            // Every failure, whatever its cause, maps to the generic
                            // ACTION_FIALD_OTHER code; only the offline path uses the network
                            // code.
                            actionCallback.onCompletion(Constents.ACTION_FIALD_OTHER);
                        }

                        @Override
                        public void onCancelled() {
                            super.onCancelled();
                            // A cancelled request gets onCanceled followed by the same code as an
                            // error, so onCompletion alone cannot tell cancel from failure.
                            actionCallback.onCanceled();
                            actionCallback.onCompletion(Constents.ACTION_FIALD_OTHER);
                        }
                    });
        }
        return handler;
    }

    /**
     * 通用的网络请求，POST方式
     *
     * @param requestURL
     * @param theParms
     * @param actionCallback
     */
    public HttpHandler requestOfPost(String requestURL,
                                     Map<String, String> theParms,
                                     final RequestActionCallbackImpl actionCallback) {
        RequestParams params = new RequestParams();
        // Copies the form fields the same way as uploadFile and also empties the caller's map
        // afterwards.
        if (theParms != null && theParms.size() > 0) {
            Iterator iter = theParms.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String val = theParms.get(key);
                params.addBodyParameter(key, val);
            }
            theParms.clear();
        }
        // There is no network-state check here, so the request is sent regardless of
        // Constents.NETCONNECTION_STATE.
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000);
        // Returns the handler so the caller can cancel; cancelling leads to onCanceled and then
        // onCompletion below.
        return http.send(HttpRequest.HttpMethod.POST, requestURL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        actionCallback.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        actionCallback.onSuccess(responseInfo.result);
                        actionCallback.onCompletion(Constents.ACTION_SUCCESS);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        actionCallback.onFailure(error, msg);
                        actionCallback.onCompletion(Constents.ACTION_FIALD_OTHER);
                    }

                    @Override
                    public void onCancelled() {
                        actionCallback.onCanceled();
                        actionCallback.onCompletion(Constents.ACTION_FIALD_OTHER);
                    }
                });
    }

    /**
     * Downloads fileUrl to targetPath and returns the handler for cancellation; like uploadFile it
     * reports no onCompletion.
     */
    public HttpHandler downloadFile(String fileUrl, String targetPath,
                                    final RequestActionCallbackImpl actionCallback) {
        HttpUtils http = new HttpUtils();
        // The two true arguments are xUtils' autoResume and autoRename flags.
        return http.download(fileUrl, targetPath, true,
                true, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        actionCallback.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        actionCallback.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Here the result is the File written to disk, not a String as in the
                        // other methods.
                        actionCallback.onSuccess(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        actionCallback.onFailure(error, msg);
                    }
                });
    }

    /**
     * 检测网络连接状况，无网络时提示并返回true
     */
    private boolean checkNetState() {
        // When no connection is flagged, shows the please_check_network message as a short centred
        // toast through UIUtil.showMessageDialog, using the stored mCtx.
        boolean noNetwork = false;
        if (!Constents.NETCONNECTION_STATE) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            noNetwork = true;
            String message = mCtx.getString(R.string.please_check_network);
            UIUtil.showMessageDialog(mCtx, inflater, message, Toast.LENGTH_SHORT);
        }
        return noNetwork;
    }

}
