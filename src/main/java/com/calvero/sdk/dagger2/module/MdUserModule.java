/*
 * Binds UserInfo into the Dagger graph as a singleton built from the injected SharedPreferences,
 * so one component shares a single instance.
 */
package com.calvero.sdk.dagger2.module;

import android.content.SharedPreferences;

import com.calvero.sdk.user.UserInfo;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class MdUserModule {

    @Singleton
    @Provides
    public UserInfo provideUserInfo(SharedPreferences sharedPreferences) {
        return new UserInfo(sharedPreferences);
    }

}
