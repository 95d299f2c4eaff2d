// Stand-in for the cocos2d-android engine (no drawing): text drawn from a character atlas image of
// equal cells, the first cell being startChar.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
    private final CCTexture2D texture;
    private final int itemWidth;
    private final int itemHeight;
    private final char startChar;
    private String string;

    private CCLabelAtlas(String string, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        this.texture = CCTextureCache.sharedTextureCache().addImage(charMapFile);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.startChar = startChar;
        setString(string);
    }

    public static CCLabelAtlas label(String string, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        return new CCLabelAtlas(string, charMapFile, itemWidth, itemHeight, startChar);
    }

    /** Every character must have its cell in the atlas. */
    public void setString(String string) {
        int cells = (texture.getWidth() / itemWidth) * (texture.getHeight() / itemHeight);
        for (char c : string.toCharArray()) {
            if (c < startChar || c - startChar >= cells) {
                throw new IllegalArgumentException("no cell for '" + c + "' in " + texture.getName());
            }
        }
        this.string = string;
        setContentSize(CGSize.make(string.length() * itemWidth, itemHeight));
    }

    public String getString() {
        return string;
    }
}
