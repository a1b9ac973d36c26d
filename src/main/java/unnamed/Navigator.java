/*
 * Starts another screen from the activity it was given and can finish that activity afterwards.
 * After release the activity is gone, so navigate must not be called again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class Navigator {
    private Activity activity;

    public Navigator(Activity activity, String id) {
        this.activity = activity;
    }

    public void navigate(Class<?> target, boolean finish) {
        startIntent(new Intent(activity, target), finish);
    }

    public void startIntent(Intent intent, boolean finish) {
        activity.startActivity(intent);
        // With finish set, the current screen leaves the back stack, so Back from the new screen
        // does not return here.
        if (finish) {
            activity.finish();
        }
    }

    public void release() {
        activity = null;
    }
}
