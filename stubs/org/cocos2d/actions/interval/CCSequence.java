// Stand-in for the cocos2d-android engine (no drawing): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int index;
    private boolean started;

    private CCSequence(CCFiniteTimeAction[] actions) {
        // The sequence gets no duration of its own and ends with its last action, while
        // cocos2d-android gives it the sum of its actions' durations.
        super(0);
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        index = 0;
        started = false;
    }

    @Override
    public boolean isDone() {
        return target == null || index >= actions.length;
    }

    @Override
    public float step(float dt) {
        CCNode node = target;
        while (target != null && index < actions.length) {
            CCFiniteTimeAction action = actions[index];
            if (!started) {
                action.start(node);
                started = true;
            }
            dt = action.step(dt);
            if (!action.isDone()) {
                return 0;
            }
            index++;
            started = false;
        }
        return dt;
    }

    @Override
    protected void update(float t) {
    }
}
