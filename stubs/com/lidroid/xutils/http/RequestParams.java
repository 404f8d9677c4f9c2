// Stand-in for xUtils 2 (com.lidroid.xutils): the body fields of a request; a File field makes it multipart/form-data.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    /** name -> String or File, in the order added */
    final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

    /**
     * A repeated name replaces the earlier value in this stub, whereas xUtils keeps both pairs.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String key, File file) {
        bodyParams.put(key, file);
    }
}
