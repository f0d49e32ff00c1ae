/*
 * Implements MdComponent with Dagger providers. initialize wraps each binding's factory in
 * DoubleCheck, so each object is built on its first get and reused after that. The bindings form a
 * chain. The request interceptor feeds the logging interceptor, which together with the app,
 * OkHttp config and global handler builds the OkHttpClient. That client, Gson, the Retrofit config
 * and the base URL build Retrofit, and Retrofit builds MdNetService. UserInfo is built from the
 * user SharedPreferences. The getters call get on the matching provider, so nothing is built until
 * it is first requested.
 */
package com.calvero.sdk.dagger2.component;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.calvero.sdk.dagger2.module.MdConfigModule;
import com.calvero.sdk.dagger2.module.MdConfigModule_GetBaseUrlFactory;
import com.calvero.sdk.dagger2.module.MdConfigModule_GetGsonConfigFactory;
import com.calvero.sdk.dagger2.module.MdConfigModule_GetLevelFactory;
import com.calvero.sdk.dagger2.module.MdConfigModule_GetOkHttpConfigFactory;
import com.calvero.sdk.dagger2.module.MdConfigModule_GetOkHttpGlobalHandlerFactory;
import com.calvero.sdk.dagger2.module.MdConfigModule_GetRetrofitConfigFactory;
import com.calvero.sdk.dagger2.module.MdModule;
import com.calvero.sdk.dagger2.module.MdModule_ProvideAppFactory;
import com.calvero.sdk.dagger2.module.MdModule_ProvideGsonFactory;
import com.calvero.sdk.dagger2.module.MdModule_ProvideHandlerFactory;
import com.calvero.sdk.dagger2.module.MdModule_ProvideUserSpFactory;
import com.calvero.sdk.dagger2.module.MdServiceModule;
import com.calvero.sdk.dagger2.module.MdServiceModule_ProvideLogInterceptorFactory;
import com.calvero.sdk.dagger2.module.MdServiceModule_ProvideMdNetServiceFactory;
import com.calvero.sdk.dagger2.module.MdServiceModule_ProvideOkHttpClientFactory;
import com.calvero.sdk.dagger2.module.MdServiceModule_ProvideRetrofitFactory;
import com.calvero.sdk.dagger2.module.MdUserModule;
import com.calvero.sdk.dagger2.module.MdUserModule_ProvideUserInfoFactory;
import com.calvero.sdk.model.service.MdNetService;
import com.calvero.sdk.net.GlobalHttpHandler;
import com.calvero.sdk.net.RequestInterceptor;
import com.calvero.sdk.net.RequestInterceptor_Factory;
import com.calvero.sdk.user.UserInfo;
import com.calvero.sdk.util.DefaultFormatPrinter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerMdComponent implements MdComponent {
  // Each provider field is assigned once in initialize and never reassigned.
  private Provider<Application> provideAppProvider;

  private Provider<MdModule.GsonConfig> getGsonConfigProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Handler> provideHandlerProvider;

  private Provider<GlobalHttpHandler> getOkHttpGlobalHandlerProvider;

  private Provider<RequestInterceptor.Level> getLevelProvider;

  private Provider<RequestInterceptor> requestInterceptorProvider;

  private Provider<MdServiceModule.OkHttpConfig> getOkHttpConfigProvider;

  private Provider<Interceptor> provideLogInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<MdServiceModule.RetrofitConfig> getRetrofitConfigProvider;

  private Provider<HttpUrl> getBaseUrlProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<SharedPreferences> provideUserSpProvider;

  private Provider<UserInfo> provideUserInfoProvider;

  private Provider<MdNetService> provideMdNetServiceProvider;

  // Private, so the only way to create an instance is through Builder.build, after the modules are
  // checked.
  private DaggerMdComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each provider is assigned only after the providers passed to its factory. The factories
  // receive the provider objects themselves, so a field that was still null at that point would be
  // passed as null.
  private void initialize(final Builder builder) {

    this.provideAppProvider = DoubleCheck.provider(MdModule_ProvideAppFactory.create(builder.mdModule));

    this.getGsonConfigProvider =
        DoubleCheck.provider(MdConfigModule_GetGsonConfigFactory.create(builder.mdConfigModule));

    // Gson depends on the cached Application and GsonConfig providers, so all three share single
    // instances.
    this.provideGsonProvider =
        DoubleCheck.provider(
            MdModule_ProvideGsonFactory.create(builder.mdModule, provideAppProvider, getGsonConfigProvider));

    this.provideHandlerProvider = DoubleCheck.provider(MdModule_ProvideHandlerFactory.create(builder.mdModule));

    this.getOkHttpGlobalHandlerProvider =
        DoubleCheck.provider(MdConfigModule_GetOkHttpGlobalHandlerFactory.create(builder.mdConfigModule));

    this.getLevelProvider = DoubleCheck.provider(MdConfigModule_GetLevelFactory.create(builder.mdConfigModule));

    // The DefaultFormatPrinter factory is not wrapped in DoubleCheck. Because the interceptor is
    // cached, this path still requests only one printer.
    this.requestInterceptorProvider =
        DoubleCheck.provider(
            RequestInterceptor_Factory.create(
                getOkHttpGlobalHandlerProvider, DefaultFormatPrinter_Factory.create(), getLevelProvider));

    this.getOkHttpConfigProvider =
        DoubleCheck.provider(MdConfigModule_GetOkHttpConfigFactory.create(builder.mdConfigModule));

    // The logging interceptor is built from the single RequestInterceptor instance.
    this.provideLogInterceptorProvider =
        DoubleCheck.provider(
            MdServiceModule_ProvideLogInterceptorFactory.create(
                builder.mdServiceModule, requestInterceptorProvider));

    // The OkHttpClient is built once from the app, OkHttp config, global handler and logging
    // interceptor, and Retrofit below reuses it.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            MdServiceModule_ProvideOkHttpClientFactory.create(
                builder.mdServiceModule,
                provideAppProvider,
                getOkHttpConfigProvider,
                getOkHttpGlobalHandlerProvider,
                provideLogInterceptorProvider));

    this.getRetrofitConfigProvider =
        DoubleCheck.provider(MdConfigModule_GetRetrofitConfigFactory.create(builder.mdConfigModule));

    this.getBaseUrlProvider = DoubleCheck.provider(MdConfigModule_GetBaseUrlFactory.create(builder.mdConfigModule));

    // Retrofit uses the cached OkHttpClient and Gson, plus the Retrofit config and base URL from
    // MdConfigModule.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            MdServiceModule_ProvideRetrofitFactory.create(
                builder.mdServiceModule,
                provideAppProvider,
                provideOkHttpClientProvider,
                provideGsonProvider,
                getRetrofitConfigProvider,
                getBaseUrlProvider));

    // UserInfo is built from this user SharedPreferences binding and is independent of the network
    // chain.
    this.provideUserSpProvider = DoubleCheck.provider(MdModule_ProvideUserSpFactory.create(builder.mdModule));

    this.provideUserInfoProvider =
        DoubleCheck.provider(
            MdUserModule_ProvideUserInfoFactory.create(
                builder.mdUserModule, provideUserSpProvider));

    // MdNetService is built from the cached Retrofit, so every service call goes through the same
    // client.
    this.provideMdNetServiceProvider =
        DoubleCheck.provider(
            MdServiceModule_ProvideMdNetServiceFactory.create(
                builder.mdServiceModule, provideRetrofitProvider));
  }

  @Override
  public Application getApp() {
    return provideAppProvider.get();
  }

  @Override
  public Gson getGson() {
    return provideGsonProvider.get();
  }

  @Override
  public Handler getHandler() {
    return provideHandlerProvider.get();
  }

  // Returns the RequestInterceptor itself, not the Interceptor that provideLogInterceptorProvider
  // builds from it for the OkHttpClient factory.
  @Override
  public RequestInterceptor getLogInterceptor() {
    return requestInterceptorProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    return provideRetrofitProvider.get();
  }

  @Override
  public UserInfo getUserInfo() {
    return provideUserInfoProvider.get();
  }

  @Override
  public MdNetService getMdNetService() {
    return provideMdNetServiceProvider.get();
  }

  // Collects the four modules before the component is built.
  public static final class Builder {
    private MdModule mdModule;

    private MdServiceModule mdServiceModule;

    private MdConfigModule mdConfigModule;

    private MdUserModule mdUserModule;

    private Builder() {}

    /**
     * MdModule, MdConfigModule and MdServiceModule are required, and a missing one throws
     * IllegalStateException naming its class. MdUserModule is optional and defaults to a new
     * instance.
     */
    public MdComponent build() {
      if (mdModule == null) {
        throw new IllegalStateException(MdModule.class.getCanonicalName() + " must be set");
      }
      if (mdConfigModule == null) {
        throw new IllegalStateException(MdConfigModule.class.getCanonicalName() + " must be set");
      }
      if (mdServiceModule == null) {
        throw new IllegalStateException(MdServiceModule.class.getCanonicalName() + " must be set");
      }
      if (mdUserModule == null) {
        this.mdUserModule = new MdUserModule();
      }
      return new DaggerMdComponent(this);
    }

    /**
     * Each setter rejects null through checkNotNull. Calling a setter twice keeps the last module.
     */
    public Builder mdModule(MdModule mdModule) {
      this.mdModule = Preconditions.checkNotNull(mdModule);
      return this;
    }

    public Builder mdServiceModule(MdServiceModule mdServiceModule) {
      this.mdServiceModule = Preconditions.checkNotNull(mdServiceModule);
      return this;
    }

    public Builder mdConfigModule(MdConfigModule mdConfigModule) {
      this.mdConfigModule = Preconditions.checkNotNull(mdConfigModule);
      return this;
    }

    public Builder mdUserModule(MdUserModule mdUserModule) {
      this.mdUserModule = Preconditions.checkNotNull(mdUserModule);
      return this;
    }
  }
}
