// Stand-in for the cocos2d-android engine (no drawing): a node showing a texture or a part of it.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCTexture2D texture;

    public CCSprite() {
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    }

    public static CCSprite sprite(String filepath) {
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filepath);
        CCSprite sprite = new CCSprite();
        sprite.init(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
        return sprite;
    }

    public static CCSprite sprite(Bitmap image, String key) {
        CCTexture2D texture = new CCTexture2D(key, image.getWidth(), image.getHeight());
        CCSprite sprite = new CCSprite();
        sprite.init(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
        return sprite;
    }

    /** The sprite shows rect of the texture, so its content size is the rect's size. */
    public void init(CCTexture2D texture, CGRect rect) {
        this.texture = texture;
        setContentSize(CGSize.make(rect.size.width, rect.size.height));
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /** Nothing is drawn, so the opacity is not kept. */
    public void setOpacity(int opacity) {
    }
}
