// Stand-in for the cocos2d-android engine (no drawing): an action that runs on a node for a set time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction {
    protected final float duration;
    protected CCNode target;
    private float elapsed;
    private boolean done;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public void start(CCNode node) {
        target = node;
        elapsed = 0;
        done = false;
    }

    /** Ends the action where it stands; a running sequence stops with it. */
    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return done || target == null;
    }

    /** Advances by dt seconds and returns the time left over past the action's end. */
    public float step(float dt) {
        elapsed += dt;
        float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
        done = elapsed >= duration;
        update(t);
        return done ? elapsed - duration : 0;
    }

    /** t runs from 0 to 1 over the duration. */
    protected abstract void update(float t);
}
