/*
 * Builds the network stack in dependency order. The request interceptor is bound as a plain
 * Interceptor, and the OkHttpClient is assembled from fixed defaults plus the app's OkHttpConfig
 * and GlobalHttpHandler. Retrofit is layered on that client with Gson conversion and RxJava2 call
 * adaptation plus the app's RetrofitConfig, and MdNetService is created from that Retrofit. The
 * buildType given to the constructor decides whether the logging interceptor is installed.
 */
package com.calvero.sdk.dagger2.module;

import android.app.Application;

import com.google.gson.Gson;
import com.calvero.sdk.model.service.MdNetService;
import com.calvero.sdk.net.GlobalHttpHandler;
import com.calvero.sdk.net.RequestInterceptor;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @desc: 网络配置
 */
@dagger.Module
public class MdServiceModule {
    private static final int CONNECT_TIMEOUT=10;
    private static final int READ_TIMEOUT=10;
    private static final int WRITE_TIMEOUT=10;
    /**
     * OkHttp's Cache takes a size in bytes, so the cache in the http folder under the app's cache
     * directory is capped at about 48.8 KB (50000 / 1024).
     */
    private static final int DISK_CACHE_SIZE=50000;//磁盘缓存
    private String buildType;

    public MdServiceModule(String buildType) {
        this.buildType = buildType;
    }

    @Provides
    @Singleton
    Interceptor provideLogInterceptor(RequestInterceptor logInterceptor){
        return logInterceptor;
    }

    /**
     * 构造okhttp
     */
    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Application application,OkHttpConfig config, final GlobalHttpHandler handler, Interceptor log){
        File cacheDir=new File(application.getCacheDir(),"http");
        Cache cache=new Cache(cacheDir,DISK_CACHE_SIZE);

        OkHttpClient.Builder builder=new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT,TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT,TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        // Only an exact, case-sensitive "debug" adds the logger. As a network interceptor it sees
        // requests as sent on the wire and is skipped for responses served from the cache.
        if(buildType.equals("debug")){
            builder.addNetworkInterceptor(log);
        }

        // The callback runs after the defaults, so it can override the cache or timeouts. It also
        // runs before the handler interceptor below, so interceptors it adds run ahead of that
        // one.
        config.config(application,builder);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Each request goes to the handler first, and the request it returns is the one
                // actually sent.
                return chain.proceed(handler.onRequestBefore(chain, chain.request()));
            }
        });
        return builder.build();
    }

    /**
     * 构建Retrofit
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(Application application,OkHttpClient client,Gson gson,RetrofitConfig retrofitConfig,HttpUrl baseUrl){
        Retrofit.Builder builder=new Retrofit.Builder();
        builder.client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // This runs after the defaults, so a client or base URL set here replaces the ones above,
        // and converters it adds are consulted after the Gson one.
        retrofitConfig.config(application,builder);
        return builder.build();
    }

    @Provides
    @Singleton
    MdNetService provideMdNetService(Retrofit retrofit){
        return retrofit.create(MdNetService.class);
    }

    /**
     * Retrofit配置接口
     */
    public interface RetrofitConfig{
        void config(Application application, Retrofit.Builder builder);
    }

    /**
     * okhttp网络客户端配置回调接口
     */
    public interface OkHttpConfig{
        void config(Application application, OkHttpClient.Builder builder);
    }
}
