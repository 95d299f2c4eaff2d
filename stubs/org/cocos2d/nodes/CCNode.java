// Stand-in for the cocos2d-android engine (no drawing): the scene graph node with its children,
// geometry and actions. The director advances the actions of running nodes each frame.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    public static final int kCCNodeTagInvalid = -1;

    private final List<CCNode> children = new ArrayList<CCNode>();
    private final List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
    private CCNode parent;
    private int zOrder;
    private int tag = kCCNodeTagInvalid;
    private Object userData;
    private CGPoint position = CGPoint.ccp(0, 0);
    private CGPoint anchorPoint = CGPoint.ccp(0, 0);
    private CGSize contentSize = CGSize.make(0, 0);
    private float scale = 1;
    private boolean visible = true;
    private boolean running;
    /** Layers and scenes keep their lower-left corner at their position, whatever their anchor. */
    protected boolean isRelativeAnchorPoint = true;

    public CCNode addChild(CCNode child) {
        return addChild(child, 0, child.tag);
    }

    /** The child keeps the tag it has. */
    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag);
    }

    /** Children are kept in z order; among equal z, in the order they were added. */
    public CCNode addChild(CCNode child, int z, int tag) {
        if (child.parent != null) {
            throw new IllegalStateException("child already added");
        }
        child.zOrder = z;
        child.tag = tag;
        child.parent = this;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
        if (running) {
            child.onEnter();
        }
        return this;
    }

    /** Does nothing for null or for a node that is not a child. */
    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children.remove(child)) {
            return;
        }
        if (child.running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public List<CCNode> getChildren() {
        return new ArrayList<CCNode>(children);
    }

    /** Stops the actions of this node and all below it. */
    public void cleanup() {
        stopAllActions();
        for (CCNode child : children) {
            child.cleanup();
        }
    }

    public void setPosition(CGPoint position) {
        this.position = CGPoint.ccp(position.x, position.y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(CGPoint anchorPoint) {
        this.anchorPoint = CGPoint.ccp(anchorPoint.x, anchorPoint.y);
    }

    public void setAnchorPoint(float x, float y) {
        setAnchorPoint(CGPoint.ccp(x, y));
    }

    public void setContentSize(CGSize size) {
        contentSize = CGSize.make(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the action now; it advances while this node is in the running scene. */
    public void runAction(CCFiniteTimeAction action) {
        action.start(this);
        actions.add(action);
    }

    public void stopAllActions() {
        for (CCFiniteTimeAction action : new ArrayList<CCFiniteTimeAction>(actions)) {
            action.stop();
        }
        actions.clear();
    }

    /** Called by the director each frame for a running node. */
    public void stepActions(float dt) {
        for (CCFiniteTimeAction action : new ArrayList<CCFiniteTimeAction>(actions)) {
            if (!actions.contains(action)) {
                continue;
            }
            action.step(dt);
            if (action.isDone()) {
                actions.remove(action);
            }
        }
    }

    public void onEnter() {
        running = true;
        for (CCNode child : getChildren()) {
            child.onEnter();
        }
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : getChildren()) {
            child.onEnterTransitionDidFinish();
        }
    }

    public void onExit() {
        running = false;
        for (CCNode child : getChildren()) {
            child.onExit();
        }
    }

    /** Adds this node and, in z order, everything drawn below it. */
    public void visit(List<CCNode> drawn) {
        drawn.add(this);
        for (CCNode child : children) {
            child.visit(drawn);
        }
    }

    /** Where this node's anchor point stands in its parent's space. */
    private CGPoint anchorInParent() {
        float ax = anchorPoint.x * contentSize.width;
        float ay = anchorPoint.y * contentSize.height;
        return isRelativeAnchorPoint ? position : CGPoint.ccp(position.x + ax, position.y + ay);
    }

    /** A point in this node's space as its parent sees it; the node scales about its anchor point. */
    private CGPoint toParent(CGPoint p) {
        CGPoint base = anchorInParent();
        return CGPoint.ccp(base.x + scale * (p.x - anchorPoint.x * contentSize.width),
                base.y + scale * (p.y - anchorPoint.y * contentSize.height));
    }

    private CGPoint fromParent(CGPoint p) {
        CGPoint base = anchorInParent();
        return CGPoint.ccp((p.x - base.x) / scale + anchorPoint.x * contentSize.width,
                (p.y - base.y) / scale + anchorPoint.y * contentSize.height);
    }

    public CGPoint convertToWorldSpace(CGPoint p) {
        for (CCNode node = this; node != null; node = node.parent) {
            p = node.toParent(p);
        }
        return p;
    }

    public CGPoint convertToNodeSpace(CGPoint world) {
        CGPoint p = parent == null ? world : parent.convertToNodeSpace(world);
        return fromParent(p);
    }
}
