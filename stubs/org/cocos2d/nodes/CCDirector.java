// Stand-in for the cocos2d-android engine (no drawing): runs the scenes. A frame loop on the main
// looper advances the actions of the running scene by the time elapsed, and touches on the view
// reach its menus and touch-enabled layers.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs the scenes on a timer posted to the main looper, not from a GL renderer's frame callback as
 * the engine does. Of the touch events, it passes on only down, up and cancel, so moves never
 * reach layers, whereas the engine also sends moves.
 */
public class CCDirector {
    private static final long FRAME_MILLIS = 16;
    private static final CCDirector sharedDirector = new CCDirector();

    private final ArrayList<CCScene> scenesStack = new ArrayList<CCScene>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        public void run() {
            mainLoop();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };
    private CCGLSurfaceView view;
    private Activity activity;
    private CCScene runningScene;
    private CCScene nextScene;
    private boolean sendCleanupToScene;
    private boolean paused;
    private long lastFrame;
    /** The menu that took the touch going on, which no layer then sees. */
    private CCMenu touchedMenu;

    public static CCDirector sharedDirector() {
        return sharedDirector;
    }

    public void attachInView(CCGLSurfaceView view) {
        this.view = view;
        this.activity = (Activity) view.getContext();
    }

    public Activity getActivity() {
        return activity;
    }

    /** The view's size once laid out, else the display's, in pixels. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0) {
            return CGSize.make(view.getWidth(), view.getHeight());
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** View coordinates (y down) to GL coordinates (y up). */
    public CGPoint convertToGL(float x, float y) {
        return CGPoint.ccp(x, winSize().height - y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        pushScene(scene);
        setNextScene();
        lastFrame = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    public void replaceScene(CCScene scene) {
        sendCleanupToScene = true;
        scenesStack.set(scenesStack.size() - 1, scene);
        nextScene = scene;
    }

    public void pushScene(CCScene scene) {
        sendCleanupToScene = false;
        scenesStack.add(scene);
        nextScene = scene;
    }

    public void popScene() {
        scenesStack.remove(scenesStack.size() - 1);
        if (scenesStack.isEmpty()) {
            end();
        } else {
            sendCleanupToScene = true;
            nextScene = scenesStack.get(scenesStack.size() - 1);
        }
    }

    /** Actions stand still until resume. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        lastFrame = SystemClock.uptimeMillis();
    }

    /** Stops the frame loop and takes every scene down. */
    public void end() {
        handler.removeCallbacks(frame);
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
        touchedMenu = null;
        scenesStack.clear();
    }

    private void mainLoop() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        if (!paused && runningScene != null) {
            for (CCNode node : drawnNodes()) {
                if (node.isRunning()) {
                    node.stepActions(dt);
                }
            }
        }
        if (nextScene != null) {
            setNextScene();
        }
    }

    private List<CCNode> drawnNodes() {
        List<CCNode> drawn = new ArrayList<CCNode>();
        if (runningScene != null) {
            runningScene.visit(drawn);
        }
        return drawn;
    }

    /** A transition leaves its outgoing scene entered; it exits when the transition ends. */
    private void setNextScene() {
        boolean runningIsTransition = runningScene instanceof CCFadeTransition;
        if (!(nextScene instanceof CCFadeTransition) && runningScene != null) {
            runningScene.onExit();
            if (sendCleanupToScene) {
                runningScene.cleanup();
            }
        }
        runningScene = nextScene;
        nextScene = null;
        touchedMenu = null;
        if (!runningIsTransition) {
            runningScene.onEnter();
            runningScene.onEnterTransitionDidFinish();
        }
    }

    /** Menus take a touch on one of their items first; other touches go to the touch-enabled layers. */
    public void onTouchEvent(MotionEvent event) {
        if (runningScene == null || runningScene instanceof CCFadeTransition) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedMenu = null;
            List<CCNode> drawn = drawnNodes();
            for (int i = drawn.size() - 1; i >= 0; i--) {
                if (drawn.get(i) instanceof CCMenu && ((CCMenu) drawn.get(i)).ccTouchBegan(event)) {
                    touchedMenu = (CCMenu) drawn.get(i);
                    return;
                }
            }
            for (CCLayer layer : touchLayers(drawn)) {
                layer.ccTouchesBegan(event);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchedMenu != null) {
                touchedMenu.ccTouchEnded(event, action == MotionEvent.ACTION_UP);
                touchedMenu = null;
                return;
            }
            for (CCLayer layer : touchLayers(drawnNodes())) {
                layer.ccTouchesEnded(event);
            }
        }
    }

    private static List<CCLayer> touchLayers(List<CCNode> drawn) {
        List<CCLayer> layers = new ArrayList<CCLayer>();
        for (CCNode node : drawn) {
            if (node instanceof CCLayer && !(node instanceof CCMenu) && node.isRunning()
                    && ((CCLayer) node).isTouchEnabled()) {
                layers.add((CCLayer) node);
            }
        }
        return layers;
    }
}
