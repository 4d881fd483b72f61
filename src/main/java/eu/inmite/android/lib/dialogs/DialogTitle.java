/*
 * A dialog title view that is measured once normally. If the last line is cut by an ellipsis, it
 * lets the text wrap to two lines at the theme's medium text size and measures again.
 */
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class DialogTitle extends TextView {

	public DialogTitle(Context context) {
		super(context);
	}

	public DialogTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialogTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * If the title gets ellipsized, allow a second line and use the medium text size
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure builds the text layout that the ellipsis check reads, and the null check
        // skips the adjustment when no layout exists.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Context context = getContext();
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            // lines > 0 guards the lines - 1 index, and only an ellipsis on the last line triggers
            // the switch.
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                setSingleLine(false);
                setMaxLines(2);
                // Reads textSize from the theme's textAppearanceMedium, and falls back to the
                // TextAppearance_Medium style when the theme gives none.
                TypedArray a = context.obtainStyledAttributes(null, new int[]{
                        android.R.attr.textSize
                }, android.R.attr.textAppearanceMedium, android.R.style.TextAppearance_Medium);
                // A result of zero means no size was found, so the current size stays.
                int textSize = a.getDimensionPixelSize(0, 0);
                if (textSize != 0) {
                    // textSize is already expressed in pixels
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                a.recycle();
                // Measures a second time because wrapping and the new size change the height the
                // title needs.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
