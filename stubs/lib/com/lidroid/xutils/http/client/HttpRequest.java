// Stand-in for xUtils 2 (com.lidroid.xutils): http.client.HttpRequest, holding the HTTP method type.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}
