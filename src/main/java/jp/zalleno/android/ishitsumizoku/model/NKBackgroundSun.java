/*
 * Puts a sun sprite on its own layer at the top edge of the screen. scrollUp does nothing until
 * the shared game count passes 20. After that, each call slides the layer down 5 scaled units,
 * three times in a row when the previous score flag was special.
 */
package jp.zalleno.android.ishitsumizoku.model;

import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class NKBackgroundSun implements NKBackgroundInterface {

	////////////////// 
	// 定数
	//////////////////
	// スクロール開始ゲーム数と移動量
	public static final int GAMECOUNT_FOR_SCROLL = 20;
	public static final int PIXEL_FOR_MOVE = 5;

	////////////////// 
	// クラスメンバ
	//////////////////
	private CCLayer _layer;

	////////////////// 
	// コンストラクタ
	//////////////////
	public NKBackgroundSun() {
		// 新しいレイヤ
		_layer = CCLayer.node();
		// 太陽スプライト
		CCSprite sun = NKSpriteConvertor.getCCSprite("sun.png");
		// The position is x 0 at the device height, so where the sun shows depends on the sprite's
		// anchor point.
		sun.setPosition(CGPoint.ccp(0, NKDeviceDirector.getDeviceHeight()));
		// レイヤ追加
		_layer.addChild(sun);
	}
	
	////////////////// 
	// ゲッター
	//////////////////
	public CCLayer getLayer() {
		return _layer;
	}

	////////////////// 
	// スクロール
	//////////////////
	public void scrollUp() {
		// ゲーム情報
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// ２０ゲームを超えるまではスクロールさせない
		if (gameInfo.getGameCount() <= GAMECOUNT_FOR_SCROLL) {
			// Example: a count of 20 returns here, while 21 and above scroll.
			return;
		}
		// ディレイ
		CCDelayTime delay = CCDelayTime.action(0.2f);
		// 移動アクション（５ずつスクロールさせる）
		CGPoint point = CGPoint.ccp(0, -1 * PIXEL_FOR_MOVE * NKDeviceDirector.getSpriteScale()); 
		CCMoveBy move = CCMoveBy.action(0.2f, point);
		// レイヤ移動
		CCSequence seq = null;
		// Reads the previous flag, not the current one, so the extra movement follows the
		// judgement before the latest one.
		if (gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL) {
			seq = CCSequence.actions(delay, move,
					 				 delay, move,
					 				 delay, move);
		} else {
			seq = CCSequence.actions(delay, move);
		}
		_layer.runAction(seq);
	}
}
