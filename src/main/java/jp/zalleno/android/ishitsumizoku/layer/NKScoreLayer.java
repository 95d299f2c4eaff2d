/*
 * The in-game score display. It is a background sprite that holds a unit image and a digit atlas
 * as children, and the layer's content size is set to the scaled background. The atlas first shows
 * the shared game info's score, while _score starts from zero. incrementScore and reset change
 * _score and redraw the digits.
 */
package jp.zalleno.android.ishitsumizoku.layer;

import jp.zalleno.android.ishitsumizoku.model.NKGameInfo;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class NKScoreLayer extends CCLayer {

	// アトラスサイズ
	public static final int ATLAS_WIDTH = 44;
	public static final int ATLAS_HEIGHT = 66;

	// 現在のスコア
	private int _score = 0;

	// スコア表示アトラス
	private CCLabelAtlas _scoreAtlas;

	public NKScoreLayer() {

		NKGameInfo game = NKGameInfo.sharedGameInfo();

		float ms = NKDeviceDirector.getSpriteScaleMin();

		// スコアの背景
		CCSprite scoreBackground = NKSpriteConvertor.getCCSpriteWithRaw("bg_score.png");
		scoreBackground.setScale(ms);
		addChild(scoreBackground);

		// 大きさを合わせる
		setContentSize(CGSize.make(scoreBackground.getContentSize().width * ms, scoreBackground.getContentSize().height * ms));

		// スコア単位
		CCSprite scoreUnit = NKSpriteConvertor.getCCSpriteWithRaw("unit_game.png");
		scoreUnit.setAnchorPoint(CGPoint.ccp(1.0f, 0.5f));
		// These coordinates are in the background's unscaled local space, since children inherit
		// its scale. Anchor (1, 0.5) puts the unit's right edge 60 units inside the background's
		// right edge.
		scoreUnit.setPosition(CGPoint.ccp(scoreBackground.getContentSize().width - 60.0f, scoreBackground.getContentSize().height / 2.0f));
		scoreBackground.addChild(scoreUnit);

		// スコアアトラス
		_scoreAtlas = CCLabelAtlas.label(String.format("%d", game.getScore()), "number_game.png", ATLAS_WIDTH, ATLAS_HEIGHT, '0');
		// y centres the 66-high digit row vertically in the background.
		_scoreAtlas.setPosition(CGPoint.ccp(scoreBackground.getPosition().x + 100.0f, (scoreBackground.getContentSize().height - ATLAS_HEIGHT) / 2.0f));
		scoreBackground.addChild(_scoreAtlas);
		_scoreAtlas.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
	}

	public void incrementScore() {
		// For example, three calls after reset show "3".
		_score++;
		_scoreAtlas.setString(String.format("%d", _score));
	}

	public void reset() {
		_score = 0;
		_scoreAtlas.setString(String.format("%d", _score));
	}
}
