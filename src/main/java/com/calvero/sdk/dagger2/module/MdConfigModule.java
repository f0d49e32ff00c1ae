/*
 * Holds the values the app supplies to set up networking and exposes each as a singleton Dagger
 * binding: the server base URL, the Gson, OkHttp and Retrofit callbacks, a global HTTP handler and
 * the request interceptor level. Callers fill a Builder with chained setters and call build(),
 * which copies each field into the module through the private constructor. The module has no
 * setters, so its values are fixed once built. A value left unset on the builder stays null, and
 * the matching factory's null check then fails when the graph first asks for it.
 */
package com.calvero.sdk.dagger2.module;

import com.calvero.sdk.net.GlobalHttpHandler;
import com.calvero.sdk.net.RequestInterceptor;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.HttpUrl;

/**
 * @desc: 配置
 */
@dagger.Module
public class MdConfigModule {
    private HttpUrl baseUrl;//服务器地址

    private MdModule.GsonConfig gsonConfig;//gson配置

    //okhttp
    private MdServiceModule.OkHttpConfig okHttpConfig;
    private MdServiceModule.RetrofitConfig retrofitConfig;
    private GlobalHttpHandler okHttpGlobalHandler;
    private RequestInterceptor.Level level;

    /**
     * Each provider below returns its stored field unchanged and supplies no default, so a null
     * here reaches the null check in the matching factory.
     */
    @Provides
    @Singleton
    public HttpUrl getBaseUrl(){
        return baseUrl;
    }

    @Provides
    @Singleton
    public MdModule.GsonConfig getGsonConfig(){
        return gsonConfig;
    }


    @Provides
    @Singleton
    public MdServiceModule.OkHttpConfig getOkHttpConfig(){
        return okHttpConfig;
    }


    @Provides
    @Singleton
    public MdServiceModule.RetrofitConfig getRetrofitConfig(){
        return retrofitConfig;
    }

    @Provides
    @Singleton
    public RequestInterceptor.Level getLevel(){
        return level;
    }

    @Provides
    @Singleton
    public GlobalHttpHandler getOkHttpGlobalHandler(){
        return okHttpGlobalHandler;
    }

    /**
     * The constructor is private, so the Builder is the only way in. Only references are copied,
     * so setter calls made on the builder after build() leave an existing module unchanged.
     */
    private MdConfigModule(Builder builder){
        this.baseUrl=builder.baseUrl;
        this.gsonConfig=builder.gsonConfig;
        this.okHttpConfig=builder.okHttpConfig;
        this.retrofitConfig=builder.retrofitConfig;
        this.okHttpGlobalHandler=builder.okHttpGlobalHandler;
        this.level=builder.level;
    }

    public static final class Builder{
        private HttpUrl baseUrl;//服务器地址

        private MdModule.GsonConfig gsonConfig;//gson配置

        //okhttp
        private MdServiceModule.OkHttpConfig okHttpConfig;
        private MdServiceModule.RetrofitConfig retrofitConfig;
        private GlobalHttpHandler okHttpGlobalHandler;
        private RequestInterceptor.Level level;

        public Builder baseUrl(HttpUrl baseUrl){
            this.baseUrl=baseUrl;
            return this;
        }

        public Builder gsonConfig(MdModule.GsonConfig gsonConfig){
            this.gsonConfig=gsonConfig;
            return this;
        }

        public Builder okHttpConfig(MdServiceModule.OkHttpConfig okHttpConfig){
            this.okHttpConfig=okHttpConfig;
            return this;
        }

        public Builder retrofitConfig(MdServiceModule.RetrofitConfig retrofitConfig){
            this.retrofitConfig=retrofitConfig;
            return this;
        }

        public Builder okHttpGlobalHandler(GlobalHttpHandler okHttpGlobalHandler){
            this.okHttpGlobalHandler=okHttpGlobalHandler;
            return this;
        }

        public Builder level(RequestInterceptor.Level level){
            this.level=level;
            return this;
        }

        /**
         * This can be called more than once; each call yields a separate module holding the
         * builder's current values.
         */
        public MdConfigModule build(){
            return new MdConfigModule(this);
        }
    }
}
