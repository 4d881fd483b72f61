/*
 * Subclass of FontTextView whose two constructors pass the context, XML attributes and style
 * straight to the superclass. It also creates a Handler bound to the Looper of the thread that
 * constructs it.
 */
package hr.telleza.android.jimba.animation;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import hr.telleza.android.widget.FontTextView;

public class AnimationTextView extends FontTextView {
    private Handler handler = new Handler();
    boolean animating = false;
    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
