// Stand-in for the cocos2d-android engine (no drawing): a layer of buttons. It takes a touch that
// goes down on one of its items and, when the touch is released over the same item, activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
    private CCMenuItemSprite selectedItem;

    private CCMenu(CCMenuItemSprite... items) {
        setIsTouchEnabled(true);
        CGSize size = CCDirector.sharedDirector().winSize();
        setPosition(CGPoint.ccp(size.width / 2, size.height / 2));
        for (int i = 0; i < items.length; i++) {
            addChild(items[i], i);
        }
    }

    public static CCMenu menu(CCMenuItemSprite... items) {
        return new CCMenu(items);
    }

    /** Stacks the items top to bottom, centred on the menu's position. */
    public void alignItemsVertically(float padding) {
        float height = -padding;
        for (CCNode item : getChildren()) {
            height += item.getContentSize().height * item.getScale() + padding;
        }
        float y = height / 2;
        for (CCNode item : getChildren()) {
            float itemHeight = item.getContentSize().height * item.getScale();
            item.setPosition(CGPoint.ccp(0, y - itemHeight / 2));
            y -= itemHeight + padding;
        }
    }

    /** Lines the items up left to right, centred on the menu's position. */
    public void alignItemsHorizontally(float padding) {
        float width = -padding;
        for (CCNode item : getChildren()) {
            width += item.getContentSize().width * item.getScale() + padding;
        }
        float x = -width / 2;
        for (CCNode item : getChildren()) {
            float itemWidth = item.getContentSize().width * item.getScale();
            item.setPosition(CGPoint.ccp(x + itemWidth / 2, 0));
            x += itemWidth + padding;
        }
    }

    public boolean ccTouchBegan(MotionEvent event) {
        if (!getVisible() || !isRunning()) {
            return false;
        }
        selectedItem = itemForTouch(event);
        if (selectedItem == null) {
            return false;
        }
        selectedItem.selected();
        return true;
    }

    /** released is false when the touch was cancelled. */
    public void ccTouchEnded(MotionEvent event, boolean released) {
        CCMenuItemSprite item = selectedItem;
        selectedItem = null;
        if (item == null) {
            return;
        }
        item.unselected();
        if (released && itemForTouch(event) == item) {
            item.activate();
        }
    }

    private CCMenuItemSprite itemForTouch(MotionEvent event) {
        CGPoint touch = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY());
        for (CCNode child : getChildren()) {
            CGPoint local = child.convertToNodeSpace(touch);
            CGSize size = child.getContentSize();
            if (child.getVisible() && local.x >= 0 && local.y >= 0 && local.x < size.width && local.y < size.height) {
                return (CCMenuItemSprite) child;
            }
        }
        return null;
    }
}
