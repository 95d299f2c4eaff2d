package jp.zalleno.android.ishitsumizoku;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoublePredicate;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import jp.zalleno.android.ishitsumizoku.layer.NKGameLayer;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundBlock;
import jp.zalleno.android.ishitsumizoku.model.NKBlockSprite;
import jp.zalleno.android.ishitsumizoku.model.NKRanking;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Launches MainActivity on a 720 x 1280 phone and plays it through touches and the clock. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameRunner {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The ranking singleton would keep the preferences of an earlier test's application. */
    @Before
    public void forgetRankingInstance() {
        try {
            java.lang.reflect.Field instance = NKRanking.class.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity launch() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        advance(100);
        return activity;
    }

    /** Launches past the first-launch how-to overlay, which the first touch removes. */
    protected MainActivity launchToTitle() {
        launch();
        tapAt(CGPoint.ccp(5, 5));
        advance(100);
        return activity;
    }

    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Touches and releases at a point in GL coordinates (y up). */
    protected void tapAt(CGPoint gl) {
        View view = activity.getWindow().getDecorView();
        float y = CCDirector.sharedDirector().winSize().height - gl.y;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, gl.x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, gl.x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        advance(50);
    }

    /** Touches the middle of a node as it stands on the screen. */
    protected void tap(CCNode node) {
        CGSize size = node.getContentSize();
        tapAt(node.convertToWorldSpace(CGPoint.ccp(size.width / 2, size.height / 2)));
    }

    protected void tapButton(String selector) {
        tap(button(CCDirector.sharedDirector().getRunningScene(), selector));
    }

    protected static CCMenuItemSprite button(CCNode root, String selector) {
        for (CCMenuItemSprite item : find(root, CCMenuItemSprite.class)) {
            if (item.getSelector().equals(selector)) {
                return item;
            }
        }
        throw new AssertionError("no button " + selector);
    }

    /** Touches Start and waits out the fade to the game. */
    protected NKGameLayer startGame() {
        tapButton("selectorClickStart");
        advance(1100);
        return layer(NKGameLayer.class);
    }

    protected NKBackgroundBlock blocks() {
        return (NKBackgroundBlock) field(layer(NKGameLayer.class), "_backgroundBlock");
    }

    /** Waits frame by frame until the sweeping block's x passes the test, then touches STOP. */
    protected NKBlockSprite stopWhen(DoublePredicate x) {
        for (int frame = 0; frame < 1000; frame++) {
            NKBlockSprite block = blocks().getActiveBlock();
            if (block != null && x.test(block.getPosition().x)) {
                tap(sprite("btn_stop-1.png"));
                return block;
            }
            advance(16);
        }
        throw new AssertionError("the block never came to that place");
    }

    protected static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The nodes of a type in the running scene, in drawing order. */
    protected <T> List<T> find(Class<T> type) {
        return find(CCDirector.sharedDirector().getRunningScene(), type);
    }

    /** The nodes of a type at and below root, in drawing order. */
    protected static <T> List<T> find(CCNode root, Class<T> type) {
        List<CCNode> drawn = new ArrayList<CCNode>();
        root.visit(drawn);
        List<T> found = new ArrayList<T>();
        for (CCNode node : drawn) {
            if (type.isInstance(node)) {
                found.add(type.cast(node));
            }
        }
        return found;
    }

    /** The visible sprite showing an image. */
    protected CCSprite sprite(String image) {
        for (CCSprite sprite : find(CCSprite.class)) {
            if (sprite.getVisible() && sprite.getTexture().getName().equals(image)) {
                return sprite;
            }
        }
        throw new AssertionError("no sprite of " + image);
    }

    protected <T> T layer(Class<T> type) {
        List<T> found = find(type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " running");
        }
        return found.get(0);
    }
}
