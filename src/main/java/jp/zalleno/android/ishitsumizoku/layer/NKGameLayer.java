/*
 * Runs the block-stacking game screen: it layers the background parts, menu and retry buttons, a
 * stop button and a score layer, then starts the first moving block from the constructor. A press
 * on the stop button while the block is on screen halts it and has the shared NKGameInfo judge it.
 * It then runs a timed chain of selector callbacks: drop, cover, cut off, scroll and add the next
 * block, or drop then game over, which overlays a result layer. _canTouch locks the stop button
 * from an accepted press until the next block is added. The shared game info is reset at
 * construction, on entering the stage and before leaving through menu or retry.
 */
package jp.zalleno.android.ishitsumizoku.layer;

import android.util.Log;
import android.view.MotionEvent;

import jp.zalleno.android.ishitsumizoku.R;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundBalloon;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundBlock;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundCloud;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundHills;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundSky;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundSun;
import jp.zalleno.android.ishitsumizoku.model.NKBlockSprite;
import jp.zalleno.android.ishitsumizoku.model.NKGameInfo;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class NKGameLayer
extends NKLayerAbstract
implements NKIncrementScoreInterface, NKDelegateResultLayerInterface {
	
	/**
	 * These are z-orders for addChild, and a higher value draws on top: the sky is farthest back,
	 * then sun, clouds and balloons, the hills (HILL4 farthest), blocks, and finally the menu,
	 * stop button, score and result overlay.
	 */
	public final static int INDEX_BASE = 1;
	public final static int INDEX_SKY = 2;
	public final static int INDEX_SUN = 3;
	public final static int INDEX_CLOUD = 4;
	public final static int INDEX_BALLOON = 5;
	public final static int INDEX_HILL4 = 6;
	public final static int INDEX_HILL3 = 7;
	public final static int INDEX_HILL2 = 8;
	public final static int INDEX_HILL1 = 9;
	public final static int INDEX_BLOCK = 10;
	
	public final static int INDEX_MENU = 11;
	public final static int INDEX_SHOT = 12;
	public final static int INDEX_SCORE = 13;
	public final static int INDEX_RESULTLAYER = 14;
	
	private NKBackgroundBlock _backgroundBlock;
	private NKBackgroundSky _backgroundSky;
	private NKBackgroundCloud _backgroundCloud;
	private NKBackgroundBalloon _backgroundBalloon;
    private NKBackgroundHills _backgroundHills;
	private NKBackgroundSun _backgroundSun;
    private CCSprite _stopSprite;
    private CCSprite _selectedStopSprite;
    /**
     * False from an accepted stop press until _addBlock runs again; while false, touches are
     * ignored, and menu or retry also do nothing once the game is over.
     */
    private boolean _canTouch;
    
    private NKScoreLayer _scoreLayer;

	/**
	 * The constructor already starts play, so the returned scene is live as soon as it is shown.
	 */
	public static CCScene scene() throws Exception {
		CCScene scene = CCScene.node();
		scene.addChild(new NKGameLayer());
		
		return scene;
	}
	
	protected NKGameLayer() throws Exception {
		super( ccColor4B.ccc4(255, 255, 255, 255) );
		
		float spriteScaleRatio = NKDeviceDirector.getSpriteScale();
        float spriteScaleMin = NKDeviceDirector.getSpriteScaleMin();
        float screenScale = NKDeviceDirector.getScreenScale();
		// Reset the shared game info before the block model is built and the first block starts.
		_clearGameInfo();
		
		// メニュー
		CCSprite menuItem = NKSpriteConvertor.getCCSpriteWithRaw("btn_menu_small.png");
		// Normal and pressed images are separate sprite instances because a cocos2d node can have
		// only one parent; the pressed copy is drawn at half opacity.
		CCSprite menuItemSelected = NKSpriteConvertor.getCCSpriteWithRaw("btn_menu_small.png");
		CCSprite retryItem = NKSpriteConvertor.getCCSpriteWithRaw("btn_retry_small.png");
		CCSprite retryItemSelected = NKSpriteConvertor.getCCSpriteWithRaw("btn_retry_small.png");
		
		menuItemSelected.setOpacity(128);
		retryItemSelected.setOpacity(128);
		
		CCMenuItemSprite menuMI = CCMenuItemSprite.item(menuItem, menuItemSelected, this, "selectorClickMenu");
		CCMenuItemSprite retryMI = CCMenuItemSprite.item(retryItem, retryItemSelected, this, "selectorClickRetry");
		menuMI.setAnchorPoint(CGPoint.ccp(0, 0));
		retryMI.setAnchorPoint(CGPoint.ccp(0, 0));
		menuMI.setScale(spriteScaleMin);
		retryMI.setScale(spriteScaleMin);
		
		CCMenu menu = CCMenu.menu(menuMI, retryMI);
		// Leaves room for two items at the top right, e.g. width 640, item width 100,
		// spriteScaleMin 1, screenScale 2 gives x = 640 - 200 + 10 = 450; y sits one item height
		// plus 15*screenScale below the top.
		menu.setPosition(CGPoint.ccp(
                NKDeviceDirector.getDeviceWidth() - menuMI.getContentSize().width * spriteScaleMin * 2 + 5 * screenScale
                ,
                NKDeviceDirector.getDeviceHeight() - menuMI.getContentSize().height * spriteScaleMin - 15 * screenScale
        ));
        menu.alignItemsHorizontally(7 * screenScale);
        
		this.addChild(menu, INDEX_MENU);
		
		// 落とすボタン
		_stopSprite = NKSpriteConvertor.getCCSpriteWithRaw("btn_stop-1.png");
		// The pressed image shares the button's position and starts hidden; the touch handlers
		// swap visibility between the two.
		_selectedStopSprite = NKSpriteConvertor.getCCSpriteWithRaw("btn_stop-1.png");
        _stopSprite.setScale(spriteScaleMin);
        _selectedStopSprite.setScale(spriteScaleMin);
        
        _selectedStopSprite.setOpacity(128);
        _selectedStopSprite.setVisible(false);
        
        // The button is centred horizontally using its width at spriteScale, e.g. (640 - 200*1) /
        // 2 = 220, and sits 60*screenScale above the bottom.
        CGPoint stopButtonPos = CGPoint.ccp(
        		(NKDeviceDirector.getDeviceWidth() - _stopSprite.getContentSize().width * spriteScaleRatio) / 2
        		,
        		60 * screenScale
        );
        
        _stopSprite.setPosition(stopButtonPos);
        _selectedStopSprite.setPosition(stopButtonPos);
        
		this.addChild(_stopSprite, INDEX_SHOT);
		this.addChild(_selectedStopSprite, INDEX_SHOT);
		
		_backgroundBlock = new NKBackgroundBlock();
		// The block model gets this layer as its delegate; incrementScore below forwards score
		// changes to the score layer.
		_backgroundBlock.setDelegate(this);
		this.addChild(_backgroundBlock.getLayer(), INDEX_BLOCK);
		
		_backgroundSky = new NKBackgroundSky();
		this.addChild(_backgroundSky.getLayer(), INDEX_SKY);
		
		_backgroundCloud = new NKBackgroundCloud();
		this.addChild(_backgroundCloud.getLayer(), INDEX_CLOUD);
		
		_backgroundBalloon = new NKBackgroundBalloon();
		this.addChild(_backgroundBalloon.getLayer(), INDEX_BALLOON);
		
		// The hills model exposes four separate layers, each added at its own depth, with HILL1 in
		// front.
		_backgroundHills = new NKBackgroundHills();
		this.addChild(_backgroundHills.getLayer(NKBackgroundHills.LAYER_HILL1), INDEX_HILL1);
		this.addChild(_backgroundHills.getLayer(NKBackgroundHills.LAYER_HILL2), INDEX_HILL2);
		this.addChild(_backgroundHills.getLayer(NKBackgroundHills.LAYER_HILL3), INDEX_HILL3);
		this.addChild(_backgroundHills.getLayer(NKBackgroundHills.LAYER_HILL4), INDEX_HILL4);
		
		_backgroundSun = new NKBackgroundSun();
		this.addChild(_backgroundSun.getLayer(), INDEX_SUN);
		
		this._canTouch = true;
		
		_scoreLayer = new NKScoreLayer();
		// The score layer sits at the top left, 7*screenScale in from the left edge, with its top
		// 8*screenScale below the screen top.
		_scoreLayer.setPosition(CGPoint.ccp(
                7 * screenScale
                ,
                NKDeviceDirector.getDeviceHeight() - _scoreLayer.getContentSize().height - 8 * screenScale
        ));
		this.addChild(_scoreLayer, INDEX_SCORE);
		
		this.setIsTouchEnabled(true);
		
		// ゲーム開始
		this._gameStart();
	}
	
	@Override
	public void onEnter() {
		// Resets the shared info again each time the layer enters the stage, before the superclass
		// does its own entry work.
		this._clearGameInfo();
		super.onEnter();
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// The layer this one replaced paused the BGM in its onExit, after this one had started it.
		SoundEngine.sharedEngine().resumeSound();
	}
	
	@Override
	public void onExit() {
		super.onExit();
		
		// BGM止め
		SoundEngine.sharedEngine().pauseSound();
	}
	
	private void _gameStart() {
		this._addBlock();
	}
	
	private void _addBlock() {
		// Touch is re-enabled even on the warning path, where a block is still active.
		_canTouch = true;
		
		// ブロックを追加
		if ( _backgroundBlock.getActiveBlock() != null ) {
			Log.w("Ishitsumi", "active block is exists.");
		} else {
			// 効果音再生
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.goro00, true);
			
			// A new active block must be chosen before moveBlock sets it moving.
			_backgroundBlock.activeBlockRandom();
			_backgroundBlock.moveBlock();
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if ( _canTouch == false ) return false;
		
		// Layer-space coordinates are what _rectForSprite's position-based rectangle is compared
		// against.
		CGPoint location = this.convertTouchToNodeSpace(event);
		
		if ( CGRect.containsPoint(_rectForSprite(_stopSprite), location) ) {
			_selectedStopSprite.setVisible(true);
			_stopSprite.setVisible(false);
			
			this._clickStop();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		// Restores the normal image on every touch end, including touches that missed the button.
		_stopSprite.setVisible(true);
		_selectedStopSprite.setVisible(false);
		
		return super.ccTouchesEnded(event);
	}
	
	private void _clickStop() {
		NKBlockSprite activeBlock = _backgroundBlock.getActiveBlock();
		if ( activeBlock == null ) return;
		
		float spriteScaleRatio = NKDeviceDirector.getSpriteScale();
		// A press is ignored while the block is wholly off screen, and touch stays enabled; e.g.
		// width 100, scale 1 at x = -120 gives a right edge of -20 < 0, so nothing happens.
		if ( activeBlock.getPosition().x > NKDeviceDirector.getDeviceWidth() || activeBlock.getPosition().x + activeBlock.getWidth() * spriteScaleRatio < 0 ) {
			return;
		}
		
		// BGMストップ
		SoundEngine.sharedEngine().pauseSound();
		
		_canTouch = false;
		
		// The block's movement is stopped before judging, so it is judged where it halted.
		activeBlock.stopAllActions();
		
		NKGameInfo info = NKGameInfo.sharedGameInfo();
		// judge must run before _gameActionSequence, which reads the game-over state and the score
		// flags it leaves in the shared info.
		info.judge(activeBlock);
		
		this.runAction(this._gameActionSequence());
	}
	
	/**
	 * CCCallFunc finds each selector by name through reflection, so the selector methods must stay
	 * public and match these strings exactly.
	 */
	private CCSequence _gameActionSequence() {
		CCSequence sequence;
		
		// ゲームオーバーかそうじゃないかによって分岐
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		if ( gameInfo.isGameOver() == false ) {
			CCDelayTime delay01 = CCDelayTime.action(0.1f);
			CCDelayTime delay02 = CCDelayTime.action(0.2f);
			CCDelayTime delayForAddBlock;
			// After a special score the next block waits 1.5 s instead of 0.7 s, so the whole
			// chain spans 1.9 s or 1.1 s of delays.
			if ( gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL ) {
				delayForAddBlock = CCDelayTime.action(1.5f);
			} else {
				delayForAddBlock = CCDelayTime.action(0.7f);
			}
			
			CCCallFunc dropBlockFunc = CCCallFunc.action(this, "selectorDropBlock");
			CCCallFunc coverBlockFunc = CCCallFunc.action(this, "selectorCoverBlock");
			CCCallFunc cutOffBlockFunc = CCCallFunc.action(this, "selectorCutoffBlock");
			CCCallFunc scrollFunc = CCCallFunc.action(this, "selectorScroll");
			CCCallFunc addBlockFunc = CCCallFunc.action(this, "selectorAddBlock");
			
			if ( gameInfo.getScoreFlag() == NKGameInfo.SCORE_SPECIAL ) {
				// The cut-in runs first, and only when this stop scored special.
				CCCallFunc cutinFunc = CCCallFunc.action(this, "selectorCutin");
				
				sequence = CCSequence.actions(
						cutinFunc,
						dropBlockFunc, delay01,
						coverBlockFunc, delay01,
						cutOffBlockFunc, delay02,
						scrollFunc, delayForAddBlock,
						addBlockFunc
				);
			} else {
				sequence = CCSequence.actions(
						dropBlockFunc, delay01,
						coverBlockFunc, delay01,
						cutOffBlockFunc, delay02,
						scrollFunc, delayForAddBlock,
						addBlockFunc
				);
			}
			
			// カウントアップ
			gameInfo.gameCountup();
		} else {
			CCCallFunc dropBlockFunc = CCCallFunc.action(this, "selectorDropBlock");
			CCCallFunc gameOverFunc = CCCallFunc.action(this, "selectorGameOver");
			// After the drop, a 0.4 s pause comes before the result overlay.
			sequence = CCSequence.actions(dropBlockFunc, CCDelayTime.action(0.4f), gameOverFunc);
		}
		
		return sequence;
	}
	
	public void selectorDropBlock() {
		NKGameInfo info = NKGameInfo.sharedGameInfo();
		
		// Checks run in order, so the game-over sound plays only when the flag is neither normal
		// nor special.
		if ( info.getScoreFlag() == NKGameInfo.SCORE_NORMAL ) {
			// 効果音再生
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.puu76);
		} else if ( info.getScoreFlag() == NKGameInfo.SCORE_SPECIAL ) {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.power06);
		} else if ( info.isGameOver() ) {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shoot00);
		}
		
		_backgroundBlock.dropBlock();
	}
	
	public void selectorGameOver() {
		Log.w("ishitsumizoku", "game over...");
		// Stops both this layer's chain and the active block's actions so nothing moves under the
		// result overlay.
		this.stopAllActions();
		_backgroundBlock.getActiveBlock().stopAllActions();

		NKResultLayer resultLayer = new NKResultLayer();
		resultLayer.setDelegate(this);
		
		CCScene scene = CCScene.node();
		scene.addChild(resultLayer);
		// The result layer is wrapped in a scene and added as a child on top instead of replacing
		// the scene, so the game stays visible beneath it; its delegate calls arrive at toMenu and
		// toRetry.
		this.addChild(scene, INDEX_RESULTLAYER);
	}
	
	public void selectorCoverBlock() {
		_backgroundBlock.coverBlock();
	}
	
	public void selectorCutoffBlock() {
		_backgroundBlock.cutoffBlock();
	}
	
	public void selectorScroll() {
		// 背景をスクロール
		_backgroundSky.scrollUp();
		_backgroundHills.scrollUp();
		_backgroundBlock.scrollUp();
		_backgroundCloud.scrollUp();
		_backgroundBalloon.scrollUp();
		_backgroundSun.scrollUp();
		
		// 地面の高さを更新
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// The ground rises 300 units after a special score, otherwise 100, times spriteScaleMin;
		// e.g. spriteScaleMin 1.5 gives 150, and the bottom Y moves by the same amount.
		float changedHeight = ( (gameInfo.getPreScoreFlag() == NKGameInfo.SCORE_SPECIAL) ? 300 : 100 ) * NKDeviceDirector.getSpriteScaleMin();
		gameInfo.setGroundHeight(gameInfo.getGroundHeight() + changedHeight);
		gameInfo.setButtomY(gameInfo.getButtomY() + changedHeight);
	}
	
	public void selectorCutin() {
		_backgroundBlock.cutin();
	}
	
	public void selectorAddBlock() {
		_addBlock();
	}
	
	public void selectorClickMenu(Object sender) {
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		// Blocked only when touch is locked and the game is over, i.e. while the result overlay is
		// showing.
		if ( _canTouch || ! gameInfo.isGameOver() ) {
			// BGMストップ
			SoundEngine.sharedEngine().pauseSound();
			
			this._clearGameInfo();
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, NKTopLayer.scene()));
		}
	}
	
	public void selectorClickRetry(Object sender) throws Exception {
		NKGameInfo gameInfo = NKGameInfo.sharedGameInfo();
		if ( _canTouch || ! gameInfo.isGameOver() ) {
			// BGMストップ
			SoundEngine.sharedEngine().pauseSound();
			
			this._clearGameInfo();
			// A fresh NKGameLayer resets the info and starts its own first block, so the old
			// layer's state is discarded.
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, NKGameLayer.scene()));
		}
	}
	
	/**
	 * ゲーム用クラスの値をクリア
	 */
	private void _clearGameInfo() {
		NKGameInfo info = NKGameInfo.sharedGameInfo();
		info.reset();
	}
	
	// 以下は、デリゲートメッセージ
	// -----------------------------------------------
	@Override
	public void incrementScore() {
		_scoreLayer.incrementScore();
	}
	
	@Override
    public void toMenu() {
        // Unlike selectorClickMenu, this switches immediately with no fade; onExit still pauses
        // the sound.
        CCDirector.sharedDirector().replaceScene(NKTopLayer.scene());
    }

    @Override
    public void toRetry() throws Exception {
        // The new layer's constructor and onEnter both reset the shared info.
        CCDirector.sharedDirector().replaceScene(NKGameLayer.scene());
    }
	// -----------------------------------------------
}
