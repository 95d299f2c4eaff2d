/*
 * Runs the block-stacking play area: a block sweeps across from one side, is dropped, and is
 * trimmed to the part that overlaps the stored span of the block below. moveBlock does nothing
 * until activeBlockRandom has made a block, and cutoffBlock relies on the tagged cover and the
 * span that coverBlock leaves behind. The overlap span, bottom Y, game count and score mode all
 * live in the shared NKGameInfo. scrollUp moves the layer down by PIXEL_FOR_REMOVE_BLOCK per step
 * and reports each step to the delegate as a score increment.
 */
package jp.zalleno.android.ishitsumizoku.model;

import java.util.ArrayList;

import jp.zalleno.android.ishitsumizoku.layer.NKIncrementScoreInterface;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class NKBackgroundBlock implements NKBackgroundInterface {
	
	// 背景をたくさん入れてそれをスクロールさせる
	private CCLayer _layer;
	private CCSprite _cutinSprite;
	/**
	 * The block currently sweeping or dropping; null after cutoffBlock until activeBlockRandom
	 * makes a new one.
	 */
	private NKBlockSprite _activeBlock = null;
	/**
	 * Blocks launched by moveBlock, oldest first; scrollUp trims from the front.
	 */
	private ArrayList<NKBlockSprite> _backgrounds;
		
	// 高さが上がるピクセル数
	public static final int PIXEL_FOR_REMOVE_BLOCK = 100;
	
	// 左、右を判別するフラグ
	public static final int POSITION_FROM_NONE  = 0;
	public static final int POSITION_FROM_RIGHT  = 1;
	public static final int POSITION_FROM_LEFT = 2;	
	/**
	 * Side the sweep starts from. It is set on the first moveBlock after a reset and reused, so a
	 * block relaunched by selectorBlockMoved keeps coming from the same side; dropBlock resets it.
	 */
	private int _positionFlag = POSITION_FROM_NONE;
	
	// ブロックが移動する秒数
	public static final float MIN_BLOCK_SPEED = 0.5f;
	/**
	 * DEFAULT_BLOCK_SPEED and BLOCK_SPEED_FASTER are divisors in _getDurationMoveBlock, and
	 * MIN_BLOCK_SPEED is the floor on the resulting duration in seconds.
	 */
	public static final float DEFAULT_BLOCK_SPEED = 200f;
	public static final float BLOCK_SPEED_FASTER =  10f;  // 3ゲーム毎に速度が増加
	
	// CallFuncでデリゲートメソッドを呼ぶ設定用
	private NKIncrementScoreInterface _delegate;
	public void setDelegate(NKIncrementScoreInterface delegate) {
		_delegate = delegate;
	}
	
	// タグ参照用
	public static final int TAG_BLOCK_COVER = 99;
	// z-Index
	public static final int INDEX_BLOCK = 1;
	public static final int INDEX_BLOCK_COVER = 2;
	public static final int INDEX_CUTIN = 3;

	public NKBackgroundBlock() {
		_layer = CCLayer.node();
		_backgrounds = new ArrayList<NKBlockSprite>();
		_cutinSprite = NKSpriteConvertor.getCCSprite("cutin.png");
	}
	
	public CCLayer getLayer() {
		return _layer;
	}
		
	public NKBlockSprite getActiveBlock() {
		return _activeBlock;
	}
	
	public void activeBlockRandom() {
		if ( _activeBlock == null ) {
			// Creates a block only when none is active, so repeated calls keep the current one.
			_activeBlock = NKBlockSprite.blockCurrentWidth();
		}
	}
	
	public void moveBlock() {
		if ( _activeBlock != null) {
			float screenScale = NKDeviceDirector.getScreenScale();
			
			NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
			
		
			// ランダムで右と左を決める
			float startPositionX = 0;
			if (_positionFlag == POSITION_FROM_NONE) {
				// int(random*10) is even for half the draws. Even starts off the right edge at
				// width + 100; odd starts off the left edge at -100 minus the block width. The
				// sign of the start x then records the side.
				if ( (int) (Math.random() * 10) % 2 == 0 ) {
					// かっこの中が偶数
					startPositionX = Math.round(NKDeviceDirector.getDeviceWidth()) + 100;
				} else {
					// かっこの中が奇数
					startPositionX = -100 - _activeBlock.getWidth();
				}			
				
				// 右から
				if (startPositionX > 0) {
					_positionFlag = POSITION_FROM_RIGHT;
				} else {
					// 左から
					_positionFlag = POSITION_FROM_LEFT;
				}
				
			} else if (_positionFlag == POSITION_FROM_LEFT) {
				startPositionX = -100 - _activeBlock.getWidth();
			} else {
				startPositionX = Math.round(NKDeviceDirector.getDeviceWidth()) + 100;
			}
			
			
			// ブロック出現位置
			float positionY = 180 * screenScale + gameInfo.getButtomY();
			// The lane sits 180 screen-scaled pixels above the stored bottom Y, so it rises as
			// that value grows.
			_activeBlock.setPosition( CGPoint.ccp(startPositionX, positionY) );
			
			_layer.addChild( _activeBlock, NKBackgroundBlock.INDEX_BLOCK);
			
			// 方向決定
			CGPoint movePoint;
			// Travel ends just past the opposite edge: x = -width when coming from the right, the
			// device width when coming from the left.
			if ( startPositionX > 0 ) {
				movePoint = CGPoint.ccp(-1*_activeBlock.getWidth(), positionY);
			} else {
				movePoint = CGPoint.ccp( NKDeviceDirector.getDeviceWidth(), positionY);
			}
			
			float duration = _getDurationMoveBlock();
			
			CCMoveTo move = CCMoveTo.action(duration, movePoint);
			
			// The callback is looked up by name, so renaming selectorBlockMoved breaks the loop;
			// CCCallFuncN passes the block in as sender.
			CCFiniteTimeAction callfunc = CCCallFuncN.action(this, "selectorBlockMoved");
			
			_activeBlock.runAction(CCSequence.actions(move,callfunc));
			
			// 配列に突っ込む
			if ( !_backgrounds.contains(_activeBlock) ) {
				// The contains check keeps a relaunched block from being listed twice.
				_backgrounds.add(_activeBlock);
			}
		}
	}
	public void selectorBlockMoved(Object sender) {
		NKBlockSprite blockSprite = (NKBlockSprite) sender;
		// The block is removed without cleanup. moveBlock then adds the same active block again
		// from its start side, so the sweep repeats for as long as a block stays active.
		_layer.removeChild(blockSprite, false);
		
		// 次のブロック表示
		this.moveBlock();
	}
	
	public void dropBlock() {
		// フラグリセット
		_positionFlag = POSITION_FROM_NONE;
		// Clearing the flag first lets the next block pick a fresh random side.
		_activeBlock.falldown(0.1f);
	}
	
	public void coverBlock() {
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		float spriteScale = NKDeviceDirector.getSpriteScaleMin();
		
		int currentBlockStartX = Math.round(_activeBlock.getPosition().x);
		// The end x adds the width scaled by the smaller sprite scale, the same scale used below
		// to convert back.
		int currentBlockEndX = Math.round( currentBlockStartX + _activeBlock.getWidth() * spriteScale);
		
		int previousBlockStartX = gameInfo.getCurrentBlockStartX();
		int previousBlockEndX = gameInfo.getCurrentBlockEndX();
		
		// 重なっている範囲を求める
		int toStartX = (currentBlockStartX > previousBlockStartX) ? currentBlockStartX : previousBlockStartX;
		// The overlap runs from the larger start to the smaller end; for example, current 100..300
		// over previous 150..350 gives 150..300. When the spans do not touch, the end is at or
		// below the start, and the width below comes out zero or negative.
		int toEndX = (currentBlockEndX <= previousBlockEndX) ? currentBlockEndX:previousBlockEndX;
		
		int blockHeight = _activeBlock.getHeight();
		
		// blockの幅～
		int width = Math.round( (toEndX - toStartX) / spriteScale );
		// The width is converted back to unscaled units because the cover is scaled by
		// spriteScale: an overlap of 150 at scale 0.5 gives a width of 300.
		NKBlock blockCover = NKBlock.blockWithSizeAndColor( width, blockHeight, 220, 220, 220);
		
		blockCover.setAnchorPoint( CGPoint.ccp(0,0) );
		blockCover.setScale( spriteScale );
		
		blockCover.setPosition( CGPoint.ccp(toStartX, _activeBlock.getPosition().y) );
		// Tagged so cutoffBlock can find and remove it.
		_layer.addChild(blockCover, INDEX_BLOCK_COVER, TAG_BLOCK_COVER);
		
		// breakのときに持っておくパラメータ
		gameInfo.setCurrentBlockStartX(toStartX);
		gameInfo.setCurrentBlockEndX(toEndX);
		// The overlap becomes the span the next block is measured against.
		gameInfo.setCurrentBlockWidth( Math.round((toEndX - toStartX) / spriteScale) );
	}
	
	public void cutoffBlock() {
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		float spriteScale = NKDeviceDirector.getSpriteScaleMin();
		
		// プレースCB描画したときと同じサイズ
		int blockHeight = _activeBlock.getHeight();
		
		// 縮小率を考慮
		int width = Math.round( (gameInfo.getCurrentBlockEndX() - gameInfo.getCurrentBlockStartX()) / spriteScale );
		
		NKBlockSprite cb = NKBlockSprite.blockWithSize(width, blockHeight);
		// Multiplying and then dividing by spriteScale leaves the stored start x unchanged.
		cb.setPosition( CGPoint.ccp((gameInfo.getCurrentBlockStartX() * spriteScale ) / spriteScale, _activeBlock.getPosition().y) );
		_layer.addChild(cb, INDEX_BLOCK);
		
		// アクティブnullにする。（_layerには、coverBlockは入っているはず）
		_activeBlock.setVisible(false);
		// The active block is removed with cleanup and cleared, so moveBlock does nothing until
		// activeBlockRandom runs again.
		_layer.removeChild(_activeBlock, true);
		_activeBlock = null;
		
		// Finds the cover by the tag that coverBlock set.
		_layer.removeChild( _layer.getChildByTag(TAG_BLOCK_COVER), true );

	}
	
	public void scrollUp() {
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		
		float spriteScale = NKDeviceDirector.getSpriteScaleMin();
		CGPoint moveByPoint = CGPoint.ccp(0, PIXEL_FOR_REMOVE_BLOCK * spriteScale * -1);
		
		CCDelayTime stopAction = CCDelayTime.action(0.2f);
		CCMoveBy moveBy = CCMoveBy.action(0.2f, moveByPoint);
		// スコアアップ
		CCCallFunc callFunc = CCCallFunc.action( this, "selectorScoreup" );
		CCDelayTime delayUpdateScore = CCDelayTime.action(0.1f);
		
		CCSequence backGroundActions = null;
		// スピードアップモードの場合は、3倍する
		if (gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL) {
			// Special mode runs three steps and calls selectorScoreup after each, so the delegate
			// is notified three times. Normal mode waits 0.1 s after its single step.
			backGroundActions = CCSequence.actions(stopAction, moveBy, callFunc, stopAction, moveBy, callFunc,stopAction, moveBy, callFunc);
		} else {
			backGroundActions = CCSequence.actions(stopAction, moveBy, delayUpdateScore, callFunc);
		}
		// スプライトをスクロールさせる
		_layer.runAction(backGroundActions);

		// Both sides use the same scale, so for a positive scale this tests whether the bottom Y
		// is above 280; each such call removes the oldest listed block.
		if (gameInfo.getButtomY() * NKDeviceDirector.getSpriteScale() > 280  * NKDeviceDirector.getSpriteScale() ) {
			// 消す
			CCSprite removeSprite = _backgrounds.get(0);
			_layer.removeChild(removeSprite,true);
			// 消したやつ配列からもけす
			_backgrounds.remove(0);
		}		
	}
	
	// スコアアップをデリゲートに通知する
	public void selectorScoreup() {
		// With no delegate set, the score step does nothing.
		if (_delegate != null) {
			_delegate.incrementScore();
		}
	}
	
	private float _getDurationMoveBlock() {
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		float duration;
		// Speed grows by 10 every three games: game count 7 gives 200 + 10*2 = 220.
		float speedUp = (float) (DEFAULT_BLOCK_SPEED + BLOCK_SPEED_FASTER * (Math.floor( gameInfo.getGameCount() / 3 )));
	
		// Half of 640 plus the block's content width, divided by the speed: a 160-wide block at
		// speed 220 takes 800/2/220, about 1.82 s. The check below floors the result at 0.5 s.
		duration = (640 + _activeBlock.getContentSize().width) /2 / speedUp;
		
		if ( duration < MIN_BLOCK_SPEED ) {
			duration = MIN_BLOCK_SPEED;
		}
		
		return duration;
	}
	
	
	public void cutin() {
		float specialScale = NKDeviceDirector.getSpecialScale();
		
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		
		// 表示位置セット
		CGPoint cutinPoint = CGPoint.ccp(0, gameInfo.getButtomY() - _cutinSprite.getContentSize().height * specialScale);
		// Starts below the bottom Y by its own special-scaled height.
		_cutinSprite.setPosition( cutinPoint );
		
		_layer.addChild(_cutinSprite, INDEX_CUTIN);
		
		// 位置セット
		CGPoint movePoint = CGPoint.ccp( 0, gameInfo.getButtomY() + NKDeviceDirector.getDeviceHeight() / 4.0f);
		CCMoveTo moveAction = CCMoveTo.action(0.15f, movePoint);
			
		CCDelayTime delayAction = CCDelayTime.action(0.5f);
		
		CGPoint movePoint2 = CGPoint.ccp( 0, gameInfo.getButtomY() + NKDeviceDirector.getDeviceHeight() );
		CCMoveTo moveAction2 = CCMoveTo.action(0.2f, movePoint2);
		
		// 移動完了時にメソッドを呼ぶ
		CCFiniteTimeAction callfunc = CCCallFunc.action(this, "selectorCutinMoved");
		
		// Rises to a quarter screen above the bottom Y in 0.15 s, holds for 0.5 s, then moves to a
		// full screen above the bottom Y in 0.2 s before selectorCutinMoved runs.
		_cutinSprite.runAction(CCSequence.actions(moveAction, delayAction, moveAction2, callfunc));
	}
	
	public void selectorCutinMoved() {
		// The same _cutinSprite is added again on the next cutin, so here it is only detached,
		// without cleanup.
		_layer.removeChild( _cutinSprite, false );
	}
	
}
