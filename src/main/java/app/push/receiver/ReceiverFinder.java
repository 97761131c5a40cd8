/*
 * Finds broadcast receivers declared in the app's own package for an action and instantiates those
 * assignable to a filter class. findReceiver queries once, caches the instances, and returns the
 * first or null.
 */
package app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceiverFinder<T extends BroadcastReceiver> {
    public List<T> receivers;

    public T findReceiver(Context context, String action, Class filterClass) {
        // Caching means later calls ignore new action or filter arguments and reuse the first
        // query's list.
        if (this.receivers == null) {
            queryReceivers(context, action, filterClass);
        }
        return this.receivers.size() > 0 ? this.receivers.get(0) : null;
    }

    public final void queryReceivers(Context context, String action, Class filterClass) {
        // Created before any check, so a null context or failed query leaves the list empty, not
        // null.
        this.receivers = new ArrayList();
        if (context != null) {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            PackageManager pm = context.getPackageManager();
            try {
                List<ResolveInfo> resolves = pm.queryBroadcastReceivers(intent, 64);
                if (resolves != null) {
                    for (ResolveInfo resolveInfo : resolves) {
                        if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                            String className = resolveInfo.activityInfo.name;
                            if (filterClass.isAssignableFrom(Class.forName(className))) {
                                // Each match is built by its no-argument constructor; any
                                // exception ends the scan, keeping receivers already added.
                                this.receivers.add((T) Class.forName(className).newInstance());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
