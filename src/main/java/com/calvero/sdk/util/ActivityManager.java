/*
 * Process-wide singleton that keeps live activities in a list in the order they were added, with
 * the last entry treated as the top. Activities are registered and unregistered through
 * addActivity and removeActivity. back finishes the top entry, and jumpTo either unwinds to an
 * existing instance or starts a new activity from the top one. sendMessage and sendMessageAll
 * forward maps to BaseActivity subclasses. Most methods lock on the instance, but sendMessage,
 * sendMessageAll, quitApp and getActivities do not.
 */
package com.calvero.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvero.sdk.MdApp;
import com.calvero.sdk.base.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;

import timber.log.Timber;

public class ActivityManager {
    private LinkedList<Activity> activities = new LinkedList<>();

    private ActivityManager() {
    }

    /**
     * The instance is created once, when the holder class is first initialized, and JVM
     * class-initialization locking guards that step.
     */
    public static ActivityManager getInstance() {
        return ActivityManager.Holder.INSTANCE;
    }

    public synchronized void addActivity(Activity context) {
        if (activities == null) {
            Timber.e("添加 activity 异常，Activity 列表不存在");
            return;
        }
        activities.add(context);
    }

    public synchronized void removeActivity(Activity context) {
        if (activities == null) {
            Timber.e("移除 activity 异常，Activity 列表不存在");
            return;
        }
        // Removes the first equal entry; an activity that was never added leaves the list
        // unchanged.
        activities.remove(context);
    }

    public synchronized void back() {
        if (activities == null) {
            Timber.e("返回上一个界面异常，Activity 列表不存在");
            return;
        }
        if (activities.isEmpty()) {
            return;
        }
        // The last remaining activity is never finished here: with [A, B], B is removed and
        // finished, leaving [A]; with [A], nothing happens.
        if (activities.size() <= 1) {
            return;
        }
        Activity activity = activities.removeLast();
        activity.finish();
    }

    /**
     * Matches the exact class only, not subclasses, and returns the oldest matching instance.
     */
    private synchronized Activity getActivityInList(Class cl) {
        if (activities != null) {
            for (Activity a : activities) {
                if (a.getClass().equals(cl)) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * 获取集合中最后出现的activity
     */
    public synchronized Activity getActivityInListEnd(Class cl) {
        if (activities != null) {
            // Scans from the end, so the most recently added exact-class match wins.
            for (int i = activities.size() - 1; i > -1; i--) {
                Activity acitvity = activities.get(i);
                if (acitvity.getClass().equals(cl)) {
                    return acitvity;
                }
            }
        }
        return null;
    }

    /**
     * 判断当前activity是否为最后一个
     */
    public synchronized boolean isLastActivity(Class cl) {
        if (activities == null || activities.size() == 0) {
            return false;
        }
        Activity activity = activities.get(activities.size() - 1);
        return activity.getClass().equals(cl);
    }

    public synchronized void jumpTo(Class activityClass, boolean reuse, Bundle bundle) {
        if (activities == null) {
            Timber.e("跳转到下个界面异常，Activity 列表不存在");
            return;
        }
        // A non-empty list is required because a new activity is started from
        // activities.getLast().
        if (activityClass == null || activities.isEmpty()) {
            return;
        }

        if (reuse) {
            Activity existing = getActivityInList(activityClass);
            if (existing != null) {
                // With [A, B, C, D] and reuse of B, D and C are removed and finished, and B is
                // removed and added back, leaving [A, B]. B then gets the bundle, and no new
                // activity is started.
                while (activities.size() > 0) {
                    Activity act = activities.removeLast();
                    if (!act.equals(existing)) {
                        act.finish();
                    } else {
                        activities.add(act);
                        if (existing instanceof BaseActivity) {
                            ((BaseActivity) existing).onReceiveBundle(bundle);
                        }
                        break;
                    }
                }
                return;
            }
        }
        Intent intent2 = new Intent();
        if (bundle != null) {
            intent2.putExtras(bundle);
        }
        // The Intent target is set with the application context, while the launch itself goes
        // through the top activity.
        intent2.setClass(MdApp.getApp().getApplicationContext(), activityClass);
        activities.getLast().startActivity(intent2);
    }

    /**
     * 往Activity发送消息
     */
    public void sendMessage(Class activityClass, HashMap<String, Object> params) {
        if (activities == null || activities.isEmpty()) {
            return;
        }
        // Only the most recent exact-class match is considered; the search stops there even if
        // that activity is not a BaseActivity.
        for (int i = activities.size() - 1; i > -1; i--) {
            Activity act = activities.get(i);
            if (act.getClass().equals(activityClass)) {
                if (act instanceof BaseActivity) {
                    ((BaseActivity) act).onReceiveMessage(params);
                }
                return;
            }
        }
    }

    public void sendMessageAll(HashMap<String, Object> params) {
        if (activities == null || activities.isEmpty()) {
            return;
        }
        for (Activity act : activities) {
            if (act instanceof BaseActivity) {
                ((BaseActivity) act).onReceiveMessage(params);
            }
        }
    }

    /**
     * 关闭所有 activity
     */
    public void quitApp() {
        // Entries stay in the list after finish; they leave it only through removeActivity.
        for (Activity act : activities) {
            act.finish();
        }
    }

    /**
     * Returns the live list itself, so changes made by the caller alter what this manager tracks.
     */
    public LinkedList<Activity> getActivities() {
        return activities;
    }

    private static class Holder {
        public static ActivityManager INSTANCE = new ActivityManager();
    }
}
