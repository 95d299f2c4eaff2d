/*
 * Callbacks the result screen uses to go to the menu or retry.
 */
package jp.zalleno.android.ishitsumizoku.layer;

public interface NKDelegateResultLayerInterface {
    public abstract void toMenu();
    public abstract void toRetry() throws Exception;
}
