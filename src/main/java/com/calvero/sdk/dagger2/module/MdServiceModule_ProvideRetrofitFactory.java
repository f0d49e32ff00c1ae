/*
 * Supplies a Retrofit instance to the dependency graph by taking an Application, OkHttpClient,
 * Gson, RetrofitConfig and HttpUrl from their providers and passing them to
 * MdServiceModule.provideRetrofit. Every get() call asks each provider again and calls the module
 * again, so whether callers share one Retrofit depends on the providers and on any scoping around
 * this factory. create builds the factory from providers, while proxyProvideRetrofit makes the
 * same module call with arguments that are already resolved. Both paths turn a null result into a
 * NullPointerException with a fixed message.
 */
package com.calvero.sdk.dagger2.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MdServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final MdServiceModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MdServiceModule.RetrofitConfig> retrofitConfigProvider;

  private final Provider<HttpUrl> httpUrlProvider;

  public MdServiceModule_ProvideRetrofitFactory(
      MdServiceModule module,
      Provider<Application> applicationProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<MdServiceModule.RetrofitConfig> retrofitConfigProvider,
      Provider<HttpUrl> httpUrlProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.retrofitConfigProvider = retrofitConfigProvider;
    this.httpUrlProvider = httpUrlProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments from left to right, so the providers are called in parameter order,
    // starting with the Application, before provideRetrofit runs.
    return Preconditions.checkNotNull(
        module.provideRetrofit(
            applicationProvider.get(),
            okHttpClientProvider.get(),
            gsonProvider.get(),
            retrofitConfigProvider.get(),
            httpUrlProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdServiceModule_ProvideRetrofitFactory create(
      MdServiceModule module,
      Provider<Application> applicationProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<MdServiceModule.RetrofitConfig> retrofitConfigProvider,
      Provider<HttpUrl> httpUrlProvider) {
    return new MdServiceModule_ProvideRetrofitFactory(
        module,
        applicationProvider,
        okHttpClientProvider,
        gsonProvider,
        retrofitConfigProvider,
        httpUrlProvider);
  }

  /**
   * Static path for callers that already hold every dependency; no provider is touched, but the
   * null check still applies.
   */
  public static Retrofit proxyProvideRetrofit(
      MdServiceModule instance,
      Application application,
      OkHttpClient okHttpClient,
      Gson gson,
      MdServiceModule.RetrofitConfig retrofitConfig,
      HttpUrl httpUrl) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(application, okHttpClient, gson, retrofitConfig, httpUrl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
