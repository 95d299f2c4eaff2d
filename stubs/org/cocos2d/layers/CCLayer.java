// Stand-in for the cocos2d-android engine (no drawing): a screen-sized node that can take touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCLayer extends CCNode {
    private boolean isTouchEnabled;

    public CCLayer() {
        isRelativeAnchorPoint = false;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    public void setIsTouchEnabled(boolean enabled) {
        isTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    /** The touch in this layer's space, y counted from the bottom. */
    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(event.getX(), event.getY()));
    }
}
