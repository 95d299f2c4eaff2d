// Stand-in for the cocos2d-android engine (no drawing): a line of text; its size is estimated from
// the font size, as no font is rendered.
package org.cocos2d.nodes;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
    private final String string;

    private CCLabel(String string, float fontSize) {
        this.string = string;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        setContentSize(CGSize.make(string.length() * fontSize, fontSize));
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        return new CCLabel(string, fontSize);
    }

    public String getString() {
        return string;
    }

    /** Nothing is drawn, so the colour is not kept. */
    public void setColor(ccColor3B color) {
    }
}
