/*
 * Image button that ignores clicks arriving within delay milliseconds of the previous attempt. It
 * reads the delay from the same styleable as DelayButton, lets a plain attribute override it, and
 * performClick applies the time check, logging only when AppConstants.MOCK_SERVER is set.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageButton;

import hr.telleza.android.AppConstants;
import hr.telleza.android.R;

public class DelayImageButton extends ImageButton {
	/**
	 * Default gap in milliseconds, replaced by the styled or plain delay attribute.
	 */
	private long delay = 1001;
	private long lastClickTime = -1;
	
	public DelayImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initDelay(context, attrs, -1);
	}

	public DelayImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initDelay(context, attrs, defStyle);
	}
	
	private void initDelay(Context context, AttributeSet attrs, int defStyle) {
		// Read from style definition
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DelayButton, defStyle, 0);
		final int N = a.getIndexCount();
		// The loop stops at the delay entry, and the other attributes in the styleable are
		// skipped.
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
			if(delay != null) this.delay = Integer.parseInt(delay);
		}
		
		if(AppConstants.MOCK_SERVER)
			Log.d("DelayImageButton", toString() + " delay=" + delay);
	}
    
	@Override
	public boolean performClick() {
		if(AppConstants.MOCK_SERVER)
			Log.d("DelayImageButton", "performClick - " + lastClickTime);
		try {
			// The first click always passes. After that a click passes only when more than delay
			// ms have gone by since the last attempt, and the finally block records every attempt,
			// so blocked taps also restart the wait.
			if(lastClickTime == -1 || (lastClickTime + this.delay < System.currentTimeMillis())) {
				if(AppConstants.MOCK_SERVER)
					Log.d("DelayImageButton", "performClick ok");
				return super.performClick();
			} else {
				if(AppConstants.MOCK_SERVER)
					Log.d("DelayImageButton", "performClick block");
				return false;
			}
		} finally {
			lastClickTime = System.currentTimeMillis();
		}
	}
}
