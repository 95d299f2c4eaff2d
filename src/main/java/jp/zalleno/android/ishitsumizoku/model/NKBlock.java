/*
 * Provides a plain, fully opaque colored rectangle of a given size, built from integer RGB values
 * with alpha fixed at 255.
 */
package jp.zalleno.android.ishitsumizoku.model;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.ccColor4B;

public class NKBlock extends CCColorLayer {
	
	public NKBlock(ccColor4B color, float width, float height) {
		super(color, width, height);
	}
	
	// サイズと色からブロックを生成
	public static NKBlock blockWithSizeAndColor(int width, int height, int r, int g, int b) {
		// 長さと高さ
		return new NKBlock(ccColor4B.ccc4(r, g, b, 255),
					       width,
					 	   height);
	}

}
