// Stand-in for the cocos2d-android engine (no drawing): a button of two sprites, normal and pressed,
// that calls its target's method by name with itself as the sender.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCMenuItemSprite extends CCNode {
    private final CCSprite normalImage;
    private final CCSprite selectedImage;
    private final Object callee;
    private final String selector;

    private CCMenuItemSprite(CCSprite normalImage, CCSprite selectedImage, Object callee, String selector) {
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
        this.callee = callee;
        this.selector = selector;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        setContentSize(normalImage.getContentSize());
        for (CCSprite image : new CCSprite[] { normalImage, selectedImage }) {
            image.setAnchorPoint(CGPoint.ccp(0, 0));
            image.setPosition(CGPoint.ccp(0, 0));
            addChild(image);
        }
        selectedImage.setVisible(false);
    }

    public static CCMenuItemSprite item(CCSprite normalSprite, CCSprite selectedSprite, Object target, String selector) {
        return new CCMenuItemSprite(normalSprite, selectedSprite, target, selector);
    }

    public String getSelector() {
        return selector;
    }

    public void selected() {
        normalImage.setVisible(false);
        selectedImage.setVisible(true);
    }

    public void unselected() {
        normalImage.setVisible(true);
        selectedImage.setVisible(false);
    }

    /**
     * The target's method is called with no enabled check and its failures are thrown, while
     * cocos2d-android calls it only for an enabled item and prints failures.
     */
    public void activate() {
        CCCallFunc.invoke(callee, selector, this);
    }
}
