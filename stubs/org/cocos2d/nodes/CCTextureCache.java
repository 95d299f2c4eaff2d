// Stand-in for the cocos2d-android engine (no drawing): reads each image from the Activity's assets
// once and keeps its real size.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache sharedTextureCache = new CCTextureCache();

    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return sharedTextureCache;
    }

    /** Fails with the file's name when assets holds no such image. */
    public synchronized CCTexture2D addImage(String name) {
        CCTexture2D texture = textures.get(name);
        if (texture == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new IllegalArgumentException("missing image: " + name, e);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IllegalArgumentException("not an image: " + name);
            }
            texture = new CCTexture2D(name, options.outWidth, options.outHeight);
            textures.put(name, texture);
        }
        return texture;
    }
}
