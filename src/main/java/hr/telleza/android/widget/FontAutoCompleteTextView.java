/*
 * An AutoCompleteTextView whose typeface comes from the ac_font value of the
 * FontAutoCompleteTextView styleable, applied through TypefaceLoader once the superclass
 * constructor has run.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import hr.telleza.android.R;
import hr.telleza.android.widget.text.TypefaceLoader;

public class FontAutoCompleteTextView extends AutoCompleteTextView 
{
	public FontAutoCompleteTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// FontAutoCompleteTextViewStyle serves as the default style attribute, so a theme can give
		// every instance a font.
		applyFont(attrs, R.attr.FontAutoCompleteTextViewStyle);
	}
	
	public FontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		applyFont(attrs, defStyle);
	}
		
    private void applyFont(AttributeSet attrs, int defStyle) 
    {
    	// Nothing is loaded in the layout editor; a missing ac_font leaves the platform typeface
    	// in place.
    	if(this.isInEditMode()) 
    		return;	    	           
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontAutoCompleteTextView, defStyle, 0);
        String font = obtainStyledAttributes.getString(R.styleable.FontAutoCompleteTextView_ac_font);
        
        if(font != null)
        	TypefaceLoader.applyFont(this, font);
        
        obtainStyledAttributes.recycle();
    }
}
