/*
 * Builds four hill layers, each holding one hill image, and scrolls them down by different amounts
 * per step. Callers fetch each layer through getLayer with a LAYER_HILL value and attach it
 * themselves. scrollUp starts a pause-then-move sequence on every layer, repeated three times in
 * special score mode. Each step moves MOVE__HILL1 to MOVE__HILL4 times the sprite scale, so hill 1
 * moves farthest and hill 4 least.
 */
package jp.zalleno.android.ishitsumizoku.model;

import java.util.ArrayList;

import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class NKBackgroundHills implements NKBackgroundInterface {
	
	// 背景をたくさん入れてそれをスクロールさせる
	private CCLayer _layerHill1;
	private CCLayer _layerHill2;
	private CCLayer _layerHill3;
	private CCLayer _layerHill4;
	
	// 4枚はりつける戦略 Z-INDEX順に
	private ArrayList<CCSprite> _backgroundsHill1;
	/**
	 * Each list holds only the single sprite the constructor adds.
	 */
	private ArrayList<CCSprite> _backgroundsHill2;
	private ArrayList<CCSprite> _backgroundsHill3;
	private ArrayList<CCSprite> _backgroundsHill4;
	
	// HILLの動き
	public static final float MOVE__HILL1 = 50;
	public static final float MOVE__HILL2 = 40;
	public static final float MOVE__HILL3 = 30;
	public static final float MOVE__HILL4 = 25;
	
	/**
	 * Keys accepted by getLayer and _sequence; any other value makes getLayer throw.
	 */
	public static final int LAYER_HILL1 = 1;
	public static final int LAYER_HILL2 = 2;
	public static final int LAYER_HILL3 = 3;
	public static final int LAYER_HILL4 = 4; 

	public NKBackgroundHills() {
		
		_layerHill1 = CCLayer.node();
		_layerHill2 = CCLayer.node();
		_layerHill3 = CCLayer.node();
		_layerHill4 = CCLayer.node();
		
		// スプライト生成
		CCSprite spriteHill1 = NKSpriteConvertor.getCCSprite("hill_1.png");
		CCSprite spriteHill2 = NKSpriteConvertor.getCCSprite("hill_2.png");
		CCSprite spriteHill3 = NKSpriteConvertor.getCCSprite("hill_3.png");
		CCSprite spriteHill4 = NKSpriteConvertor.getCCSprite("hill_4.png");
		
		_layerHill1.addChild(spriteHill1);
		_layerHill2.addChild(spriteHill2);
		_layerHill3.addChild(spriteHill3);
		_layerHill4.addChild(spriteHill4);
			
		// 配列に突っ込む
		_backgroundsHill1 = new ArrayList<CCSprite>();
		_backgroundsHill2 = new ArrayList<CCSprite>();
		_backgroundsHill3 = new ArrayList<CCSprite>();
		_backgroundsHill4 = new ArrayList<CCSprite>();
		
		_backgroundsHill1.add(spriteHill1);
		_backgroundsHill2.add(spriteHill2);
		_backgroundsHill3.add(spriteHill3);
		_backgroundsHill4.add(spriteHill4);
	}
	
	/**
	 * Takes a layer key, unlike the other backgrounds, and the checked Exception makes callers
	 * handle an invalid key.
	 */
	public CCLayer getLayer(int layerFlag) throws Exception {
		CCLayer layerHill;
		switch (layerFlag) {
			case LAYER_HILL1:
				layerHill = _layerHill1;
				break;
			case LAYER_HILL2:
				layerHill = _layerHill2;
				break;
			case LAYER_HILL3:
				layerHill = _layerHill3;
				break;
			case LAYER_HILL4:
				layerHill = _layerHill4;
				break;
			default:
				throw new Exception("getLayer() arg is invalid.");
		}
		return layerHill;
	}
	
	public void scrollUp() {
		// _sequence builds a new action on every call, so no action instance is shared between
		// layers.
		_layerHill4.runAction( this._sequence(LAYER_HILL4) );
		_layerHill3.runAction( this._sequence(LAYER_HILL3) );
		_layerHill2.runAction( this._sequence(LAYER_HILL2) );
		_layerHill1.runAction( this._sequence(LAYER_HILL1) );
		
	}
	
	private CCSequence _sequence(int layerHiil) {
		CCSequence seq ;
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		
		// The delay comes before each move, giving the same 0.2 s pause-then-move timing the other
		// backgrounds use.
		CCDelayTime stopAction = CCDelayTime.action(0.2f);
		CGPoint moveByPoint = null;
		CCMoveBy moveBy = null;
		
		switch (layerHiil) {
			case LAYER_HILL1:
				moveByPoint = CGPoint.ccp(0, MOVE__HILL1 * NKDeviceDirector.getSpriteScale() * -1);
				moveBy = CCMoveBy.action(0.2f, moveByPoint);
				break;
			case LAYER_HILL2:
				moveByPoint = CGPoint.ccp(0, MOVE__HILL2 * NKDeviceDirector.getSpriteScale() * -1);
				moveBy = CCMoveBy.action(0.2f, moveByPoint);
				break;
			case LAYER_HILL3:
				moveByPoint = CGPoint.ccp(0, MOVE__HILL3 * NKDeviceDirector.getSpriteScale() * -1);
				moveBy = CCMoveBy.action(0.2f, moveByPoint);
				break;
			case LAYER_HILL4:
				moveByPoint = CGPoint.ccp(0, MOVE__HILL4 * NKDeviceDirector.getSpriteScale() * -1);
				moveBy = CCMoveBy.action(0.2f, moveByPoint);
				break;
			default:
				break;
		}
		
		// スピードアップモードの場合は、3倍する
		if (gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL) {
			// Special mode repeats the pause and move three times, tripling the distance.
			seq = CCSequence.actions(stopAction, moveBy, stopAction, moveBy, stopAction, moveBy);
		} else {
			seq = CCSequence.actions(stopAction, moveBy);
		}
		return seq;
	}
}
