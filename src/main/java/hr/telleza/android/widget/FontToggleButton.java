/*
 * A ToggleButton that sets its typeface from the ac_font value of the FontToggleButton styleable
 * through TypefaceLoader.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import hr.telleza.android.R;
import hr.telleza.android.widget.text.TypefaceLoader;

public class FontToggleButton extends ToggleButton
{
	public FontToggleButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// FontToggleButtonStyle is the default style attribute, so a theme can choose the font.
		applyFont(attrs, R.attr.FontToggleButtonStyle);
	}
	
	public FontToggleButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(attrs, defStyle);
	}
	
    private void applyFont(AttributeSet attrs, int defStyle) 
    {
    	// No font is loaded in the layout editor or when ac_font is unset.
    	if(this.isInEditMode()) 
    		return;	    	           
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontToggleButton, defStyle, 0);
        String font = obtainStyledAttributes.getString(R.styleable.FontToggleButton_ac_font);
        
        if(font != null)
        	TypefaceLoader.applyFont(this, font);
        
        obtainStyledAttributes.recycle();
    }
}
