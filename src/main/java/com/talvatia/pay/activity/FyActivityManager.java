/*
 * Keeps a static list of open SDK activities so that all of them can be finished in one call; the
 * list is a plain ArrayList without locking.
 */
package com.talvatia.pay.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** SDK内Activity栈 */
public class FyActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Adding an activity first drops entries that are already finishing.
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.add(activity);
    }

    public static void removeActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            // Matches the exact class, not subclasses, and removes every instance of it.
            if (it.next().getClass() == cls) {
                it.remove();
            }
        }
    }

    /** 关闭SDK的所有页面 */
    public static void exitAppaction() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
