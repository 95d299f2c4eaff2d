/*
 * Keeps a cloud layer that scrolls down in steps and feeds in new clouds at its top. The
 * constructor places two starting clouds. scrollUp waits until the stored bottom Y is high enough,
 * sometimes adds a cloud on every fifth game, moves the layer one or three steps, and raises _topY
 * by the same amount. After the move, selectorRemoveOldSprite drops the oldest cloud once it lies
 * far enough below _topY, at most one per scroll.
 */
package jp.zalleno.android.ishitsumizoku.model;

import java.util.ArrayList;

import jp.zalleno.android.ishitsumizoku.util.NKActionUtils;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class NKBackgroundCloud implements NKBackgroundInterface {
	
	// 背景をたくさん入れてそれをスクロールさせる
	private CCLayer _layer;
	private ArrayList<CCSprite> _backgrounds;
	/**
	 * Top of the visible area in layer coordinates; new clouds are placed here.
	 */
	private float _topY;
		
	// 高さが上がるピクセル数
	public static final int PIXEL_FOR_MOVE = 20;

	// 雲のスクロールを始める高さ
	public static final int PIXEL_TO_ADD_CLOUD = 50;

	public NKBackgroundCloud() {
		_layer = CCLayer.node();
		_backgrounds = new ArrayList<CCSprite>();
		_topY = NKDeviceDirector.getDeviceHeight();
		
		// 初期化
		float screenScale = NKDeviceDirector.getScreenScale();
		
		// 雲出現位置
		// Clouds start between x = 100 and half the screen width plus 100. One sits
		// 120*screenScale below the top and one sits at the top edge.
		int x = (int) Math.round( Math.random() * NKDeviceDirector.getDeviceWidth()  / 2) + 100;
	
		// スプライト生成
		CCSprite cloudSprite = NKSpriteConvertor.getCCSprite("cloud.png");
		CCSprite cloudSprite2 = NKSpriteConvertor.getCCSprite("cloud.png");
			
		// 位置指定
		cloudSprite.setPosition( CGPoint.ccp(x, NKDeviceDirector.getDeviceHeight() - 120 * screenScale) );
			
		// 画面上端の位置にする
		cloudSprite2.setPosition( CGPoint.ccp(x, NKDeviceDirector.getDeviceHeight() ) );
			
		// レイヤーに追加
		_layer.addChild( cloudSprite );
		_layer.addChild( cloudSprite2 );
			
		// アクション実行
		NKActionUtils.moveCloud( cloudSprite );
		NKActionUtils.moveCloud( cloudSprite2 );
			
		// 配列に突っ込む
		_backgrounds.add(cloudSprite);
		_backgrounds.add(cloudSprite2);
	}
	
	public CCLayer getLayer() {
		return _layer;
	}
	
	public void scrollUp() {
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		
		// 50mまで
		if (gameInfo.getButtomY() * NKDeviceDirector.getSpriteScale() < PIXEL_TO_ADD_CLOUD) {
			// Until the bottom Y times the sprite scale reaches PIXEL_TO_ADD_CLOUD, nothing
			// scrolls or spawns.
			return;
		}
		
		if (gameInfo.getGameCount() % 5 == 0) {
			// On game counts divisible by 5, an int(random*10) of 0, 3, 6 or 9 returns early and
			// skips the whole step, scroll included, about 40% of the time.
			if ((int) (Math.random() * 10) % 3 == 0) {
				return;
			}
			
			// スプライト生成
			CCSprite cloudSprite = NKSpriteConvertor.getCCSprite("cloud.png");
				
				// 雲出現位置
				int x = (int) Math.round( Math.random() * NKDeviceDirector.getDeviceWidth() / 2);
				// x lands between 100 and half the device width plus 100.
				cloudSprite.setPosition( CGPoint.ccp(x + 100, _topY) );
				_layer.addChild( cloudSprite );
				
				// アクション実行
				NKActionUtils.moveCloud( cloudSprite );
				
				// 配列に突っ込む
				_backgrounds.add(cloudSprite);
		}
		
		CCDelayTime stopAction = CCDelayTime.action(0.2f);
		CGPoint moveByPoint = CGPoint.ccp(0, PIXEL_FOR_MOVE * NKDeviceDirector.getSpriteScale() * -1);
		CCMoveBy moveBy = CCMoveBy.action(0.2f, moveByPoint);
		// Looked up by name, so renaming selectorRemoveOldSprite breaks it; it runs once, after
		// the final move.
		CCCallFunc callremove = CCCallFunc.action(this, "selectorRemoveOldSprite");
		CCSequence backGroundActions = null;
		// スピードアップモードの場合は、3倍する
		if (gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL) {
			backGroundActions = CCSequence.actions(stopAction, moveBy, stopAction, moveBy, stopAction, moveBy, callremove);
			// _topY grows by the full three-step distance so it stays at the screen top.
			_topY = _topY + PIXEL_FOR_MOVE * NKDeviceDirector.getSpriteScale() * 3;
		} else {
			backGroundActions = CCSequence.actions(stopAction, moveBy, callremove);
			_topY = _topY + PIXEL_FOR_MOVE * NKDeviceDirector.getSpriteScale();
		}
		// スプライトをスクロールさせる
		_layer.runAction(backGroundActions);

	}
	
	public void selectorRemoveOldSprite() {
		
		// Nothing is removed until _topY passes twice the device height plus 20.
		if ( _topY <= NKDeviceDirector.getDeviceHeight() * 2 + 20) {
			return;
		}
		// 最初は1枚はある
		if (_backgrounds.size() < 1) {
			return;
		}
		
		CCSprite removeSprite = _backgrounds.get(0);
	
		// 高さ 表示位置 - スクロールTop 画面の高さ + スプライトの高さ
		if ( _topY - removeSprite.getPosition().y > (NKDeviceDirector.getDeviceHeight() + removeSprite.getContentSize().height * NKDeviceDirector.getSpriteScale())) {
			// A cloud is removed once its layer y lies more than a screen height plus its scaled
			// height below _topY. With height 800, _topY 1700 and a 100-high cloud at scale 1, a
			// cloud at y 780 goes (gap 920 > 900). Only the oldest is checked, so at most one
			// leaves per call.
			_layer.removeChild( removeSprite, true );
			// 消したやつ配列からもけす
			_backgrounds.remove(0);
		}		
		
	}	
}
