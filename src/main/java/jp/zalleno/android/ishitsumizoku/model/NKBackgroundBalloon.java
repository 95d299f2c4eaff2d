/*
 * Scrolls a layer down in fixed steps and, once the game count exceeds GAMECOUNT_FOR_BALLOON,
 * sometimes releases a balloon at the layer's current top edge. Each scrollUp moves the layer down
 * PIXEL_FOR_MOVE times the sprite scale, once or three times in special score mode. It raises
 * _topY by the same total, so a balloon placed at layer-local _topY starts at the top of the
 * screen.
 */
package jp.zalleno.android.ishitsumizoku.model;

import java.util.ArrayList;

import jp.zalleno.android.ishitsumizoku.util.NKActionUtils;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class NKBackgroundBalloon implements NKBackgroundInterface {
	
	// 背景をたくさん入れてそれをスクロールさせる
	private CCLayer _layer;
	private ArrayList<CCSprite> _backgrounds;
	/**
	 * Top of the visible area in layer coordinates; starts at the device height and grows as the
	 * layer scrolls down.
	 */
	private float _topY;
		
	// スクロールで移動するピクセル数
	public static final int PIXEL_FOR_MOVE = 25;
	
	// このゲーム数を超えたら気球を出す
	public static final int GAMECOUNT_FOR_BALLOON = 1;

	public NKBackgroundBalloon() {
		_layer = CCLayer.node();
		_backgrounds = new ArrayList<CCSprite>();
		_topY = NKDeviceDirector.getDeviceHeight();
	}
	
	public CCLayer getLayer() {
		return _layer;
	}
	
	public void scrollUp() {		
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// 0or1最初の2つは空気
		if (gameInfo.getGameCount() > GAMECOUNT_FOR_BALLOON) {
			// ランダムで出現
			if (Math.round( Math.random() * 10 ) % 8 == 0) {
				// Math.round(random*10) is 0 or 8 for about 15% of draws, so a balloon appears
				// then. The image number, random*10 mod 3 plus 1 truncated, is 1, 2 or 3.
				int balloonNumber = (int) (Math.random() * 10 % 3 + 1);
		
				// x falls between 80 and half the device width plus 80.
				int balloon_x = (int) (Math.random() * NKDeviceDirector.getDeviceWidth() / 2 + 80);
				
				CCSprite balloonSprite = NKSpriteConvertor.getCCSprite(String.format("balloon%d_big.png", balloonNumber));
				balloonSprite.setPosition( CGPoint.ccp(balloon_x, _topY) );
				_layer.addChild( balloonSprite );
				// アクション実行
				NKActionUtils.moveBalloon( balloonSprite );
			}
			
			CCDelayTime stopAction = CCDelayTime.action(0.2f);
			// A negative y moves the whole layer down, so every balloon on it slides down the
			// screen together.
			CGPoint moveByPoint = CGPoint.ccp(0, PIXEL_FOR_MOVE * NKDeviceDirector.getSpriteScale() * -1);
			CCMoveBy moveBy = CCMoveBy.action(0.2f, moveByPoint);
			CCSequence backGroundActions = null;
			// スピードアップモードの場合は、3倍する
			if (gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL) {
				backGroundActions = CCSequence.actions(stopAction, moveBy, stopAction, moveBy, stopAction, moveBy);
				// _topY must rise by the full three-step distance the layer moves, or new balloons
				// would start below the screen top.
				_topY = _topY + PIXEL_FOR_MOVE * NKDeviceDirector.getSpriteScale() * 3;
			} else {
				backGroundActions = CCSequence.actions(stopAction, moveBy);
				_topY = _topY + PIXEL_FOR_MOVE * NKDeviceDirector.getSpriteScale();
			}
			// スプライトをスクロールさせる
			_layer.runAction(backGroundActions);
		}
	}

}
