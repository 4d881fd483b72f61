/*
 * Equalises the heights of the Button children in a horizontal bar after layout. When the frame
 * changes, onLayout finds the tallest Button and gives every other Button zero width, that height
 * and weight 1. Children that are not Buttons are skipped.
 */
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * This views provides making the buttons as large as the highest button.
 */
public class ButtonsBarLayout extends LinearLayout {
    public ButtonsBarLayout(Context context) {
        super(context);
    }

    public ButtonsBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonsBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only runs when this view's size or position changed, so an unchanged layout pass does
        // not reassign the parameters.
        if (changed) {
            int maxHeight = 0;
            int biggestButton = -1;
            LayoutParams params;
            ArrayList<Button> array = new ArrayList<Button>(3);
            for (int i = 0; i < this.getChildCount(); ++i) {
                View v = this.getChildAt(i);
                if (!(v instanceof Button)) {
                    continue;
                }

                // The comparison is strictly greater, so among equal heights the first Button
                // keeps the index. For heights 40, 60 and 50 this gives maxHeight 60 and
                // biggestButton 1.
                if (v.getHeight() > maxHeight) {
                    maxHeight = v.getHeight();
                    biggestButton = array.size();
                }
                array.add((Button)v);
            }
            if (array.size() > 0) {
                // One LayoutParams instance is shared by all the other Buttons, while the tallest
                // keeps its own params.
                params = new LayoutParams(0, maxHeight, 1.0f);
                for (int i = 0; i < array.size(); ++i) {
                    if (biggestButton != i) {
                        array.get(i).setLayoutParams(params);
                    }
                }
            }
        }
    }
}
