/*
 * Goes through the activity's public fields, its own and inherited, and looks up each View-typed
 * field's name as an id resource in the app's package. The matching view is set only when the
 * field is still null and the view exists in the activity.
 */
package app.widget.kit.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills an activity's unset View fields whose names are view ids of its content.
 */
public class ViewInjector {

    public static void inject(Activity activity) {
        for (Field field : activity.getClass().getFields()) {
            if (!View.class.isAssignableFrom(field.getType())) continue;
            // For example, a field named title looks up the id title. getIdentifier returns 0 when
            // there is no such id, and the field is then skipped.
            int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
            try {
                // Fields that already hold a view are kept, so calling inject again does not
                // replace them.
                if (id != 0 && field.get(activity) == null) {
                    View view = activity.findViewById(id);
                    if (view != null) field.set(activity, view);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
