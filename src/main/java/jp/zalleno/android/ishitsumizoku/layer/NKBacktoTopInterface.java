/*
 * Callback the how-to screen's back button uses to ask its owner to leave.
 */
package jp.zalleno.android.ishitsumizoku.layer;

public interface NKBacktoTopInterface {
    public abstract void popScene();
}
