// Stand-in for the ad service's launch and "more apps" call: it shows nothing and calls no network.
package unnamed;

import android.content.Context;

public class AppHelper {
    public static void launch(Context context) {
    }
}
