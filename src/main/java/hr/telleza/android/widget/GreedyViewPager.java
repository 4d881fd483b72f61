/*
 * A ViewPager that keeps a swipe once the gesture scrolls more horizontally than vertically. It
 * then asks its parent not to intercept touch events until the finger is lifted.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GreedyViewPager extends ViewPager {
	
	private boolean disallowIntercept = false;
	
	private GestureDetector gestureDetector = new GestureDetector(getContext(), new HorizontalScrollListener());

	public GreedyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean previousStatus = disallowIntercept;
		if(!disallowIntercept) disallowIntercept = gestureDetector.onTouchEvent(ev);
		if(ev.getAction() == MotionEvent.ACTION_UP) disallowIntercept = false;
		// The parent is told only when the flag changes: false to true on the first mostly
		// horizontal scroll, back to false on ACTION_UP.
		if(previousStatus != disallowIntercept) {
			this.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
		}
		return super.onTouchEvent(ev);
	}
	
	private static final class HorizontalScrollListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Example: distanceX 12 and distanceY 5 count as horizontal.
			return Math.abs(distanceX) > Math.abs(distanceY);
		}
	}
}
