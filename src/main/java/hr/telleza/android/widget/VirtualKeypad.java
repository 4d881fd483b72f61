/*
 * A ten-digit PIN keypad inflated from pin_virtualkeypad, whose digit buttons are assigned digits
 * in an order shuffled with SecureRandom unless shuffling is turned off. Each digit button shows
 * its digit and carries the matching KeyEvent key code as its tag, along with that digit's content
 * description. The delete and left buttons are tagged KEYCODE_DEL and KEYCODE_ENTER, and the left
 * button's text, enabled state and visibility come from the VirtualPad attributes. Clicks give a
 * keyboard haptic tap and read the tag when a listener is set. onMeasure caps the keypad's height
 * at maxHeight.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import hr.telleza.android.AppConstants;
import hr.telleza.android.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VirtualKeypad extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = VirtualKeypad.class.getSimpleName();
	
	public interface KeyCallback {
		
	}
	
	/**
	 * onClick reads the key code from the clicked view's tag only when this is non-null.
	 */
	private KeyCallback listener = null;
	
	private Button leftButton = null;
	
	/**
	 * -1 turns off the clamp in onMeasure. When the maxHeight attribute is given, its value
	 * replaces it.
	 */
	private int maxHeight = -1;
	
	
	
	/**
	 * When true, every click on a keypad button performs a KEYBOARD_TAP haptic before anything
	 * else.
	 */
	private boolean hapticFeedback = true;
	
	/**
	 * 0 means not yet computed; otherwise it holds the smallest top margin onMeasure has applied,
	 * so repeated passes do not keep adding to it.
	 */
	private int baseTopMargin = 0;
	
	
	public VirtualKeypad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public VirtualKeypad(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Returns null unless MOCK_SERVER is set, which is also the only case in which onMeasure
	 * builds the log line that uses it.
	 */
	private static String measureModeName(int mode){
		String name = null;
		if (AppConstants.MOCK_SERVER)
			switch (mode) {
				case MeasureSpec.AT_MOST:
					name = "AT_MOST";
					break;
				case MeasureSpec.UNSPECIFIED:
					name = "UNSPECIFIED";
					break;
				case MeasureSpec.EXACTLY:
					name = "EXACTLY";
					break;
				default:
					name = "DEFAULT";
					break;
			}
		return name;
	}

	
	/**
	 * Defaults are a visible, disabled left button with no text and shuffling on; each is replaced
	 * by the matching VirtualPad attribute when attrs is non-null.
	 */
	private void init(Context context, AttributeSet attrs){
		
		//set default value
		boolean leftButtonVisible = true;
		boolean leftButtonEnabled = false;
		String leftButtonText = null;
		boolean shuffle = true;
		
		if (attrs != null) {
			TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.VirtualPad);
			maxHeight = styledAttrs.getDimensionPixelSize(R.styleable.VirtualPad_maxHeight, -1);
			leftButtonVisible = styledAttrs.getBoolean(R.styleable.VirtualPad_leftButtonVisible, true);
			leftButtonEnabled = styledAttrs.getBoolean(R.styleable.VirtualPad_leftButtonEnabled, false);
			leftButtonText = styledAttrs.getString(R.styleable.VirtualPad_leftButtonText);
			shuffle = styledAttrs.getBoolean(R.styleable.VirtualPad_shuffle, true);
			
			
			
			styledAttrs.recycle();
		}
		
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view is what lets the findViewById calls below find Pin0 to Pin9,
		// PinDel and PinLeft as children.
		inflater.inflate(R.layout.pin_virtualkeypad, this);
		
		
		List<Integer> digits = new ArrayList<Integer>(10);
		
		for (int i = 0; i < 10; i++) {
			digits.add(i);
		}
		
		// Without shuffling, button Pin i shows digit i. With it, the order comes from
		// SecureRandom, so the layout cannot be predicted from one showing to the next.
		if (shuffle)
			Collections.shuffle(digits, new SecureRandom());
		

		int[] btnArray = new int[10];
		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i] = digits.get(i);
		}
		
		
		int[] btnDigit = {R.id.Pin0, R.id.Pin1, R.id.Pin2, R.id.Pin3,R.id.Pin4,R.id.Pin5, R.id.Pin6, R.id.Pin7,R.id.Pin8,R.id.Pin9};	
		int[] btnDescriptions = {R.string.pin_presenter_0_button_content_description,
								R.string.pin_presenter_1_button_content_description,
								R.string.pin_presenter_2_button_content_description,
								R.string.pin_presenter_3_button_content_description,
								R.string.pin_presenter_4_button_content_description,
								R.string.pin_presenter_5_button_content_description,
								R.string.pin_presenter_6_button_content_description,
								R.string.pin_presenter_7_button_content_description,
								R.string.pin_presenter_8_button_content_description,
								R.string.pin_presenter_9_button_content_description};

		// Button i gets digit btnArray[i]; if btnArray[0] is 7, Pin0 shows "7", is tagged
		// KEYCODE_7 and gets digit 7's description. The description is looked up by digit, not by
		// button position.
		for (int i = 0; i < btnDigit.length; i++) {
			Button b = (Button) findViewById(btnDigit[i]);
			int digit = btnArray[i];
			b.setText(String.valueOf(digit));
			int keyCode;
			switch (digit) {
				case 0:
					keyCode = KeyEvent.KEYCODE_0;
					break;
				case 1:
					keyCode = KeyEvent.KEYCODE_1;
					break;
				case 2:
					keyCode = KeyEvent.KEYCODE_2;
					break;
				case 3:
					keyCode = KeyEvent.KEYCODE_3;
					break;
				case 4:
					keyCode = KeyEvent.KEYCODE_4;
					break;
				case 5:
					keyCode = KeyEvent.KEYCODE_5;
					break;
				case 6:
					keyCode = KeyEvent.KEYCODE_6;
					break;
				case 7:
					keyCode = KeyEvent.KEYCODE_7;
					break;
				case 8:
					keyCode = KeyEvent.KEYCODE_8;
					break;
				case 9:
					keyCode = KeyEvent.KEYCODE_9;
					break;
				default:
					keyCode = 165;
					break;
			}
			b.setTag(keyCode);
			
			b.setContentDescription(getContext().getString(btnDescriptions[digit])); 
			
			b.setOnClickListener(this);


		}		
		

		ImageButton imgButton = (ImageButton) findViewById(R.id.PinDel);
		// Tagged with the key code so onClick can treat delete the same way as the digit buttons.
		imgButton.setTag(KeyEvent.KEYCODE_DEL);
		imgButton.setOnClickListener(this);
		
		leftButton = (Button) findViewById(R.id.PinLeft);
		leftButton.setTag(KeyEvent.KEYCODE_ENTER);
		leftButton.setOnClickListener(this);
		leftButton.setText(leftButtonText);
		leftButton.setEnabled(leftButtonEnabled);
		// INVISIBLE, unlike GONE, keeps the button's space in the layout, so the other keys do not
		// shift when it is hidden.
		leftButton.setVisibility(leftButtonVisible ? View.VISIBLE : View.INVISIBLE);
		
	}
	
		@Override
	public void onClick(View v) {
		if (hapticFeedback) {
			v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
		}
		
		if (listener != null) {
			// Every button given this listener in init was tagged with an Integer key code, so the
			// cast holds for them.
			int keyCode = (Integer)v.getTag();
			switch (keyCode) {
				default:
					break;
			}
		}
	}
	
	
	/**
	 * Applies only when maxHeight is set and the offered height exceeds it. For an EXACTLY spec,
	 * the layout's top margin grows by the excess instead. For example, 900 offered with a max of
	 * 600 and a margin of 0 gives a margin of 300. The first child is then remeasured to 600. Any
	 * other mode is simply clamped to an exact maxHeight.
	 */
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		View v = null;
		if (AppConstants.MOCK_SERVER)
			Log.e(TAG, "onMeasure width="+MeasureSpec.getSize(widthMeasureSpec)+ " wt:"+measureModeName(MeasureSpec.getMode(widthMeasureSpec))+ " height="+MeasureSpec.getSize(heightMeasureSpec)+ " ht:"+measureModeName(MeasureSpec.getMode(heightMeasureSpec)));

		if (maxHeight >= 0 && heightSize > maxHeight) {
			if (heightMode == MeasureSpec.EXACTLY) {
				MarginLayoutParams lp = (MarginLayoutParams)getLayoutParams();
				int diff = heightSize - maxHeight;
				if (baseTopMargin == 0) {
					baseTopMargin = lp.topMargin + diff;
				}
				// Taking the minimum keeps the margin stable. On a second pass with 900 still
				// offered and the margin now 300, 300 + 300 = 600 loses to the stored 300.
				baseTopMargin = Math.min(baseTopMargin, lp.topMargin + diff);
				lp.topMargin = baseTopMargin;
				v = getChildAt(0);
			} else {
				heightSize = maxHeight;
				heightMode = MeasureSpec.EXACTLY;
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
		// After the normal measure, the first child is remeasured to exactly maxHeight, leaving
		// the excess height to the top margin set above.
		if (v != null) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
			measureChild(v, widthMeasureSpec, heightMeasureSpec);
		}
	}

}
