// Stand-in for the cocos2d-android engine (no drawing): calls a public no-argument method by name.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
    protected final Object callee;
    protected final String selector;

    protected CCCallFunc(Object callee, String selector) {
        super(0);
        this.callee = callee;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    protected void update(float t) {
        invoke(callee, selector);
    }

    /** Calls the public method of that name, with the arguments given. */
    public static void invoke(Object callee, String selector, Object... args) {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, Object.class);
        try {
            Method method = callee.getClass().getMethod(selector, types);
            method.invoke(callee, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            // A missing method, or an exception from the called method, is thrown here, unlike
            // cocos2d-android, which prints such failures and goes on.
            throw new IllegalArgumentException("no method " + selector + " on " + callee.getClass().getName(), e);
        }
    }
}
