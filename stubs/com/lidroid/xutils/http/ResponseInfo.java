// Stand-in for xUtils 2 (com.lidroid.xutils): a successful reply; result is the body String (send) or the saved File (download).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    /**
     * Only result is held here; xUtils's ResponseInfo also gives statusCode, reasonPhrase and the
     * content headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
