/*
 * An EditText that takes its typeface from ac_font and lets subclasses stop offering the soft
 * keyboard. disableSoftInput switches keyboard-on-focus off through the platform setter where the
 * API level has one. It also makes onCheckIsTextEditor report false in every case, so the view no
 * longer presents itself as a text editor.
 */
package hr.telleza.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import hr.telleza.android.AppConstants;
import hr.telleza.android.R;
import hr.telleza.android.widget.text.TypefaceLoader;

import java.lang.reflect.InvocationTargetException;

public class FontEditText extends EditText
{
	private static final String TAG = FontEditText.class.getSimpleName();
	/**
	 * Computed once when the class loads: true on API 14 and above.
	 */
	private static final boolean softInputApiSupported = isSoftInputFocusApi();
	
	@SuppressWarnings("deprecation")
	@TargetApi(4)
	private static boolean isSoftInputFocusApi()
	{
		try
		{
			if (Build.VERSION.SDK_INT >= 14)
				return true;
			else
				return false;
		}
		catch (Exception x)
		{
			return false;
		}
	}
	
	/**
	 * Must be called after this class's constructor: the softInputEnabled initializer runs then
	 * and would set the flag back to true.
	 */
	protected final void disableSoftInput()
	{
		if (softInputApiSupported)
		{
			// Below API 16 the name setSoftInputShownOnFocus is tried. The setter is looked up by
			// reflection and called with false, and failures are logged only under
			// AppConstants.DEBUG_LOGGING.
			String setSoftInputMethod = "setSoftInputShownOnFocus";
			if (Build.VERSION.SDK_INT >= 16)
				setSoftInputMethod = "setShowSoftInputOnFocus";
			
			try
			{
				getClass()
						.getMethod(setSoftInputMethod, boolean.class)
						.invoke(this, false);
			}
			catch (NoSuchMethodException e)
			{
				if(AppConstants.DEBUG_LOGGING) Log.e(TAG, "error invoking setShowSoftInputOnFocus", e);
			}
			catch (InvocationTargetException e)
			{
				if(AppConstants.DEBUG_LOGGING) Log.e(TAG, "error invoking setShowSoftInputOnFocus", e);
			}
			catch (IllegalAccessException e)
			{
				if(AppConstants.DEBUG_LOGGING) Log.e(TAG, "error invoking setShowSoftInputOnFocus", e);
			}
		}
		softInputEnabled = false;		
	}
	
	private boolean softInputEnabled = true;
	private boolean textEditorActive = true;

	public FontEditText(Context context, AttributeSet attr)
	{
		super(context, attr);
		applyFont(attr, R.attr.FontEditTextStyle);
	}
	

	
	public FontEditText(Context context, AttributeSet attr, int defStyle)
	{
		super(context, attr, defStyle);
		applyFont(attr, defStyle);
	}
	


	public FontEditText(Context context)
	{
		super(context);
		applyFont(null, R.attr.FontEditTextStyle);
	}

	private void applyFont(AttributeSet attrs, int defStyle) 
    {
    	if(this.isInEditMode()) 
    		return;	    	           
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontEditText, defStyle, 0);
        String font = obtainStyledAttributes.getString(R.styleable.FontEditText_ac_font);
        
        if(font != null)
        	TypefaceLoader.applyFont(this, font);
        
        obtainStyledAttributes.recycle();
    }
	
	@Override
	public boolean onCheckIsTextEditor()
	{
		return softInputEnabled && textEditorActive;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only when soft input is disabled and no setter exists is textEditorActive cleared around
		// the superclass touch handling, then restored.
		if (!softInputEnabled && !softInputApiSupported)
		{
			textEditorActive = false;
			boolean result = super.onTouchEvent(event);
			textEditorActive = true;
			return result;
		}
		else
			return super.onTouchEvent(event);
	}
}
