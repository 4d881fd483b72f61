/*
 * A TextView whose typeface is taken from the ac_font value of the FontTextView styleable and
 * applied with TypefaceLoader after construction.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import hr.telleza.android.R;
import hr.telleza.android.widget.text.TypefaceLoader;

public class FontTextView extends TextView
{
	public FontTextView(Context context)
	{
		super(context);
		// Without attributes, only the theme style behind FontTextViewStyle can provide ac_font.
		applyFont(null, R.attr.FontTextViewStyle);
	}
	
	public FontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFont(attrs, R.attr.FontTextViewStyle);
	}
	
	public FontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(attrs, defStyle);
	}
	
    private void applyFont(AttributeSet attrs, int defStyle) 
    {
    	// Edit mode skips loading; a null font keeps the platform typeface, and the TypedArray is
    	// recycled either way.
    	if(this.isInEditMode()) 
    		return;	    	           
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);
        String font = obtainStyledAttributes.getString(R.styleable.FontTextView_ac_font);
        
        if(font != null)
        	TypefaceLoader.applyFont(this, font);
        
        obtainStyledAttributes.recycle();
    }
}
