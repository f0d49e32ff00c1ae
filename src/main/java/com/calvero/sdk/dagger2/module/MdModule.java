/*
 * Provides the app-wide basics: the Application passed to the constructor, a Gson shaped by a
 * caller's GsonConfig callback, a Handler bound to the main looper, and a private
 * SharedPreferences file named common_user for user data. Each provider is singleton-scoped, so
 * one instance of each is shared across the graph.
 */
package com.calvero.sdk.dagger2.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * @desc: 通用配置
 */
@dagger.Module
public class MdModule {
    //用户信息
    private static final String SP_USER="common_user";

    private Application app;

    public MdModule(Application app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public Application provideApp() {
        return app;
    }

    /**
     * gson构造
     */
    @Provides
    @Singleton
    Gson provideGson(Application application,GsonConfig gsonConfig){
        GsonBuilder builder=new GsonBuilder();
        // The callback must run before create(), because changes made to the builder afterwards do
        // not reach the returned Gson.
        gsonConfig.config(application,builder);
        return builder.create();
    }

    /**
     * 默认的handler
     */
    @Provides
    @Singleton
    public Handler provideHandler() {
        // Runnables posted to this handler run on the UI thread, whichever thread posts them.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * 用户信息存储
     */
    @Provides
    @Singleton
    public SharedPreferences provideUserSp() {
        return app.getSharedPreferences(SP_USER,Context.MODE_PRIVATE);
    }

    /**
     * Gson配置回调接口
     */
    public interface GsonConfig{
        void config(Application application, GsonBuilder builder);
    }
}
