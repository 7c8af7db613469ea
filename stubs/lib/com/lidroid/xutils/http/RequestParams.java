// Stand-in for xUtils 2 (com.lidroid.xutils): http.RequestParams, the headers and form body of a request.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** Name/value pairs, in the order added. */
    public final List<String[]> headers = new ArrayList<>();
    public final List<String[]> bodyParams = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }
}
