// Stand-in for xUtils 2 (com.lidroid.xutils): one request, run with HttpURLConnection on a background thread; its callbacks are posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

    public enum State { WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS }

    private static final int CHUNK = 8192;

    private final HttpRequest.HttpMethod mMethod;
    private final String mUrl;
    private final RequestParams mParams;
    private final File mTarget;
    private final RequestCallBack<T> mCallBack;
    private volatile State mState = State.WAITING;
    private Handler mMainHandler;

    /** target: the file a download is saved to, null to deliver the body as a String. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target, RequestCallBack<T> callBack) {
        mMethod = method;
        mUrl = url;
        mParams = params;
        mTarget = target;
        mCallBack = callBack;
    }

    /** The state of the last callback run on the main thread; CANCELLED from the moment cancel() is called. */
    public State getState() {
        return mState;
    }

    /** Stops the request: nothing but onCancelled is delivered after this. */
    public void cancel() {
        mState = State.CANCELLED;
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onCancelled();
            }
        });
    }

    /** A WAITING request is already queued on its own thread and goes on by itself, so there is nothing to resume. */
    public void resume() {
    }

    @Override
    public void run() {
        deliver(State.STARTED, null, 0, 0);
        try {
            deliver(State.SUCCESS, request(), 0, 0);
        } catch (HttpException e) {
            deliver(State.FAILURE, e, 0, 0);
        } catch (IOException e) {
            deliver(State.FAILURE, new HttpException(e), 0, 0);
        }
    }

    /** Runs the request on the calling thread and returns the body String, or the target file of a download. */
    Object request() throws IOException, HttpException {
        HttpURLConnection c = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod(mMethod.name());
            // Only bodyParams of a POST are sent; other methods send no RequestParams at all,
            // whereas xUtils 2 also appends query-string parameters to the URL.
            if (mMethod == HttpRequest.HttpMethod.POST) {
                byte[] body = body(c);
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                for (int off = 0; off < body.length && mState != State.CANCELLED; off += CHUNK) {
                    out.write(body, off, Math.min(CHUNK, body.length - off));
                    // Progress is reported only while a POST body is written, always with
                    // isUploading true; xUtils 2 also reports download progress with isUploading
                    // false, which copy never does here.
                    deliver(State.LOADING, null, body.length, Math.min(off + CHUNK, body.length));
                }
                out.close();
            }
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                // The status code reaches onFailure only inside the message text, whereas xUtils 2
                // also gives it as the exception's code.
                throw new HttpException(code + " " + c.getResponseMessage());
            }
            OutputStream out = mTarget != null ? new FileOutputStream(mTarget) : new ByteArrayOutputStream();
            copy(c.getInputStream(), out);
            out.close();
            return mTarget != null ? mTarget : new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
        } finally {
            c.disconnect();
        }
    }

    /** Form-urlencoded UTF-8 fields, or multipart/form-data when a File was added; sets the Content-Type. */
    private byte[] body(HttpURLConnection c) throws IOException {
        Map<String, Object> fields = mParams != null ? mParams.bodyParams : Collections.<String, Object>emptyMap();
        if (hasFile(fields)) {
            String boundary = "----xUtilsBoundary" + System.nanoTime();
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    copy(new FileInputStream(file), out);
                } else {
                    out.write((head + "\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            return out.toByteArray();
        }
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(e.getValue() == null ? "" : URLEncoder.encode((String) e.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static boolean hasFile(Map<String, Object> fields) {
        for (Object value : fields.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[CHUNK];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
    }

    /** Posts one callback; the state changes when it runs, and nothing runs once the request is cancelled. */
    private void deliver(final State state, final Object arg, final long total, final long current) {
        post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (mState == State.CANCELLED) {
                    return;
                }
                mState = state;
                if (state == State.STARTED) {
                    mCallBack.onStart();
                } else if (state == State.LOADING) {
                    mCallBack.onLoading(total, current, true);
                } else if (state == State.SUCCESS) {
                    mCallBack.onSuccess(new ResponseInfo<T>((T) arg));
                } else {
                    mCallBack.onFailure((HttpException) arg, ((HttpException) arg).getMessage());
                }
            }
        });
    }

    synchronized void post(Runnable r) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(r);
    }
}
