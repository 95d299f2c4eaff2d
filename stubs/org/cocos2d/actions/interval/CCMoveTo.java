// Stand-in for the cocos2d-android engine (no drawing): moves a node to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
    private final CGPoint end;
    protected CGPoint startPosition;
    protected CGPoint delta;

    protected CCMoveTo(float duration, CGPoint end) {
        super(duration);
        this.end = end;
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startPosition = node.getPosition();
        delta = CGPoint.ccp(end.x - startPosition.x, end.y - startPosition.y);
    }

    @Override
    protected void update(float t) {
        target.setPosition(CGPoint.ccp(startPosition.x + delta.x * t, startPosition.y + delta.y * t));
    }
}
