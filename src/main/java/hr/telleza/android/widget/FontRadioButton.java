/*
 * A RadioButton that loads its typeface from the ac_font value of the FontRadioButton styleable
 * using TypefaceLoader.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import hr.telleza.android.R;
import hr.telleza.android.widget.text.TypefaceLoader;

public class FontRadioButton extends RadioButton
{
	public FontRadioButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// FontRadioButtonStyle is passed as the default style attribute, so a theme can set the
		// font.
		applyFont(attrs, R.attr.FontRadioButtonStyle);
	}
	
	public FontRadioButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(attrs, defStyle);
	}
	
    private void applyFont(AttributeSet attrs, int defStyle) 
    {
    	// Nothing is loaded in edit mode or when ac_font is missing.
    	if(this.isInEditMode()) 
    		return;	    	           
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontRadioButton, defStyle, 0);
        String font = obtainStyledAttributes.getString(R.styleable.FontRadioButton_ac_font);
        
        if(font != null)
        	TypefaceLoader.applyFont(this, font);
        
        obtainStyledAttributes.recycle();
    }
}
