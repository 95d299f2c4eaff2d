/*
 * Keeps the best score in app-private SharedPreferences, with integer values under the keys "1" to
 * RANKING_LIMIT. sharedRanking(Context) must be called first to create the single instance; until
 * then the no-argument form returns null. save loads the stored scores, inserts a strictly higher
 * score in order, drops the overflow and writes the list back. It also sets isNewRecord. _load
 * writes "1" = 0 when fewer entries exist, so reads always find at least one value.
 */
package jp.zalleno.android.ishitsumizoku.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

//===============================================
// ランキング情報
//===============================================
public class NKRanking {

	//////////////////
	// 定数
	//////////////////
	// 設定ファイル名
	private static final String PREFERENCE = "jp.zalleno.android.ishitsumizoku.ranking";
	/**
	 * Number of ranking slots; with 1, only the best score is kept.
	 */
	public static final int RANKING_LIMIT = 1;
	
	//////////////////
	// シングルトン
	//////////////////
	private static NKRanking _instance;
	
	//////////////////
	// クラスメンバ
	//////////////////
	// 共通設定
	private SharedPreferences _sharedPreferences;
	// 新記録か否か
	private boolean _isNewRecord = false;
	
	//////////////////
	// コンストラクタ
	//////////////////
	private NKRanking(Context context) {
		//保存したデータはこのアプリのみ利用可能
		_sharedPreferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
	}
	
	//////////////////
	// ゲッター
	//////////////////
	public boolean isNewRecord() {
		return _isNewRecord;
	}
	
	//////////////////
	// シングルトン生成
	//////////////////
	public static NKRanking sharedRanking(Context context) {
		// Only the first call's Context is used; later calls return the existing instance
		// unchanged.
		if (_instance == null) {
			_instance = new NKRanking(context);
		}
		return _instance;
	}
	
	//////////////////
	// シングルトン取得
	//////////////////
	public static NKRanking sharedRanking() {
		return _instance;
	}

	//////////////////
	// ランキング保存
	//////////////////
	public boolean save(Integer score) {

		// 頭から入れ替わりがあったか否かのフラグ
		boolean replace = false;
		// 新記録フラグOFF
		_isNewRecord = false;

		// ランキングデータ（スコアがグローバル）
		Map<String, ?> ranking = _load();
		// データ格納リスト（比較用）
		ArrayList<Integer> _list = new ArrayList<Integer>();
		// ランキングはとりあえず１だけ
		for (int i = 1; i <= RANKING_LIMIT; i++) {
			// Keys are 1-based strings, so slot i of the list holds key i + 1.
			_list.add((Integer)ranking.get(Integer.valueOf(i).toString()));
		}
		
		// スコアとリストを比較
		for (int i = 0; i < RANKING_LIMIT; i++) {
			// 比較スコア（ストレージからの読み込み）
			Integer dst = _list.get(i);
			// Integer.compareTo gives 1 only when score is greater, so an equal score never
			// replaces. Example: stored 12 and score 15 gives the list [15, 12].
			if (score.compareTo(dst) == 1) {
				// リストに挿入
				_list.add(i, score);
				// 一度挿入したので以降の比較は行わない
				replace = true;
				// もしハイスコアだったらフラグON
				if (i == 0) {
					// Only an insert at the top counts as a new record; with one slot, this is the
					// same as any replacement.
					_isNewRecord = true;
				}
				// ループ終了
				break;
			}
		}
		
		// 変更があった場合のみ
		if (replace) {
			// リスト一番後ろのデータを削除
			_list.remove(RANKING_LIMIT);

			// ランキングデータをデータストアに保存
			SharedPreferences.Editor editor = _sharedPreferences.edit();
			// リストを回してデータに書き込み
			for (int i = 0; i < RANKING_LIMIT; i++) {
				// Writes back only the first RANKING_LIMIT entries after the trim, turning list
				// index i into key i + 1.
				editor.putInt(Integer.valueOf(i + 1).toString(), _list.get(i));
			}
			// データに書き込み
			editor.commit();
		}
		
		// 新記録か否かを戻す
		return replace;
	}
	
	//============================================================
	// ベストスコア取得
	//============================================================
	public int getBestScore() {

		// ランキングデータ（スコアがグローバル）
		Map<String, ?> ranking = _load();
		// _load guarantees at least one entry, so Collections.max is not given an empty
		// collection; every value is read as an Integer.
		Collection<?> c = ranking.values();
		
		// コレクションから最大値を返す
		return (Integer) Collections.max((Collection)c);
	}
	
	//============================================================
	// セーブデータからのロード処理
	//============================================================
	private Map<String, ?> _load() {
		// ランキングデータ（スコアがグローバル）
		Map<String, ?> ranking = _sharedPreferences.getAll();
		// Example: on a first run the preferences are empty, so "1" is set to 0 and the map is
		// read again.
		if (ranking.size() < RANKING_LIMIT) {
            // ランキング無い場合、登録
			_sharedPreferences.edit().putInt(Integer.valueOf(0 + 1).toString(), 0).commit();
			// コピーデータ再構築
			ranking = _sharedPreferences.getAll();
		}
		
		return ranking;
	}
}
