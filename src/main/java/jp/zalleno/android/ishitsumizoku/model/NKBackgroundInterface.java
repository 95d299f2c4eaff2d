/*
 * Shared contract: each background advances one scroll step per scrollUp call.
 */
package jp.zalleno.android.ishitsumizoku.model;

public interface NKBackgroundInterface {
	
	public void scrollUp();
	
}
