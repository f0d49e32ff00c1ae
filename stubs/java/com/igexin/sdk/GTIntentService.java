/*
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk): the base of the app's
 * service that receives push events. Push is not rebuilt here (no push server), so no event
 * arrives.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
