/*
 * Keeps a shared list of weak references to the activities added to it. On request it finishes
 * every one except those of one exact class. Entries whose activity has already been collected are
 * dropped during that sweep.
 */
package com.nortalin.sdk.manage;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已打开的 Activity（弱引用），可一次关闭全部或只留下某一类
 */
public class XActivityManager {

    private static XActivityManager activityManager;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static XActivityManager getInstence() {
        if (activityManager == null) {
            activityManager = new XActivityManager();
        }
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭除 cls 类以外的全部 Activity
     */
    public void finishOtherActity(Class<?> cls) {
        finishMethod(cls);
    }

    /**
     * 关闭全部 Activity
     */
    public void finishAllActity() {
        finishMethod(null);
    }

    private void finishMethod(Class<?> keep) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            // Only an exact class match is kept, not subclasses; when keep is null, every entry is
            // removed and its activity finished.
            if (activity != null && keep != null && activity.getClass() == keep) {
                continue;
            }
            iterator.remove();
            // The entry is removed even when its activity is gone or already finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
