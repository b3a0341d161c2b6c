/*
 * Returns a context for a view's attributes. When styleAttrs yields a nonzero style id, and base
 * is not already a c whose a equals that id, it builds a new c around base and applies at most one
 * extra theme to it. Otherwise base is returned unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import h.c;

public abstract class ThemeUtils {

	public static final int[] themeAttrs = new int[] {
		android.R.attr.theme,
		2130969751
	};

	public static final int[] styleAttrs = new int[] {
		2130969362
	};

	public static Context wrapContext(Context base, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray themeArray = base.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
		int styleResId = themeArray.getResourceId(0, 0);
		themeArray.recycle();
		boolean isSameStyle = (base instanceof c)
			&& ((c) base).a == styleResId;
		if (styleResId != 0 && !isSameStyle) {
			c newWrapper = new c(base, styleResId);
			TypedArray typedArray = base.obtainStyledAttributes(attrs, themeAttrs);
			int baseTheme = typedArray.getResourceId(0, 0);
			int fallbackTheme = typedArray.getResourceId(1, 0);
			typedArray.recycle();
			// A nonzero android:theme value takes priority over the second attribute; when both
			// are 0, no extra style is applied.
			int extraTheme = fallbackTheme;
			if (baseTheme != 0) {
				extraTheme = baseTheme;
			}
			if (extraTheme != 0) {
				newWrapper.getTheme().applyStyle(extraTheme, true);
			}
			return newWrapper;
		}
		return base;
	}
}
