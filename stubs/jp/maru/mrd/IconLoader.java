// Stand-in for the icon-ad SDK (no ad server): startLoading hands each registered slot a plain
// solid icon and title on the main thread; a touch opens that ad with an ACTION_VIEW Intent.
package jp.maru.mrd;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class IconLoader<T> {
    private static final int ICON_SIZE = 114;

    private final String mediaCode;
    private final Context context;
    private final Map<T, IconHandler<T>> handlers = new LinkedHashMap<T, IconHandler<T>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loading;

    public IconLoader(String mediaCode, Context context) {
        this.mediaCode = mediaCode;
        this.context = context;
    }

    public void putIconHandler(T id, IconHandler<T> handler) {
        handlers.put(id, handler);
    }

    public void startLoading() {
        loading = true;
        int number = 0;
        for (final Map.Entry<T, IconHandler<T>> entry : handlers.entrySet()) {
            final Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.HSVToColor(new float[] { number * 90f, 0.6f, 0.9f }));
            final IconContent content = new IconContent(icon, "Ad " + (++number));
            mainHandler.post(new Runnable() {
                public void run() {
                    if (loading) {
                        entry.getValue().iconLoaderDidReceiveContent(IconLoader.this, entry.getKey(), content);
                    }
                }
            });
        }
    }

    public void stopLoading() {
        loading = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void processTouch(T id) {
        Uri ad = Uri.parse("market://details?id=" + mediaCode + "." + id);
        context.startActivity(new Intent(Intent.ACTION_VIEW, ad).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
