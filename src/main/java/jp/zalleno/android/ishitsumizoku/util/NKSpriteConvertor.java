package jp.zalleno.android.ishitsumizoku.util;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Sprites from the images in assets, positioned by their lower-left corner.
 */
public class NKSpriteConvertor {
    /**
     * A background sprite, scaled to the screen width, so one added at (0, 0) fills the bottom of
     * the screen.
     */
    public static CCSprite getCCSprite(String fileName) {
        CCSprite sprite = getCCSpriteWithRaw(fileName);
        sprite.setScale(NKDeviceDirector.getSpecialScale());
        return sprite;
    }

    /**
     * The sprite at the image's own size; the caller sets its scale.
     */
    public static CCSprite getCCSpriteWithRaw(String fileName) {
        CCSprite sprite = CCSprite.sprite(fileName);
        sprite.setAnchorPoint(CGPoint.ccp(0, 0));
        return sprite;
    }
}
