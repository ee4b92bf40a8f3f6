package com.hzy.wif.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens, in the order they were created (BaseActivity adds and removes itself). */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The screen created last that is still open, or null. */
    public Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open screen. */
    public void clearActivity() {
        // This loops over a copy, so a removeActivity call during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, because the finished screens only reach onDestroy later and would stay
        // listed until then.
        activities.clear();
    }
}
