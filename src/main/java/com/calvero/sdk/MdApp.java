/*
 * Starts the app. It keeps the instance and one Dagger component in statics, builds that component
 * in onCreate from ARouterConfig's server root and build type, and then initialises OkGo. Each
 * Retrofit request passes through the global handler, which stamps the current token, while
 * responses come back unchanged.
 */
package com.calvero.sdk;

import android.app.Application;

import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.arouter.ARouterConfigService;
import com.calvero.sdk.dagger2.component.DaggerMdComponent;
import com.calvero.sdk.dagger2.component.MdComponent;
import com.calvero.sdk.dagger2.module.MdConfigModule;
import com.calvero.sdk.dagger2.module.MdModule;
import com.calvero.sdk.dagger2.module.MdServiceModule;
import com.calvero.sdk.net.GlobalHttpHandler;
import com.calvero.sdk.net.RequestInterceptor;
import com.lzy.okgo.OkGo;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: builds the component every screen reaches through getMdComponent(), against
 * the server root the app's ARouterConfigService gives.
 */
public class MdApp extends Application {
    /**
     * Both are set in onCreate and are null before the Application is created.
     */
    private static MdApp app;
    private static MdComponent mdComponent;

    public static MdApp getApp() {
        return app;
    }

    public static MdComponent getMdComponent() {
        return mdComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the component is built, so getApp() returns this instance from here on.
        app = this;
        ARouterConfigService config = new ARouterConfig();
        // Retrofit needs a base URL that ends in '/', hence the appended slash. The empty Gson,
        // OkHttp and Retrofit hooks change nothing in those builders, and level NONE makes
        // RequestInterceptor print neither requests nor responses.
        mdComponent = DaggerMdComponent.builder()
                .mdModule(new MdModule(this))
                .mdConfigModule(new MdConfigModule.Builder()
                        .baseUrl(HttpUrl.parse(config.getUrl() + "/"))
                        .gsonConfig((application, builder) -> {
                        })
                        .okHttpConfig((application, builder) -> {
                        })
                        .retrofitConfig((application, builder) -> {
                        })
                        .okHttpGlobalHandler(new GlobalHttpHandler() {
                            @Override
                            public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
                                // The response is returned as it came, and the body text is not
                                // inspected.
                                return response;
                            }

                            // Every Retrofit call carries the saved token, as the raw calls do.
                            @Override
                            public Request onRequestBefore(Interceptor.Chain chain, Request request) {
                                // header() replaces any token header the caller set. The component
                                // is read at request time, so a token saved after login is picked
                                // up.
                                return request.newBuilder().header("token", mdComponent.getUserInfo().getToken()).build();
                            }
                        })
                        .level(RequestInterceptor.Level.NONE)
                        .build())
                .mdServiceModule(new MdServiceModule(config.getBuildType()))
                .build();
        // OkGo gets its own initialisation with the application instance.
        OkGo.getInstance().init(this);
    }
}
