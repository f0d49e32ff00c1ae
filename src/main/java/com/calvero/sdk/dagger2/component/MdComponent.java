/*
 * Dagger component that exposes the app-wide objects built from four modules: the Application,
 * Gson, Handler, request interceptor, OkHttpClient, Retrofit, UserInfo and the network service.
 * Under @Singleton, each is built once per component instance.
 */
package com.calvero.sdk.dagger2.component;

import android.app.Application;
import android.os.Handler;

import com.google.gson.Gson;
import com.calvero.sdk.dagger2.module.MdConfigModule;
import com.calvero.sdk.dagger2.module.MdModule;
import com.calvero.sdk.dagger2.module.MdServiceModule;
import com.calvero.sdk.dagger2.module.MdUserModule;
import com.calvero.sdk.model.service.MdNetService;
import com.calvero.sdk.net.RequestInterceptor;
import com.calvero.sdk.user.UserInfo;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Singleton
@Component(modules = {MdModule.class, MdServiceModule.class, MdConfigModule.class, MdUserModule.class})
public interface MdComponent {
    Application getApp();
    Gson getGson();
    Handler getHandler();
    // Exposes the concrete RequestInterceptor rather than the generic Interceptor used inside the
    // HTTP client.
    RequestInterceptor getLogInterceptor();
    OkHttpClient getOkHttpClient();
    Retrofit getRetrofit();
    UserInfo getUserInfo();
    MdNetService getMdNetService();
}
