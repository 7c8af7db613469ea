/*
 * Tracks open activities as weak references in one static list, guarded by the class lock through
 * the synchronized public methods. Before each add or finish, clean() drops entries whose activity
 * was garbage-collected, is finishing or is destroyed.
 */
package org.sylavik.diancifawork.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities; finished or destroyed ones are forgotten.
 */
public class RxActivityTool {
    /**
     * Weak references keep this registry from holding activities in memory after the system
     * releases them.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        clean();
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every open activity of the given class.
     */
    public static synchronized void finishActivity2(Class<?> cls) {
        clean();
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            // This is an exact class match, so subclasses of cls are left open.
            if (activity != null && activity.getClass().equals(cls)) {
                activity.finish();
                it.remove();
            }
        }
    }

    /**
     * Called only from the synchronized methods, so it runs under their lock.
     */
    private static void clean() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
