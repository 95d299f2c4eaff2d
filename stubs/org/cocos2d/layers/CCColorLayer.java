// Stand-in for the cocos2d-android engine (no drawing): a layer filled with one colour.
package org.cocos2d.layers;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    /** Nothing is drawn, so the colour is not kept. */
    public CCColorLayer(ccColor4B color) {
    }

    public CCColorLayer(ccColor4B color, float width, float height) {
        this(color);
        setContentSize(CGSize.make(width, height));
    }

    public static CCColorLayer node(ccColor4B color) {
        return new CCColorLayer(color);
    }
}
