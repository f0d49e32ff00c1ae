package com.calvero.mengdian.getui;

import com.igexin.sdk.GTIntentService;

/**
 * Receives push events, registered with PushManager.registerPushIntentService.
 */
public class DemoIntentService extends GTIntentService {
}
