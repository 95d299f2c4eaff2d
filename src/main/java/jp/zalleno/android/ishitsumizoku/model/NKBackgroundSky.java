/*
 * Builds a layer with one base sky sprite and stacks cloud sprites upward from the top of the
 * screen. Each scrollUp adds one cloud, or three when the current score flag is special. It then
 * slides the whole layer down in steps of 25 scaled units: three delayed steps when the previous
 * score flag was special, otherwise one. After each step selectorRemoveOldSprite may drop the
 * lowest cloud and the base sprite. _topY is the layer-space height where the next cloud goes and
 * only ever grows.
 */
package jp.zalleno.android.ishitsumizoku.model;

import java.util.ArrayList;

import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 空背景モデル
 */
public class NKBackgroundSky implements NKBackgroundInterface {

	////////////////// 
	// 定数
	//////////////////
	// 背景用のレイヤインデックス
	public static final int INDEX_BASE = 1;
	/**
	 * Z-order for clouds, so they draw above the base sprite, which is added with the default
	 * z-order.
	 */
	public static final int INDEX_SKY = 2;
	// 雲スプライト１枚あたりのスクロール量
	public static final int MIN_SCROLL_SIZE = 25;
	
	////////////////// 
	// メンバ変数
	//////////////////
	/// 背景スプライト
	private ArrayList<CCSprite> _backgrounds = new ArrayList<CCSprite>();
	// 空スプライト
	private ArrayList<CCSprite> _skyes = new ArrayList<CCSprite>();
	// レイヤ
	private CCLayer _layer;

	// 雲を追加する位置
	private float _topY;

	public CCLayer getLayer() {
		return _layer;
	}
	
	////////////////// 
	// コンストラクタ
	//////////////////
	public NKBackgroundSky() {
		// 新しいレイヤを作成
		_layer = CCLayer.node();
		// 画面サイズ
		_topY = NKDeviceDirector.getDeviceHeight();
		// 背景
		CCSprite sky_1 = NKSpriteConvertor.getCCSprite("sky_1.png");
		sky_1.getTexture().setAliasTexParameters();
		_layer.addChild(sky_1);
		_backgrounds.add(sky_1);
	}
	
	//////////////////
	// 空のみスクロール
	//////////////////
	public void scrollUp() {
		// ゲーム情報
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// 雲追加
		int cnt = 0;
		// Three clouds on a special score, one otherwise; each cloud raises _topY by one scroll
		// step.
		if (gameInfo.getScoreFlag() == NKGameInfo.SCORE_SPECIAL) {
			cnt = 3;
		} else {
			cnt = 1;
		}
		for (int i = 0; i < cnt; i++) {
			_addCloud(i);
		}
		// 移動アクション（２５ずつスクロールさせる）
		CGPoint point = CGPoint.ccp(0, -1 * MIN_SCROLL_SIZE * NKDeviceDirector.getSpriteScale()); 
		CCMoveBy move = CCMoveBy.action(0.2f, point);
		// CCCallFunc finds the target method by name at run time, so selectorRemoveOldSprite must
		// stay public and keep this exact name.
		CCCallFunc removeOldSprite = CCCallFunc.action(this, "selectorRemoveOldSprite");
		CCDelayTime delay = CCDelayTime.action(0.2f);
		CCSequence seq = null;
		if (gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL) {
			seq = CCSequence.actions(delay, move, removeOldSprite,
					 				 delay, move, removeOldSprite,
					 				 delay, move, removeOldSprite);
		} else {
			seq = CCSequence.actions(delay, move, removeOldSprite);
		}
		_layer.runAction(seq);
	}
	
	//////////////////
	// 雲追加
	//////////////////
	private void _addCloud(int diff) {
		// ゲーム情報
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// 雲スプライト
		CCSprite sprite = NKSpriteConvertor.getCCSprite("sky_3.png");
		sprite.getTexture().setAliasTexParameters();
		sprite.setPosition(CGPoint.ccp(0, _topY));
		_layer.addChild(sprite, INDEX_SKY);
		// Example with device height 800 and scale 1: the first cloud goes at 800, the next at
		// 825, and so on.
		_topY += MIN_SCROLL_SIZE * NKDeviceDirector.getSpriteScale();
		// 雲スプライト
		_skyes.add(sprite);
	}
	
	//////////////////
	// 後始末（まだ画面に出ている下のスプライトを削除）
	//////////////////
	public void selectorRemoveOldSprite() {
		// 空背景
		if (_topY > NKDeviceDirector.getDeviceHeight() * 2 + (MIN_SCROLL_SIZE * 3) * NKDeviceDirector.getSpriteScale()) {
			CCSprite sprite = _skyes.get(0);
			_layer.removeChild(sprite, true);
			_skyes.remove(0);
			// 旧背景削除
			if (_backgrounds.size() > 0) {
				for (CCSprite each: _backgrounds) {
					_layer.removeChild(each, true);
				}
				_backgrounds.clear();
			}
		}
	}
}
