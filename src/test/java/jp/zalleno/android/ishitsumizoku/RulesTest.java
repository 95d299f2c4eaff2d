/*
 * Checks how NKGameInfo judges a stop, using fixed numbers, and NKRanking's best-score rule. It
 * also checks that a new ranking singleton reads the best back from storage.
 */
package jp.zalleno.android.ishitsumizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import jp.zalleno.android.ishitsumizoku.model.NKBlockSprite;
import jp.zalleno.android.ishitsumizoku.model.NKGameInfo;
import jp.zalleno.android.ishitsumizoku.model.NKRanking;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that play and the result rest on: judging a stop and keeping the best score. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameRunner {
    private final NKGameInfo info = NKGameInfo.sharedGameInfo();

    /** Judges a 200-unit block (225 px here) at x against the block below at 100..400 px. */
    private int judge(float x, int belowEnd) {
        // reset clears the score and the game-over state, so the returned score is what this one
        // stop earned.
        info.reset();
        info.setCurrentBlockStartX(100);
        info.setCurrentBlockEndX(belowEnd);
        NKBlockSprite block = NKBlockSprite.blockWithSize(200, 100);
        block.setPosition(CGPoint.ccp(x, 0));
        boolean success = info.judge(block);
        // The result of judge must agree with the game-over flag.
        assertEquals(!info.isGameOver(), success);
        return success ? info.getScore() : -1;
    }

    @Test
    public void judgeMissesTouchesOverlapsAndFits() {
        launch();
        assertEquals(-1, judge(-200, 400));
        assertEquals(-1, judge(401, 400));
        // A right edge at -125 + 225 = 100 only touches the block below, which is a miss; x = 400,
        // touching its end, misses too.
        assertEquals(-1, judge(-125, 400));
        assertEquals(-1, judge(400, 400));
        assertEquals(1, judge(300, 400));
        assertEquals(NKGameInfo.SCORE_NORMAL, info.getScoreFlag());
        // Off the start by one unit: a normal 1.
        assertEquals(1, judge(99, 325));
        // Start and width (225 px) both match the block below: 3.
        assertEquals(3, judge(100, 325));
        assertEquals(NKGameInfo.SCORE_SPECIAL, info.getScoreFlag());

        // A new game judges its first stop against the whole screen width.
        info.reset();
        assertEquals(0, info.getCurrentBlockStartX());
        // The screen width in pixels.
        assertEquals(720, info.getCurrentBlockEndX());
    }

    @Test
    public void saveKeepsOnlyAHigherScoreAsTheBest() {
        Context context = RuntimeEnvironment.getApplication();
        NKRanking ranking = NKRanking.sharedRanking(context);
        assertEquals(0, ranking.getBestScore());
        // Only a higher score saves and flags a new record; an equal or lower one returns false.
        assertTrue(ranking.save(5));
        assertTrue(ranking.isNewRecord());
        assertFalse(ranking.save(5));
        assertFalse(ranking.isNewRecord());
        assertFalse(ranking.save(3));
        assertEquals(5, ranking.getBestScore());

        forgetRankingInstance();
        // A new singleton reads 5 back from preferences.
        assertEquals(5, NKRanking.sharedRanking(context).getBestScore());
    }
}
