/*
 * Sits in an OkHttp chain. It prints method and URL before sending if level asks, copies up to 1
 * MiB of the response body on every call, and prints status and body if level asks. The
 * GlobalHttpHandler then decides which response the caller gets.
 */
package com.calvero.sdk.net;

import com.calvero.sdk.util.DefaultFormatPrinter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Log interceptor: prints requests and responses as level asks, and hands each response body to
 * the global handler.
 */
public class RequestInterceptor implements Interceptor {
    public enum Level {
        NONE, REQUEST, RESPONSE, ALL
    }

    private final GlobalHttpHandler handler;
    private final DefaultFormatPrinter printer;
    private final Level level;

    public RequestInterceptor(GlobalHttpHandler handler, DefaultFormatPrinter printer, Level level) {
        this.handler = handler;
        this.printer = printer;
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.REQUEST || level == Level.ALL) {
            printer.print("--> " + request.method(), request.url().toString());
        }
        Response response = chain.proceed(request);
        // peekBody copies without consuming, so the caller can still read the body, and a longer
        // body is cut at 1 MiB in this copy only.
        String body = response.peekBody(1024 * 1024).string();
        if (level == Level.RESPONSE || level == Level.ALL) {
            printer.print("<-- " + response.code(), body);
        }
        // Whatever the handler returns is what the caller gets; MdApp's handler returns the
        // response unchanged.
        return handler.onHttpResultResponse(body, chain, response);
    }
}
