package jp.zalleno.android.ishitsumizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.zalleno.android.ishitsumizoku.layer.NKTopLayer;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameRunner {
    @Test
    public void titleShowsBestScore() {
        launch();
        NKTopLayer top = layer(NKTopLayer.class);
        assertEquals("0", find(CCLabelAtlas.class).get(0).getString());
    }
}
