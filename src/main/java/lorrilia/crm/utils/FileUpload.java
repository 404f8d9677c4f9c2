/*
 * Stores request parameters, a URL and a callback, and uploadFile sends them as one POST through
 * xUtils HttpUtils; results arrive only through the callback, and each call makes a new HttpUtils
 * and a new request.
 */
package lorrilia.crm.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 上传文件（图片），POST方式
 */
public class FileUpload {
    private RequestParams mParams;
    private String mUrl;
    private RequestCallBack<String> mCallBack;

    public FileUpload(RequestParams params, String url, RequestCallBack<String> callBack) {
        mParams = params;
        mUrl = url;
        mCallBack = callBack;
    }

    public void uploadFile() {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, mUrl, mParams, mCallBack);
    }
}
