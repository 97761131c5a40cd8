/*
 * Keeps one shared registry, created on the first getInstance() call without locking, that holds
 * weak references to registered activities so that registering a screen never keeps it in memory.
 */
package app.core.common.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that registered, without keeping them alive.
 */
public class ActivityRegistry {

    private static ActivityRegistry instance;

    public final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public void register(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
