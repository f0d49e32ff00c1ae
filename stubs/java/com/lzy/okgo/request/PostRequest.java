/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo.request): a POST built by chained calls.
 * Here: tag, headers, form params, file params and isMultipart are collected; execute() sends
 * the request with OkHttp (multipart/form-data when isMultipart(true) or a file is present,
 * otherwise a url-encoded form) and hands the result to the callback on the main thread.
 * Null header or param values are left out, as OkGo does.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private boolean isMultipart;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> headers(String key, String value) {
        if (key != null && value != null) headers.add(new String[]{key, value});
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) params.add(new String[]{key, value});
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) files.add(new Object[]{key, file});
        return this;
    }

    public void execute(final Callback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).post(buildBody()).tag(tag);
        for (String[] h : headers) builder.addHeader(h[0], h[1]);
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Any status outside 200 to 299 gives onError in this stub, while OkGo itself
                    // treats only 404 and codes of 500 or more as errors and converts the rest.
                    if (!response.isSuccessful()) {
                        deliver(callback, Response.<T>error(), false);
                        return;
                    }
                    deliver(callback, Response.success(callback.convertResponse(response)), true);
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean ok) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // Only onSuccess or onError runs here, while OkGo's callbacks also get onStart
                // before the request is sent and onFinish after either.
                if (ok) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }

    private RequestBody buildBody() {
        if (!isMultipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) form.add(p[0], p[1]);
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : params) multi.addFormDataPart(p[0], p[1]);
        for (Object[] f : files) {
            File file = (File) f[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type == null) type = "application/octet-stream";
            multi.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.parse(type), file));
        }
        if (params.isEmpty() && files.isEmpty()) {
            // A multipart body needs at least one part; an empty request sends an empty form.
            return new FormBody.Builder().build();
        }
        return multi.build();
    }
}
