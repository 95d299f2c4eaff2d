// Stand-in for the cocos2d-android engine (no drawing): shows the new scene over the old one and,
// after its time, hands over to it. Nothing fades, as nothing is drawn.
package org.cocos2d.transitions;

import java.util.List;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * Unlike cocos2d, which fades the old scene out to a colour, then the new one in, this stub visits
 * both scenes throughout.
 */
public class CCFadeTransition extends CCScene {
    private final float duration;
    private final CCScene inScene;
    private final CCScene outScene;

    private CCFadeTransition(float duration, CCScene scene) {
        this.duration = duration;
        this.inScene = scene;
        this.outScene = CCDirector.sharedDirector().getRunningScene();
    }

    public static CCFadeTransition transition(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        inScene.onEnter();
        runAction(CCSequence.actions(CCDelayTime.action(duration), CCCallFunc.action(this, "finish")));
    }

    public void finish() {
        CCDirector.sharedDirector().replaceScene(inScene);
    }

    @Override
    public void onExit() {
        super.onExit();
        if (outScene != null) {
            outScene.onExit();
        }
        inScene.onEnterTransitionDidFinish();
    }

    @Override
    public void visit(List<CCNode> drawn) {
        super.visit(drawn);
        if (outScene != null) {
            outScene.visit(drawn);
        }
        inScene.visit(drawn);
    }
}
