/*
 * Follows the first launch. The title opens under a how-to overlay that swallows touches. One
 * touch anywhere removes it and shows the four icon titles and the AppNotifier ad. A relaunch
 * skips the overlay and lets Start reach the game.
 */
package jp.zalleno.android.ishitsumizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import jp.zalleno.android.ishitsumizoku.layer.NKGameLayer;
import jp.zalleno.android.ishitsumizoku.layer.NKTopLayer;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start, the title screen and the first-launch how-to overlay. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameRunner {
    @Test
    public void firstLaunchShowsHowtoUntilTheFirstTouchThenNeverAgain() {
        // Stores a best score of 12 before launch, so the title must show it.
        RuntimeEnvironment.getApplication().getSharedPreferences("jp.zalleno.android.ishitsumizoku.ranking", Context.MODE_PRIVATE)
                .edit().putInt("1", 12).commit();
        launch();
        NKTopLayer top = layer(NKTopLayer.class);
        assertEquals("12", find(CCLabelAtlas.class).get(0).getString());
        assertNotNull(field(top, "_grayHowtoLayer"));

        // While the overlay shows, a button does nothing and the touch on it leaves the overlay.
        tapButton("selectorClickStart");
        // Longer than the 1100 ms that the fade to the game takes elsewhere.
        advance(1500);
        assertTrue(find(NKGameLayer.class).isEmpty());
        assertNotNull(field(top, "_grayHowtoLayer"));
        // No icon titles load while the overlay shows.
        assertTrue(find(CCLabel.class).isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppNotifier").isEmpty());

        // A corner away from every button.
        tapAt(org.cocos2d.types.CGPoint.ccp(5, 5));
        assertNull(field(top, "_grayHowtoLayer"));
        assertEquals(4, find(CCLabel.class).size());
        assertFalse(ShadowLog.getLogsForTag("AppNotifier").isEmpty());

        // The same application relaunched: the overlay stays gone.
        launch();
        top = layer(NKTopLayer.class);
        assertNull(field(top, "_grayHowtoLayer"));
        assertEquals(4, find(CCLabel.class).size());
        tapButton("selectorClickStart");
        advance(1100);
        assertEquals(1, find(NKGameLayer.class).size());
    }
}
