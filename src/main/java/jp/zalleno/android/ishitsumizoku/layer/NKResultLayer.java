/*
 * The end-of-game result screen. It is a half-transparent black overlay holding a clear
 * background, the final score from the shared game info, and menu and retry buttons, all scaled by
 * the device's minimum sprite scale. While it is built, the score is saved to the local ranking
 * and posted to ScoreCenter. A new-record or not-a-new-record banner is then chosen from the
 * ranking. The save runs before the banner is built, so isNewRecord is asked after this score is
 * stored. Button taps reach the delegate only once setDelegate has been called.
 */
package jp.zalleno.android.ishitsumizoku.layer;

import jp.zalleno.android.ishitsumizoku.model.NKGameInfo;
import jp.zalleno.android.ishitsumizoku.model.NKRanking;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class NKResultLayer extends CCColorLayer {

	/**
	 * Z orders for addChild, each one above the last: back 0, score label 1, rank-in 2, menu 3.
	 * Higher values draw on top.
	 */
	public static final int INDEX_BACK = 0;
	public static final int INDEX_SCORELABEL = INDEX_BACK + 1;
	public static final int INDEX_RANKIN = INDEX_SCORELABEL + 1;
	public static final int INDEX_MENU = INDEX_RANKIN + 1;

	// ランクインするとここを変更する
	CCSprite _rankInSprite;
	CCSprite _rankingSprite;

	CCSprite _backSprite;

	// スコア画像のサイズ
	public static final int ATLAS_WIDTH = 78;
	/**
	 * Pixel size of one glyph cell in number_large.png, passed to CCLabelAtlas.
	 */
	public static final int ATLAS_HEIGHT = 122;

	// スコア表示用アトラス
	CCLabelAtlas _scoreAtlas;

	private NKDelegateResultLayerInterface _delegate;
	public void setDelegate(NKDelegateResultLayerInterface delegate) {
		_delegate = delegate;
	}

	public NKResultLayer(){
		// Black overlay at alpha 128 of 255, so the game shows through at about half strength.
		super(ccColor4B.ccc4(0, 0, 0, 128));

		NKGameInfo game = NKGameInfo.sharedGameInfo();

		// 倍率
		float ms = NKDeviceDirector.getSpriteScaleMin();
		float screenScale = NKDeviceDirector.getScreenScale();

		// クリアの背景
		_backSprite = NKSpriteConvertor.getCCSpriteWithRaw("bg_clear.png");
		// x is half the gap between the screen width and the scaled background width. For example,
		// screen 480, width 400 and ms 1 give 40. y is the screen height minus the background
		// height plus 140, all scaled.
		_backSprite.setPosition(CGPoint.ccp((NKDeviceDirector.getDeviceWidth() - _backSprite.getContentSize().width * ms) / 2, NKDeviceDirector.getDeviceHeight() - (_backSprite.getContentSize().height + 100.0f + 40.0f) * ms));
		_backSprite.setScale(ms);

		addChild(_backSprite, INDEX_BACK);

		// メニュー
		CCSprite menuSprite = NKSpriteConvertor.getCCSpriteWithRaw("btn_menu.png");
		CCSprite menuSpriteSelected = NKSpriteConvertor.getCCSpriteWithRaw("btn_menu.png");

		CCSprite retrySprite = NKSpriteConvertor.getCCSpriteWithRaw("btn_retry.png");
		CCSprite retrySpriteSelected = NKSpriteConvertor.getCCSpriteWithRaw("btn_retry.png");

		// The pressed images are the same files at opacity 192 of 255, so a tap shows as a slight
		// dimming.
		menuSpriteSelected.setOpacity(192);
		retrySpriteSelected.setOpacity(192);

		// The callbacks are given by method name, so renaming selectorClickMenu or
		// selectorClickRetry stops the buttons from working.
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(menuSprite, menuSpriteSelected, this, "selectorClickMenu");
		CCMenuItemSprite retryItem = CCMenuItemSprite.item(retrySprite, retrySpriteSelected, this, "selectorClickRetry");

		menuItem.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		retryItem.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));

		menuItem.setScale(ms);
		retryItem.setScale(ms);

		CCMenu menu = CCMenu.menu(menuItem, retryItem);
		// x centres only the first item's scaled width. alignItemsHorizontally below then spreads
		// both items with a gap of 10*ms. y is (20*ms + 50) * screenScale.
		menu.setPosition(CGPoint
				.ccp((NKDeviceDirector.getDeviceWidth() - menuItem.getContentSize().width * ms) / 2.0f, (20.0f * ms + 50f) * screenScale));

		menu.alignItemsHorizontally(10.0f * ms);

		addChild(menu, INDEX_MENU);

		// スコア
		CCSprite ladenSprite = NKSpriteConvertor.getCCSpriteWithRaw("number_laden.png");
		ladenSprite.setScale(ms);
		ladenSprite.setPosition(CGPoint.ccp(_backSprite.getPosition().x + (((_backSprite.getContentSize().width - ladenSprite.getContentSize().width) * ms) / 2), _backSprite.getPosition().y
				+ _backSprite.getContentSize().height * ms - (ladenSprite.getContentSize().height + 50f) * ms));
		addChild(ladenSprite);

		// Shared y for the unit image and the score digits: half the scaled background height
		// above its y, less 60*ms.
		float fPosY = _backSprite.getPosition().y + _backSprite.getContentSize().height * ms / 2 - 60.0f * ms;

		// スコア単位
		CCSprite scoreUnit = NKSpriteConvertor.getCCSpriteWithRaw("unit_clear.png");
		scoreUnit.setPosition(CGPoint.ccp(_backSprite.getPosition().x + _backSprite.getContentSize().width * ms - (scoreUnit.getContentSize().width + 50f) * ms, fPosY));
		scoreUnit.setScale(ms);
		addChild(scoreUnit);

		// スコアアトラス
		_scoreAtlas = CCLabelAtlas.label(String.format("%d", game.getScore()), "number_large.png", ATLAS_WIDTH, ATLAS_HEIGHT, '0');
		_scoreAtlas.setScale(ms);
		_scoreAtlas.setPosition(CGPoint.ccp(_backSprite.getPosition().x + (_backSprite.getContentSize().width / 2 - 30f) * ms, fPosY));
		addChild(_scoreAtlas);
		
		// スコア送信とローカルランキングへの保存
		_makeScoreRanking();

		// ランキングインか否か
		_buildRankin();
	}

	/*
	 * ゲーム終了時にスコア送信とローカルランキングへの保存をする
	 */
	private void _makeScoreRanking() {

		// スコアを取得
		NKGameInfo game = NKGameInfo.sharedGameInfo();

		// ランキング初期化
		NKRanking rank = NKRanking.sharedRanking();

		// スコアの保存
		rank.save(game.getScore());

		// Maruscorecenterへの送信
		ScoreCenter scoreCenter = ScoreCenter.getInstance();
		// The score is sent as a string under this board id.
		scoreCenter.postScore("ishitsumizoku_scoreboard", String.valueOf(game.getScore()));
	}

	/*
	 * ランキングインか否かのスプライトを作成する
	 */
	private void _buildRankin() {

		// すでにランキングインのスプライトが存在している場合は削除する
		removeChild(_rankInSprite, true);

		// 倍率
		float ms = NKDeviceDirector.getSpriteScaleMin();

		// ランクインか否かのスプライトの作成
		NKRanking ranking = NKRanking.sharedRanking();

		String spriteName = null;
		if (ranking.isNewRecord()) {
			spriteName = "clear_new_record.png";
		} else {
			spriteName = "clear_not_a_new_record.png";
		}

		_rankInSprite = NKSpriteConvertor.getCCSpriteWithRaw(spriteName);
		_rankInSprite.setScale(ms);
		// Centred across the background, 80*ms above its y.
		_rankInSprite.setPosition(CGPoint.ccp(_backSprite.getPosition().x + (_backSprite.getContentSize().width - _rankInSprite.getContentSize().width) * ms / 2.0f, _backSprite.getPosition().y
				+ 80.0f * ms));

		addChild(_rankInSprite, INDEX_RANKIN);
	}

	/**
	 * Called by the menu item when tapped. It does nothing while no delegate is set.
	 */
	public void selectorClickMenu(Object sender) {
		// メニューを押した
		if (_delegate != null) {
			_delegate.toMenu();
		}
	}

	public void selectorClickRetry(Object sender) throws Exception {
		// ゲームをリトライ
		if (_delegate != null) {
			_delegate.toRetry();
		}
	}
}
