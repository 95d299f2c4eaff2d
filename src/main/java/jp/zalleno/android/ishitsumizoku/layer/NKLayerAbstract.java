/*
 * Base for coloured full-screen layers; it adds a rectangle helper used for touch hit tests on
 * sprites.
 */
package jp.zalleno.android.ishitsumizoku.layer;

import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

/**
 * ライヤー抽象クラス
 */
public abstract class NKLayerAbstract extends CCColorLayer {
	/**
	 * ライヤー抽象クラス
	 */
	protected NKLayerAbstract(ccColor4B color) {
		super(color);
	}
	
	/**
	 * タッチ管理用の一時ＣＧＲｅｃｔ
	 */
	protected CGRect _rectForSprite(CCSprite sprite) {
		// The sprite position is the rectangle's bottom-left and the size uses the global sprite
		// scale, so it matches the drawn bounds only for anchor (0,0) and scale equal to
		// spriteScale.
		float spriteScale = NKDeviceDirector.getSpriteScale();
		float spriteHeight = sprite.getContentSize().height * spriteScale;
		float spriteWidhth = sprite.getContentSize().width * spriteScale;
		
		float x = sprite.getPosition().x;
		float y = sprite.getPosition().y;
		
		return CGRect.make(x, y, spriteWidhth, spriteHeight);
	}
}
