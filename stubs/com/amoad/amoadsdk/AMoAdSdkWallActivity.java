// Stand-in for the AMoAd ad SDK's wall (no ad server): a plain, empty Activity.
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
