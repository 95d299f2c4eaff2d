/*
 * Keeps a sprite drifting forever. Each call runs a sequence that moves the sprite out and back by
 * the same distance, then a callback on the shared instance calls the same method again, so each
 * cycle ends where it started.
 */
package jp.zalleno.android.ishitsumizoku.util;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The endless drift of clouds and balloons: each goes out and back, then starts again.
 */
public class NKActionUtils {
    /**
     * CCCallFuncN finds the selector by name on this object, so the public method names must match
     * the strings.
     */
    private static final NKActionUtils _instance = new NKActionUtils();

    // 雲は横にゆっくり流れる
    public static void moveCloud(CCSprite sprite) {
        // The distance follows the screen width: on a 720 px screen, 40 × 720 / 640 = 45 px.
        float distance = 40f * NKDeviceDirector.getSpriteScale();
        sprite.runAction(CCSequence.actions(
                CCMoveBy.action(6.0f, CGPoint.ccp(distance, 0)),
                CCMoveBy.action(6.0f, CGPoint.ccp(-distance, 0)),
                CCCallFuncN.action(_instance, "selectorMoveCloud")));
    }

    // 気球は上下にゆれる
    public static void moveBalloon(CCSprite sprite) {
        float distance = 15f * NKDeviceDirector.getSpriteScale();
        sprite.runAction(CCSequence.actions(
                CCMoveBy.action(2.0f, CGPoint.ccp(0, distance)),
                CCMoveBy.action(2.0f, CGPoint.ccp(0, -distance)),
                CCCallFuncN.action(_instance, "selectorMoveBalloon")));
    }

    /**
     * The sender is the sprite that ran the sequence.
     */
    public void selectorMoveCloud(Object sender) {
        moveCloud((CCSprite) sender);
    }

    public void selectorMoveBalloon(Object sender) {
        moveBalloon((CCSprite) sender);
    }
}
