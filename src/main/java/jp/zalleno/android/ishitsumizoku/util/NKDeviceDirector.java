package jp.zalleno.android.ishitsumizoku.util;

import android.util.DisplayMetrics;

/**
 * The device's screen, and the scales that fit art made for a 640 x 960 screen (640 x 1136 for
 * the long art) onto it. MainActivity sets it up before the first scene.
 */
public class NKDeviceDirector {
    public static final float DESIGN_WIDTH = 640f;
    public static final float DESIGN_HEIGHT = 960f;
    public static final float DESIGN_LONG_HEIGHT = 1136f;

    private static float _deviceWidth;
    private static float _deviceHeight;
    private static float _density;

    public static void setup(DisplayMetrics metrics) {
        _deviceWidth = metrics.widthPixels;
        _deviceHeight = metrics.heightPixels;
        _density = metrics.density;
    }

    // 端末の幅（ピクセル）
    public static float getDeviceWidth() {
        return _deviceWidth;
    }

    // 端末の高さ（ピクセル）
    public static float getDeviceHeight() {
        return _deviceHeight;
    }

    // 1dp のピクセル数（density）
    public static float getScreenScale() {
        return _density;
    }

    // 640 幅の画像を画面幅に合わせる倍率
    public static float getSpriteScale() {
        return _deviceWidth / DESIGN_WIDTH;
    }

    // 640 x 960 の画像が画面に収まる倍率
    public static float getSpriteScaleMin() {
        return Math.min(_deviceWidth / DESIGN_WIDTH, _deviceHeight / DESIGN_HEIGHT);
    }

    // カットインの倍率（NKSpriteConvertor.getCCSprite と同じ）
    public static float getSpecialScale() {
        return getSpriteScale();
    }

    // 640 x 1136 の縦長画像が合う画面か
    public static boolean isLongDevice() {
        return _deviceHeight / _deviceWidth >= DESIGN_LONG_HEIGHT / DESIGN_WIDTH;
    }
}
