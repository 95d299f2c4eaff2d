/*
 * Holds the state of one game in a single shared instance. That state covers the game-over flag,
 * the score, the current and previous score flags, the edges and width of the top block, the game
 * count, and the bottom and ground heights. reset restores the starting values and also runs in
 * the private constructor. judge compares a dropped block with the stored edges and updates the
 * flags and score, but it does not move the edges. Callers must set the start, end and width
 * themselves after a success.
 */
package jp.zalleno.android.ishitsumizoku.model;

import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;

public class NKGameInfo {

	//////////////////
	// 定数
	//////////////////
	// スコア種別
	public static final int SCORE_NONE = 0;
	public static final int SCORE_NORMAL = 1;
	/**
	 * Result of the latest judge: NONE when there was no hit (and right after reset), NORMAL for
	 * partial overlap, SPECIAL for an exact match.
	 */
	public static final int SCORE_SPECIAL = 2;

	//////////////////
	// シングルトン
	//////////////////
	private static final NKGameInfo _gameInfo = new NKGameInfo();

	//////////////////
	// クラスメンバ
	//////////////////
	// ゲームオーバー
	private boolean _isGameOver;
	// スコア
	private int _score;
	private int _scoreFlag;
	/**
	 * Flag from the previous judge; both backgrounds read it to decide how many scroll steps to
	 * run.
	 */
	private int _preScoreFlag;
	// 積み上げ中のブロック
	private int _currentBlockStartX;
	private int _currentBlockEndX;
	/**
	 * Unscaled width used by NKBlockSprite.blockCurrentWidth to size the next block.
	 */
	private int _currentBlockWidth;
	// ゲームカウント
	private int _gameCount;
	// 地面の高さ（落下位置の計算に使用）
	private float _buttomY;
	// 地面の厚さ
	private float _groundHeight;
	
	//////////////////
	// ゲッター
	//////////////////
	public boolean isGameOver() {
		return _isGameOver;
	}
	public int getScore() {
		return _score;
	}
	public int getScoreFlag() {
		return _scoreFlag;
	}
	public int getPreScoreFlag() {
		return _preScoreFlag;
	}
	public void setCurrentBlockStartX(int currentBlockStartX) {
		this._currentBlockStartX = currentBlockStartX;
	}
	public int getCurrentBlockStartX() {
		return _currentBlockStartX;
	}
	public void setCurrentBlockEndX(int currentBlockEndX) {
		this._currentBlockEndX = currentBlockEndX;
	}
	public int getCurrentBlockEndX() {
		return _currentBlockEndX;
	}
	public void setCurrentBlockWidth(int currentBlockWidth) {
		this._currentBlockWidth = currentBlockWidth;
	}
	public int getCurrentBlockWidth() {
		return _currentBlockWidth;
	}
	public int getGameCount() {
		return _gameCount;
	}
	public void setButtomY(float buttomY) {
		this._buttomY = buttomY;
	}
	public float getButtomY() {
		return _buttomY;
	}
	public float getGroundHeight() {
		return _groundHeight;
	}
	public void setGroundHeight(float groundHeight) {
		this._groundHeight = groundHeight;
	}

	//////////////////
	// コンストラクタ
	//////////////////
	private NKGameInfo() {
		// リセット
		reset();
	}

	//////////////////
	// リセット
	//////////////////
	public void reset() {
		// ゲームオーバー
		_isGameOver = false;
		// スコア
		_score = 0;
		_scoreFlag = SCORE_NONE;
		_preScoreFlag = SCORE_NONE;
		// 最初のブロック
		_currentBlockStartX = 0;
		// The first base spans the full screen width, for example 0 to 720 on a 720-wide device,
		// while the width starts at 400.
		_currentBlockEndX = Math.round(NKDeviceDirector.getDeviceWidth());
		_currentBlockWidth = 400;
		// ゲームカウント
		_gameCount = 0;
		// 下地の高さ
		_buttomY = 0;
		// 地面の厚さ
		setGroundHeight(180);
	}

	public static NKGameInfo sharedGameInfo() {
		return _gameInfo;
	}

	//////////////////
	// 判定ロジック
	//////////////////
	public boolean judge(NKBlockSprite candidate) {
		// スケール（端末間のスプライト大きさの差異の吸収）
		float scaleToDevice = NKDeviceDirector.getSpriteScaleMin();
		// 戻り値
		boolean success = true;
		// フラグもとに戻す
		_preScoreFlag = _scoreFlag;
		// The old flag must be copied before it is cleared, or the previous flag would always read
		// NONE.
		_scoreFlag = SCORE_NONE;
		// 候補スプライトの始点と終点
		int startX = Math.round(candidate.getPosition().x);
		// Example: x 100, width 400, scale 0.5 gives endX 300.
		int endX = Math.round(startX + candidate.getWidth() * scaleToDevice);
		// 始点・終点とも当たらなかった場合（ゲームオーバー）
		if (startX > _currentBlockEndX || endX < _currentBlockStartX) {
			_isGameOver = true;
			success = false;
		// 重なりがある場合（成功）
		} else if (endX - _currentBlockStartX >= 1
				   && _currentBlockEndX - startX >= 1) {
			// 乗った位置が両端とも、前のブロックと同じ場合
			if (startX == _currentBlockStartX && endX == _currentBlockEndX) {
				// スペシャルスコア
				_scoreFlag = SCORE_SPECIAL;
				// スコアインクリメント
				_score += 3;
			// 通常
			} else {
				// 通常スコア
				_scoreFlag = SCORE_NORMAL;
				// スコアインクリメント
				_score += 1;
			}
			success = true;
		// 端が接しているだけの場合（失敗）
		} else {
			// Reached when the edges only touch. For example, with a previous end of 300 and
			// startX 300, the block is not beyond the edge, but the overlap is 0, below 1.
			_isGameOver = true;
			success = false;
		}
		
		// 戻す
		return success;
	}
	
	//////////////////
	// ゲームカウントインクリメント
	//////////////////
	public void gameCountup() {
		// Only ever increases; reset is what sets it back to 0.
		_gameCount++;
	}
}
