// Stand-in for the icon-ad SDK (no ad server): one ad, its icon and its title.
package jp.maru.mrd;

import android.graphics.Bitmap;

public class IconContent {
    private final Bitmap icon;
    private final String title;

    public IconContent(Bitmap icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
