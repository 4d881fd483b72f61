/*
 * Button that swallows clicks arriving too soon after the previous attempt. initDelay reads the
 * gap in milliseconds from a styled attribute and then from a plain attribute that overrides it,
 * and performClick compares the current time with lastClickTime before letting a click through.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.R;

public class DelayButton extends FontButton {
	/**
	 * Minimum gap in milliseconds between accepted clicks, kept when no attribute sets it.
	 */
	private long delay = 1001;
	private long lastClickTime = -1;
	
	public DelayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initDelay(context, attrs, -1);
	}

	public DelayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initDelay(context, attrs, defStyle);
	}
	
	private void initDelay(Context context, AttributeSet attrs, int defStyle) {
		// Read from style definition
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DelayButton, defStyle, 0);
		final int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.DelayButton_delay) {
				this.delay = a.getInt(attr, 1000);
				break;
			}
		}
		a.recycle();
		
		// Read passed values (these will override style)
		if (attrs != null) {
			String delay = attrs.getAttributeValue(null, "delay");
			// A non-numeric value makes parseInt throw NumberFormatException during inflation.
			if(delay != null) this.delay = Integer.parseInt(delay);
		}
		
		if(AppConstants.MOCK_SERVER)
			Log.d("DelayButton", toString() + " delay=" + delay);
	}
    
	@Override
	public boolean performClick() {
		if(AppConstants.MOCK_SERVER)
			Log.d("DelayButton", "performClick - " + lastClickTime);
		try {
			// The finally block stamps every attempt, blocked or not. With a delay of 1000, taps
			// at 0, 600 and 1500 ms go: pass, block with a restamp to 600, then block again
			// because 600 plus 1000 is not below 1500. A tap exactly delay ms later is blocked
			// too.
			if(lastClickTime == -1 || (lastClickTime + this.delay < System.currentTimeMillis())) {
				if(AppConstants.MOCK_SERVER)
					Log.d("DelayButton", "performClick ok");
				return super.performClick();
			} else {
				if(AppConstants.MOCK_SERVER)
					Log.d("DelayButton", "performClick block");
				return false;
			}
		} finally {
			lastClickTime = System.currentTimeMillis();
		}
	}
}
