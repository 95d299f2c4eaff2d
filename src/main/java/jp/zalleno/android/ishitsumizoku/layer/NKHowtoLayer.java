/*
 * Shows a how-to image above a centred back button, and uses a taller image on long devices. Back
 * does not navigate by itself: it calls the delegate's popScene, so a layer built through scene(),
 * which sets no delegate, ignores back presses.
 */
package jp.zalleno.android.ishitsumizoku.layer;

import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class NKHowtoLayer extends CCLayer {
    
    private NKBacktoTopInterface _delegate;
    public void setDelegate(NKBacktoTopInterface d) {
        _delegate = d;
    }

    public static CCScene scene() {
        CCScene scene = CCScene.node();
        scene.addChild(new NKHowtoLayer());

        return scene;
    }

    public NKHowtoLayer() {
        float screenScale = NKDeviceDirector.getScreenScale();
        float spriteScale = NKDeviceDirector.getSpriteScale();
        float spriteScaleMin = NKDeviceDirector.getSpriteScaleMin();

        CCSprite backItem = NKSpriteConvertor.getCCSpriteWithRaw("btn_back.png");
        CCSprite backItemSelected = NKSpriteConvertor.getCCSpriteWithRaw("btn_back.png");
        
        backItemSelected.setOpacity(128);
        
        // Pressing back calls selectorClickBack by name.
        CCMenuItemSprite backMI = CCMenuItemSprite.item(backItem, backItemSelected, this, "selectorClickBack");
        backMI.setAnchorPoint(CGPoint.ccp(0, 0));
        
        backMI.setScale(spriteScale);
        CCMenu menu = CCMenu.menu(backMI);
        // The button is centred at its spriteScale width, and its bottom is 50*screenScale +
        // 10*spriteScale up, e.g. 120 when both scales are 2.
        menu.setPosition(CGPoint.ccp((NKDeviceDirector.getDeviceWidth() - backMI.getContentSize().width * spriteScale) / 2, 50 * screenScale + 10 * spriteScale));
        this.addChild(menu);
        
        // 遊び方
        
        CCSprite howtoPlay;
        if ( NKDeviceDirector.isLongDevice() ) {
        	// ロングデバイスなので専用画像を使う
        	howtoPlay = NKSpriteConvertor.getCCSpriteWithRaw("howtoplay_iphone5.png");
        } else {
        	howtoPlay = NKSpriteConvertor.getCCSpriteWithRaw("howtoplay.png");
        }
        
        howtoPlay.setScale(spriteScaleMin);
        // With a bottom-centre anchor, the image is centred horizontally and starts above the
        // button, e.g. y 120 and button height 80 at scale 2 give 120 + 200 = 320.
        howtoPlay.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        howtoPlay.setPosition(CGPoint.ccp(
                NKDeviceDirector.getDeviceWidth() / 2
                ,
                menu.getPosition().y + (backItem.getContentSize().height + 20) * spriteScale
        ));
        
        this.addChild(howtoPlay);
    }
    
    public void selectorClickBack(Object sender) {
        if (_delegate != null) {
            _delegate.popScene();
        }
    }
}
