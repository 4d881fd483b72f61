/*
 * A Button that reads ac_font from the FontButton styleable after construction and, when it is
 * set, hands it to TypefaceLoader.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import hr.telleza.android.R;
import hr.telleza.android.widget.text.TypefaceLoader;

public class FontButton extends Button
{
	public FontButton(Context context)
	{
		super(context);
		// With no attributes, only the theme style named by FontButtonStyle can supply ac_font.
		applyFont(null, R.attr.FontButtonStyle);
	}
	
	public FontButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFont(attrs, R.attr.FontButtonStyle);
	}
	
	public FontButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(attrs, defStyle);
	}
	
	private void applyFont(AttributeSet attrs, int defStyle) 
    {
    	// Skipped in the layout editor's edit mode; the TypedArray is recycled whether or not a
    	// font was found.
    	if(this.isInEditMode()) 
    		return;	    	           
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontButton, defStyle, 0);
        String font = obtainStyledAttributes.getString(R.styleable.FontButton_ac_font);
        
        if(font != null)
        	TypefaceLoader.applyFont(this, font);
        
        obtainStyledAttributes.recycle();
    }
}
