// Stand-in for the recommended-games wall SDK (no ad server): only logs that it was shown.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.util.Log;

public class GameFeatAppController {
    public void show(Activity activity) {
        Log.i("GameFeatAppController", "wall shown on " + activity.getClass().getSimpleName());
    }
}
