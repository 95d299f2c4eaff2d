package jp.zalleno.android.ishitsumizoku.layer;

/**
 * スコアレイヤーテーブル用のインターフェイス
 */
public interface NKIncrementScoreInterface {
	/**
	 * スコア加算
	 */
	public abstract void incrementScore();
}
