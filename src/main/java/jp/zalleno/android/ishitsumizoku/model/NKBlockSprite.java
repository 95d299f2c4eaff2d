/*
 * Provides the stone block sprite that the player stacks, cut from one of two textures by a
 * rectangle of the requested width. The factories read the width and score flag from the shared
 * NKGameInfo, clamp the width, scale the sprite to the device and anchor it at its lower-left
 * corner. The stored width and height are unscaled; NKGameInfo.judge multiplies the width by the
 * device scale to find the block's right edge. falldown moves the block below the recorded bottom,
 * but only once the game is over.
 */
package jp.zalleno.android.ishitsumizoku.model;

import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class NKBlockSprite extends CCSprite {

	//////////////////
	// クラスメンバ
	//////////////////
	private int _width = 400;
	/**
	 * Both sizes are unscaled logical units; _width is 400 until a factory sets it.
	 */
	private int _height;

	/**
	 * Same as createSprite, but the return type is CCSprite.
	 */
	public static CCSprite sprite(String filePath, CGRect rect) {
		return createSprite(filePath, rect);
	}
	
	public NKBlockSprite(String filename, CGRect rect) {
		assert filename != null : "Invalid filename for sprite";

		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(filename);

		// If the texture cannot be loaded, init is skipped and the sprite is left without a
		// texture or rect.
		if (tex != null) {
			init(tex, rect);
		}
	}

	public void setWidth(int width) {
		this._width = width;
	}

	public void setHeight(int height) {
		this._height = height;
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}

	/**
 	 * 生成メソッド
 	 */
	public static NKBlockSprite createSprite(String filename, CGRect rect) {
		return new NKBlockSprite(filename, rect);
	}

	//////////////////
	// 生成メソッド
	//////////////////
	public static NKBlockSprite blockCurrentWidth() {
		// ゲーム情報
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// 幅
		int width = gameInfo.getCurrentBlockWidth();
		// A special score gives a block 300 tall, otherwise 100 tall.
		int height = (gameInfo.getScoreFlag() == NKGameInfo.SCORE_SPECIAL) ? 300 : 100;
		// 補正
		if (width > 400) {
			width = 400;
		} else if (width < 10) {
			width = 10;
		}
		// サイズ決定
		return NKBlockSprite.blockWithSize(width, height);
	}
	public static NKBlockSprite blockWithSize(int width, int height) {
		float deviceScale = NKDeviceDirector.getSpriteScaleMin();
		NKBlockSprite block = null;
		// 高さが３００かそれ以外かで分岐
		if (height > 100) {
			block = NKBlockSprite.createSprite("stone2_300.png", CGRect.make(0, 0, width, 300));
		} else {
			block = NKBlockSprite.createSprite("stone2_100.png", CGRect.make(0, 0, width, 100));
		}
		// 画面比率
		block.setScale(deviceScale);
		// アンカーポイントは左下
		block.setAnchorPoint(CGPoint.ccp(0, 0));
		// Lower-left anchoring makes position.x the block's left edge, which judge reads as
		// startX.
		block.getTexture().setAliasTexParameters();
		// サイズ
		block.setWidth(width);
		block.setHeight(height);
		// 戻す
		return block;
	}

	//////////////////
	// ブロックが落ちるロジック（当たらなかった場合）
	//////////////////
	public void falldown(float delay) {
		// ゲーム情報
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// 落下先
		if (gameInfo.isGameOver()) {
			// スケール
			float scaleToDevice = NKDeviceDirector.getSpriteScale();
			// 位置
			CGPoint point = CGPoint.ccp(getPosition().x, gameInfo.getButtomY() - _height * scaleToDevice);
			// 落下
			CCMoveTo move = CCMoveTo.action(0.2f, point);
			// The sound step is found by name at run time and runs after the fall;
			// selectorSoundGameover must keep this public name.
			CCCallFunc sound = CCCallFunc.action(this, "selectorSoundGameover");
			// シーケンス
			CCSequence seq = CCSequence.actions(CCDelayTime.action(delay), move, sound);
			// 実行
			runAction(seq);
		}
	}
	
	//////////////////
	// ゲームオーバーサウンド
	//////////////////
	public void selectorSoundGameover() {
	}
}
