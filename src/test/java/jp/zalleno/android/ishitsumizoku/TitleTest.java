/*
 * Drives the title's buttons and its four ad-icon slots. The icon loader is read from the layer's
 * private field, and its handler methods are called directly, so slot contents can be given,
 * failed or cleared one by one. Each slot is a child tagged TAG_ASTERISK_ICON plus its number,
 * holding one menu. A touch on a slot goes to the loader or, for certain titles, to other ad
 * walls, which the tests see through logs and started Intents.
 */
package jp.zalleno.android.ishitsumizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;
import jp.zalleno.android.ishitsumizoku.layer.NKHowtoLayer;
import jp.zalleno.android.ishitsumizoku.layer.NKTopLayer;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** How to play, leaderboard, developer apps and the ad icons. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest extends GameRunner {
    /**
     * On the title, the labels found are the icon titles, in drawing order.
     */
    private List<String> iconTitles() {
        List<String> titles = new ArrayList<String>();
        for (CCLabel label : find(CCLabel.class)) {
            titles.add(label.getString());
        }
        return titles;
    }

    private void tapIcon(NKTopLayer top, int slot) {
        // The slot's first menu item.
        tap(find(top.getChildByTag(NKTopLayer.TAG_ASTERISK_ICON + slot), CCMenuItemSprite.class).get(0));
    }

    @Test
    public void howtoAndBackBringTheTitleAndItsIconsBack() {
        launchToTitle();
        NKTopLayer top = layer(NKTopLayer.class);
        Object loader = field(top, "_iconLoader");
        tapButton("selectorClickHowto");
        // Time for the move to the how-to screen.
        advance(600);
        layer(NKHowtoLayer.class);
        assertTrue(find(NKTopLayer.class).isEmpty());
        // Leaving the title drops its loader, and coming back makes a new one.
        assertNull(field(top, "_iconLoader"));

        tapButton("selectorClickBack");
        advance(100);
        assertTrue(find(NKHowtoLayer.class).isEmpty());
        assertNotNull(field(layer(NKTopLayer.class), "_iconLoader"));
        assertNotSame(loader, field(top, "_iconLoader"));
        // Two menus are not icons, so four icon menus remain.
        assertEquals(4, find(CCMenu.class).size() - 2);
    }

    @Test
    public void leaderboardShowsTheScoreBoard() {
        launchToTitle();
        tapButton("selectorClickLeaderboard");
        // The leaderboard call logs the board name first.
        assertTrue(ShadowLog.getLogsForTag("ScoreCenter").get(0).msg.startsWith("ishitsumizoku_scoreboard"));
    }

    @Test
    public void developerAppsOpenTheStoreList() {
        launchToTitle();
        tapButton("selectorClickRanking");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:zalleno", intent.getDataString());
    }

    @Test
    public void iconsFillTheFourSlotsAndATouchReachesTheLoader() {
        launchToTitle();
        // The loader fills the slots in the order they were registered.
        assertEquals(List.of("Ad 1", "Ad 2", "Ad 3", "Ad 4"), iconTitles());
        NKTopLayer top = layer(NKTopLayer.class);
        Object loader = field(top, "_iconLoader");
        List<CCMenu> shown = find(top, CCMenu.class);

        controller.pause();
        advance(100);
        // Pausing the activity must leave the loader not loading, and resuming must restart it.
        assertEquals(false, field(loader, "loading"));
        controller.resume();
        advance(100);
        assertEquals(true, field(loader, "loading"));
        List<CCMenu> refilled = find(top, CCMenu.class);
        refilled.removeAll(shown);
        // Resuming gives all four slots new menus, and the titles stay at four, so the old ones
        // are gone.
        assertEquals(4, refilled.size());
        assertEquals(List.of("Ad 1", "Ad 2", "Ad 3", "Ad 4"), iconTitles());

        tapIcon(top, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URI carries the layer's media code and the slot number, 2.
        assertEquals("market://details?id=ishitsumi_icon_A.2", intent.getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void iconSlotsReplaceClearAndRouteByTitle() {
        launchToTitle();
        NKTopLayer top = layer(NKTopLayer.class);
        IconLoader<Integer> loader = (IconLoader<Integer>) field(top, "_iconLoader");
        // Same size as the loader's own icons.
        Bitmap icon = Bitmap.createBitmap(114, 114, Bitmap.Config.ARGB_8888);

        // Titles given as escaped text; each replaces its slot without adding a menu.
        top.iconLoaderDidReceiveContent(loader, 0, new IconContent(icon, "\u304a\u3059\u3059\u3081\u30b2\u30fc\u30e0"));
        top.iconLoaderDidReceiveContent(loader, 1, new IconContent(icon, "\u304a\u3059\u3059\u3081\u30a2\u30d7\u30ea"));
        assertEquals(4, find(top, CCMenu.class).size() - 2);
        assertEquals(4, iconTitles().size());

        tapIcon(top, 0);
        // Slot 0, with its title, opens the games wall controller, which logs once, instead of
        // going to the loader.
        assertEquals(1, ShadowLog.getLogsForTag("GameFeatAppController").size());
        tapIcon(top, 1);
        // Slot 1's title starts the wall Activity.
        assertEquals(AMoAdSdkWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        top.iconLoaderDidFailToLoad(loader, 2);
        top.iconLoaderClearContent(loader, 3);
        // Failure and clearing both remove the slot's child, and a second clear of the emptied
        // slot is accepted without error.
        top.iconLoaderClearContent(loader, 3);
        assertNull(top.getChildByTag(NKTopLayer.TAG_ASTERISK_ICON + 2));
        assertNull(top.getChildByTag(NKTopLayer.TAG_ASTERISK_ICON + 3));
        assertEquals(2, find(top, CCMenu.class).size() - 2);
    }
}
