// Stand-in for the AppNotifier ad SDK (no ad server): only logs that it was shown.
package jp.maru.android.appnotifier;

import android.app.Activity;
import android.util.Log;

public class AppNotifier {
    public static void show(Activity activity) {
        Log.i("AppNotifier", "shown on " + activity.getClass().getSimpleName());
    }
}
