/*
 * A CheckBox that takes its typeface from the ac_font value of the FontCheckBox styleable, applied
 * through TypefaceLoader.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import hr.telleza.android.R;
import hr.telleza.android.widget.text.TypefaceLoader;

public class FontCheckBox extends CheckBox
{
	public FontCheckBox(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// FontCheckBoxStyle is the default style attribute, so a theme can supply ac_font.
		applyFont(attrs, R.attr.FontCheckBoxStyle);
	}
	
	public FontCheckBox(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		applyFont(attrs, defStyle);
	}
	
    private void applyFont(AttributeSet attrs, int defStyle) 
    {
    	// Edit mode skips font loading; a null font keeps the default typeface.
    	if(this.isInEditMode()) 
    		return;	    	           
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontCheckBox, defStyle, 0);
        String font = obtainStyledAttributes.getString(R.styleable.FontCheckBox_ac_font);
        
        if(font != null)
        	TypefaceLoader.applyFont(this, font);
        
        obtainStyledAttributes.recycle();
    }
}
