/*
 * A custom View that draws its slices as ring segments across the upper half of a circle, each
 * taking a share of 180 degrees in proportion to its value. Every onDraw rebuilds each slice's
 * Path and clip rectangle, and onTouchEvent later hit-tests against those same objects, so touches
 * are ignored until the first draw has run. A finger pressed on a slice records its index in
 * selectedIndex, which the next draw uses to paint that slice in its shaded colour when a listener
 * is set. Lifting or cancelling the gesture clears the selection.
 */
package hr.telleza.android.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import hr.telleza.android.jimba.CaRs.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PieGraph extends View {

	public interface SliceCallback {}
		
	private ArrayList slices = new ArrayList();
	private Paint paint = new Paint();
	private int selectedIndex = -1;
	private boolean drawn = false;
	private RectF bounds = new RectF();
	
	private float ratio;
	private int padding;
	private SliceCallback sliceListener;
	private Bitmap backgroundImage = null;
	private Point backgroundOffset = new Point(0, 0);
	private boolean centerBackground = false;
	private int defaultSize = 300;
	
	public PieGraph(Context context) {
		this(context, null);
	}

	public PieGraph(Context context, AttributeSet attrs) {
		this(context, attrs, 0);	
	}

	public PieGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PieGraph, 0, 0);

		// The first styleable value sets the inner radius as a fraction of 255: 0 draws solid
		// wedges, and 128 puts the hole at about half the outer radius.
		this.ratio = a.getFloat(0, 0f);
		// This padding is used both as pixels taken off the outer radius and as degrees of gap at
		// the start of each slice.
		this.padding = a.getDimensionPixelSize(1, 0);
		a.recycle();
	}	
	
	/**
	 * A slice spanning exactly 180 degrees, the only slice or the sole one with a nonzero value,
	 * gets addArc, which begins a new contour. Any other slice gets arcTo, which joins the arc to
	 * the path's current point so the outer and inner arcs form one outline.
	 */
	private static void addArcCompat(Path path, RectF rectf, float angleSpan, float startAngle, float sweepAngle) {
		if(angleSpan == 180) {
			path.addArc(rectf, startAngle, sweepAngle);
		} else {
			path.arcTo(rectf, startAngle, sweepAngle);
		}		
	}

	/**
	 * Sets padding to 1, which insets the radius by one pixel and opens a one-degree gap before
	 * each slice.
	 */
	public final void resetPadding() {
		this.padding = 1;

		postInvalidate();
	}

	public final void setRatio(float ratio) {
		this.ratio = ratio;
		
		postInvalidate();
	}

	public final void addSlice(PieSlice slice) {
		this.slices.add(slice);
		
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(0);
		paint.reset();
		paint.setAntiAlias(true);

		if(backgroundImage != null) { 
			if(centerBackground) {
				backgroundOffset.set(getWidth()/2 - backgroundImage.getWidth()/2, getHeight()/2 - backgroundImage.getHeight()/2);
			}
			canvas.drawBitmap(this.backgroundImage, backgroundOffset.x, backgroundOffset.y, paint);
		}

		// Android measures angles clockwise from three o'clock, so starting at 180 and sweeping
		// positive fills the top half from left to right.
		float prevAngle = 180;

		// The outer radius is half the smaller side, so the chart fits in a non-square view. With
		// a 300x200 view this gives cx 150, cy 100 and a radius of 100.
		float cx = getWidth()/2, cy = getHeight()/2, externalRadius = (cx < cy)?cx:cy; 
		float total = 0, angleSpan, innerRadius;

		externalRadius-=padding;
		// For example, a radius of 140 after padding with a ratio of 128 gives an inner radius of
		// 140*128/255, about 70.3.
		innerRadius=externalRadius * ratio / 255;

		// A zero total makes every span NaN, because the division is done in floats.
		for(Iterator it = slices.iterator(); it.hasNext();) {
			total += ((PieSlice)it.next()).getValue();
		}

		int index = 0;
		
		Iterator it = slices.iterator();

		while(it.hasNext()) {
			PieSlice slice = (PieSlice)it.next();
			Path path = slice.getPath();
			path.reset();

			if(selectedIndex == index && sliceListener != null)
				paint.setColor(slice.getShadedColor());
			else
				paint.setColor(slice.getColor());

			// With values 1 and 3 the total is 4, so the slices span 45 and 135 degrees.
			angleSpan = 180 * (slice.getValue()/total);

			bounds.set(cx-externalRadius, cy-externalRadius, cx+externalRadius, cy+externalRadius);
					
			// With padding 2 and a 45-degree first slice, the outer arc starts at 182 and sweeps
			// 43 degrees. The inner arc at the next step then runs back from 225 by -43, closing
			// the segment.
			addArcCompat(path, bounds, angleSpan, prevAngle+padding, angleSpan-padding);
			bounds.set(cx-innerRadius, cy-innerRadius, cx+innerRadius, cy+innerRadius);
			addArcCompat(path, bounds, angleSpan, prevAngle+padding+(angleSpan-padding), -(angleSpan-padding));
			path.close();

			// The region only stores the outer bounding square. onTouchEvent uses it as the clip
			// when turning the path into a hit area.
			slice.getRegion().set((int)(cx-externalRadius), (int)(cy-externalRadius), (int)(cx+externalRadius), (int)(cy+externalRadius));

			canvas.drawPath(path, paint);

			prevAngle+=angleSpan;

			index++;
		} // end of draw loop

		// This flag lets onTouchEvent trust that every slice path has been built.
		drawn=true;
	} // end of onDraw

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(drawn) {
			Point point = new Point();
			point.x = (int) event.getX();
			point.y = (int) event.getY();

			Region region = new Region();
			int index = 0;

			Iterator it = slices.iterator();

			while(it.hasNext()) {
				PieSlice slice = (PieSlice)it.next();
				// The region becomes the slice's filled outline, clipped to its bounding square.
				region.setPath(slice.getPath(), slice.getRegion());

				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each slice containing the point overwrites selectedIndex, so if slices
					// overlap, the later one in the list wins.
					if(region.contains(point.x, point.y)) {
						selectedIndex = index;
						postInvalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
					// SliceCallback declares no method, so a release on the selected slice is only hit-tested
					if(index == selectedIndex && sliceListener != null) {
						region.contains(point.x, point.y);
					}
					break;
				default:
					break;
				}

				index++;
			}
		}

		event.getAction();
		// An up or cancel action always clears the highlight, whether or not any slice was hit.
		if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			selectedIndex = -1;
			postInvalidate();
		}

		// Returning true claims the gesture, so this view keeps receiving the move, up and cancel
		// events.
		return true;
	}

}
