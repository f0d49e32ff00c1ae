/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk). Push is a service that is not
 * rebuilt here: there is no push server, so nothing is ever delivered to the app's services.
 * initialize marks the SDK as started; bindAlias / unBindAlias answer whether it was (the alias
 * goes nowhere).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        initialized = true;
    }

    /** The service would receive push events; none come here. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
    }

    public boolean bindAlias(Context context, String alias) {
        return initialized;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return initialized;
    }
}
