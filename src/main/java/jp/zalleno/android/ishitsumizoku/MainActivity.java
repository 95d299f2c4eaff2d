/*
 * Starts the game and ties the cocos2d director to the activity's lifecycle. onCreate puts a GL
 * surface view on the screen and attaches the shared director to it. It then records the display
 * metrics, opens the ranking and runs the title scene. The metrics come before the scene because
 * scales read from NKDeviceDirector are zero until setup runs. Pause and resume also stop and
 * restart the title screen's icon loading, which they find by scanning the running scene, and
 * destroy ends the director.
 */
package jp.zalleno.android.ishitsumizoku;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.zalleno.android.ishitsumizoku.layer.NKTopLayer;
import jp.zalleno.android.ishitsumizoku.model.NKRanking;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The start: puts the engine's view on the screen and runs the title scene.
 */
public class MainActivity extends Activity {
    // おすすめゲームのウォール
    public static GameFeatAppController gfAppController = new GameFeatAppController();

    /**
     * Store search opened by showMargeApps; the title button with selector selectorClickRanking
     * leads here.
     */
    private static final String DEVELOPER_APPS = "market://search?q=pub:zalleno";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CCGLSurfaceView view = new CCGLSurfaceView(this);
        setContentView(view);

        // The view must be attached before runWithScene, so the director has a surface to draw the
        // first scene on.
        CCDirector.sharedDirector().attachInView(view);
        NKDeviceDirector.setup(getResources().getDisplayMetrics());
        NKRanking.sharedRanking(this);
        CCDirector.sharedDirector().runWithScene(NKTopLayer.scene(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Icons stop before the director pauses; when no title is running there is nothing to
        // stop.
        NKTopLayer top = runningTopLayer();
        if (top != null) {
            top.stopIconLoading();
        }
        CCDirector.sharedDirector().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The director resumes first, then icons reload into the title if it is the running scene.
        CCDirector.sharedDirector().resume();
        NKTopLayer top = runningTopLayer();
        if (top != null) {
            top.startIconLoading();
        }
    }

    // 実行中のシーンにあるタイトル画面 (ゲーム、遊び方、フェード中は null)
    private NKTopLayer runningTopLayer() {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        if (scene != null) {
            // Only the scene's direct children are checked, and the first NKTopLayer found is
            // returned.
            for (CCNode child : scene.getChildren()) {
                if (child instanceof NKTopLayer) {
                    return (NKTopLayer) child;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCDirector.sharedDirector().end();
    }

    // 開発者の他のアプリをストアで開く
    public void showMargeApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_APPS)));
    }
}
