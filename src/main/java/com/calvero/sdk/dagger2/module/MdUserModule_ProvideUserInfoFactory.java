/*
 * Produces a UserInfo by reading SharedPreferences from its provider and passing it to
 * MdUserModule.provideUserInfo. get() builds a new UserInfo on every call, so any singleton
 * caching is applied outside this class. proxyProvideUserInfo makes the same call with
 * SharedPreferences that are already resolved. In both paths a null result from the module raises
 * a NullPointerException.
 */
package com.calvero.sdk.dagger2.module;

import android.content.SharedPreferences;

import com.calvero.sdk.user.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MdUserModule_ProvideUserInfoFactory implements Factory<UserInfo> {
  private final MdUserModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MdUserModule_ProvideUserInfoFactory(
      MdUserModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UserInfo get() {
    return Preconditions.checkNotNull(
        module.provideUserInfo(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdUserModule_ProvideUserInfoFactory create(
      MdUserModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MdUserModule_ProvideUserInfoFactory(module, sharedPreferencesProvider);
  }

  public static UserInfo proxyProvideUserInfo(
      MdUserModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.provideUserInfo(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
