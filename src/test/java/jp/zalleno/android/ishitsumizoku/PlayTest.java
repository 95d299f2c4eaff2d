/*
 * Plays whole games on the 720 px wide screen through touches and the clock, using GameRunner's
 * helpers. Stops are steered either by waiting for the sweeping block to reach a range of x or by
 * setting its position before touching STOP. The tests then read the score, sounds, block layer,
 * clouds and the screens that follow. stopOverLeftEdge gives a first stop with a known kept width,
 * which later stops can miss on purpose.
 */
package jp.zalleno.android.ishitsumizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.zalleno.android.ishitsumizoku.layer.NKGameLayer;
import jp.zalleno.android.ishitsumizoku.layer.NKResultLayer;
import jp.zalleno.android.ishitsumizoku.layer.NKScoreLayer;
import jp.zalleno.android.ishitsumizoku.layer.NKTopLayer;
import jp.zalleno.android.ishitsumizoku.model.NKBackgroundCloud;
import jp.zalleno.android.ishitsumizoku.model.NKBlockSprite;
import jp.zalleno.android.ishitsumizoku.model.NKGameInfo;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Play, game over with the result, and the in-game Menu and Retry. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameRunner {
    private static final float WIDTH = 720;
    /**
     * Pixels per design unit: the 720 px width over the 640-unit design width, 1.125.
     */
    private static final float SCALE = 720 / 640f;
    private final NKGameInfo info = NKGameInfo.sharedGameInfo();

    private String score() {
        // The first atlas label in the score layer is the shown score.
        return find(layer(NKScoreLayer.class), CCLabelAtlas.class).get(0).getString();
    }

    /** A stop with the block's left part off the left edge keeps the part on the screen. */
    private int stopOverLeftEdge() {
        // An x between -300 and -100 px puts the 450 px block partly off the left edge, with its
        // right edge at 150 to 350 px, so it overlaps the first stop's span of 0 to 720.
        NKBlockSprite block = stopWhen(x -> x < -100 && x > -300);
        // The kept part spans 0 to x + 450 px, turned back into design units: x = -150.3 gives
        // 299.7, rounded to 300 px, and 300 / 1.125 = 266.7, rounded to 267.
        return Math.round(Math.round(block.getPosition().x + 400 * SCALE) / SCALE);
    }

    @Test
    public void stopOnTheBlockBelowScoresAndStacksTheOverlap() {
        launchToTitle();
        startGame();
        assertEquals("goro00", SoundEngine.sharedEngine().getSound());
        assertTrue(SoundEngine.sharedEngine().isLooping());
        // Taken before the stop so its scroll can be read afterwards.
        CCLayer blockLayer = blocks().getLayer();

        int width = stopOverLeftEdge();
        assertEquals(1, info.getScore());
        assertEquals("puu76", SoundEngine.sharedEngine().getLastEffect());
        // Long enough for the stack to scroll and the next block to start sweeping.
        advance(1200);

        assertEquals("1", score());
        // One scroll is one block height: -100 units × 1.125 = -112.5 px.
        assertEquals(-100 * SCALE, blockLayer.getPosition().y, 0.01);
        NKBlockSprite next = blocks().getActiveBlock();
        assertEquals(width, next.getWidth());
        boolean placed = false;
        for (NKBlockSprite block : find(blockLayer, NKBlockSprite.class)) {
            // The placed block is cut to its visible part, so it starts at the left edge with the
            // kept width.
            placed |= block != next && block.getVisible() && block.getPosition().x == 0 && block.getWidth() == width;
        }
        assertTrue(placed);
        assertFalse(SoundEngine.sharedEngine().isPaused());

        // A perfect stop on the block below scores 3 with the cut-in.
        advance(300);
        next = blocks().getActiveBlock();
        // x 0 is where the block below starts, and both share the same width, so this stop is an
        // exact fit.
        next.setPosition(CGPoint.ccp(0, next.getPosition().y));
        tap(sprite("btn_stop-1.png"));
        assertEquals(4, info.getScore());
        assertEquals(NKGameInfo.SCORE_SPECIAL, info.getScoreFlag());
        assertEquals("power06", SoundEngine.sharedEngine().getLastEffect());
        assertTrue(sprite("cutin.png").isRunning());
    }

    @Test
    public void everyFifthStopShowsANewCloud() {
        launchToTitle();
        NKGameLayer game = startGame();
        NKBackgroundCloud clouds = (NKBackgroundCloud) field(game, "_backgroundCloud");
        CCLayer cloudLayer = clouds.getLayer();
        for (int stop = 0; stop < 5; stop++) {
            NKBlockSprite block = blocks().getActiveBlock();
            // One unit right of the start of the block below gives almost a full overlap but not
            // an exact one, so each stop scores 1.
            block.setPosition(CGPoint.ccp(info.getCurrentBlockStartX() + 1, block.getPosition().y));
            tap(sprite("btn_stop-1.png"));
            advance(1200);
        }
        assertEquals(5, info.getScore());
        // A spawn turn skips its cloud 4 times in 10, so the fifth turn's scroll is tried again.
        for (int scroll = 0; scroll < 40 && find(cloudLayer, CCSprite.class).size() < 3; scroll++) {
            clouds.scrollUp();
        }
        assertEquals(3, find(cloudLayer, CCSprite.class).size());
    }

    @Test
    public void stopWhileTheBlockIsOffScreenIsIgnored() {
        launchToTitle();
        startGame();
        // The block is either right of the 720 px screen or has its right edge, x + 450, still
        // left of 0.
        NKBlockSprite block = stopWhen(x -> x > WIDTH || x + 400 * SCALE < 0);
        advance(500);
        assertEquals(0, info.getScore());
        assertFalse(info.isGameOver());
        // The ignored stop neither scores nor ends the game, and the same block keeps sweeping.
        assertSame(block, blocks().getActiveBlock());

        stopOverLeftEdge();
        assertEquals(1, info.getScore());
    }

    @Test
    public void missEndsTheGameWithTheResultAndMenuShowsTheNewBest() {
        launchToTitle();
        startGame();
        int width = stopOverLeftEdge();
        advance(1200);
        // The block below covers 0 to width × 1.125 px, so starting 10 px past its end misses it,
        // while x < WIDTH keeps the block on screen so the stop is judged.
        stopWhen(x -> x > width * SCALE + 10 && x < WIDTH);
        assertTrue(info.isGameOver());
        assertEquals("shoot00", SoundEngine.sharedEngine().getLastEffect());
        // Time for the result screen to appear.
        advance(700);

        NKResultLayer result = layer(NKResultLayer.class);
        assertEquals("1", find(result, CCLabelAtlas.class).get(0).getString());
        // The best was 0, so a score of 1 shows the new-record image once.
        assertEquals(1, find(result, CCSprite.class).stream().filter(s -> s.getTexture().getName().equals("clear_new_record.png")).count());

        tap(button(result, "selectorClickMenu"));
        advance(100);
        NKTopLayer top = layer(NKTopLayer.class);
        assertEquals("1", find(top, CCLabelAtlas.class).get(0).getString());
        tapButton("selectorClickLeaderboard");
        // The leaderboard call logs the best score in brackets.
        assertTrue(ShadowLog.getLogsForTag("ScoreCenter").get(0).msg.contains("[1"));
    }

    @Test
    public void retryFromTheResultStartsANewGame() {
        launchToTitle();
        NKGameLayer game = startGame();
        int width = stopOverLeftEdge();
        advance(1200);
        stopWhen(x -> x > width * SCALE + 10 && x < WIDTH);
        advance(700);
        tap(button(layer(NKResultLayer.class), "selectorClickRetry"));
        advance(100);
        // Retry builds a new game layer with the score back at 0.
        assertNotSame(game, layer(NKGameLayer.class));
        assertEquals(0, info.getScore());
        assertEquals("0", score());
        assertTrue(find(NKResultLayer.class).isEmpty());
    }

    @Test
    public void menuAndRetryLeaveTheGameUntilTheFinalDrop() {
        launchToTitle();
        NKGameLayer game = startGame();
        tapButton("selectorClickRetry");
        advance(1100);
        NKGameLayer retried = layer(NKGameLayer.class);
        assertNotSame(game, retried);
        // Retry during play keeps the background sound looping.
        assertTrue(SoundEngine.sharedEngine().isLooping());

        tapButton("selectorClickMenu");
        advance(1100);
        assertTrue(find(NKGameLayer.class).isEmpty());
        // Back from a game, the title shows no how-to overlay.
        assertNull(field(layer(NKTopLayer.class), "_grayHowtoLayer"));

        startGame();
        int width = stopOverLeftEdge();
        advance(1200);
        stopWhen(x -> x > width * SCALE + 10 && x < WIDTH);
        // Menu touched right after the miss, before the result appears, leads to the result rather
        // than the title.
        tapButton("selectorClickMenu");
        advance(1100);
        assertTrue(find(NKTopLayer.class).isEmpty());
        assertEquals(1, find(NKResultLayer.class).size());
    }
}
