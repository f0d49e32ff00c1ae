/*
 * Callbacks for OkHttp interceptor processing: one may replace the outgoing request, and the other
 * may replace the response given a result string.
 */
package com.calvero.sdk.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface GlobalHttpHandler {

    Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response);

    Request onRequestBefore(Interceptor.Chain chain, Request request);
}
