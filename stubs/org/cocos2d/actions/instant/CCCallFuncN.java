// Stand-in for the cocos2d-android engine (no drawing): calls a public method by name with the node.
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
    private CCCallFuncN(Object callee, String selector) {
        super(callee, selector);
    }

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    @Override
    protected void update(float t) {
        invoke(callee, selector, target);
    }
}
