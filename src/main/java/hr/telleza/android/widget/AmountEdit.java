/*
 * Shows a monetary amount stored as a long count of the smallest currency unit, and always
 * rebuilds the text from that number. Construction reads attributes in three passes: styleable,
 * plain namespace-less, then the themed default style. It then sets the input type and installs an
 * AmountFilter and an AmountTextWatcher, each given this instance. formatText turns value into
 * grouped digits with a fixed number of decimals plus the currency sign, setting updating around
 * its setText; setValue, setCurrency, setDecimalPlaces and state restore all end in it.
 * parseAmount goes the other way, from formatted text to a double, and copy, paste and cursor
 * placement are handled here too.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

import hr.telleza.android.AppConstants;
import hr.telleza.android.R;
import hr.telleza.android.utils.StringUtils;

/**
 * {@link FontEditText} implementation for editing currency amounts.
 * It always displays leading zeros to preserve the standard monetary value display format.
 * User input numbers are taken as monetary values - with representation and rounding considerations taken into account.
 * Class supports XML configuration..
 */
public class AmountEdit extends FontEditText {
	private static final String TAG = "AMOUNT_EDIT";
	private char decimalSeparator = ',';
	private String thousandsSeparator = ".";
	private int decimalPlaces = 2;;

	/**
	 * scale and divisor both hold 10 to the power of decimalPlaces. divisor is the rounded long
	 * used to split value in formatText, and scale is the double used to turn value into whole
	 * units. With 2 decimals both are 100.
	 */
	double scale = 100;
	long divisor = 100;
	String currency = "";
	/**
	 * 0 puts the currency after the number with a space; any other value puts it before.
	 */
	int currencyGravity = 0;
	/**
	 * True only for the duration of formatText's setText call.
	 */
	boolean updating = false;
	boolean changed = false;
	
	/**
	 * Amount in the smallest currency unit; 1234.56 with two decimals is stored as 123456.
	 */
	long value;
	/**
	 * Compared directly with value, so it is in the same smallest units; -1 turns clamping off in
	 * setClamped.
	 */
	private long maxAmount = -1;	// maksimalni iznos transakcije, klampiranje nakon promjene ucitanog teksta
	
	public AmountEdit(Context context) {
		super(context);
		// Null attrs means only the themed default-style pass at the end of readAttributes can set
		// anything.
		readAttributes(null);
	}
	
	public AmountEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}
		
	public AmountEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}
	
	private void setDecimalPlaces(int decPlaces) {
		decimalPlaces = decPlaces;
		// The text is reformatted at once, so it reflects the new places even before the filter
		// and watcher are installed.
		scale = Math.pow(10, decPlaces);
		divisor = Math.round(scale);
		formatText();
	}
	
	private void readAttributes(AttributeSet attrs) {
		//only perform if ran on device, not in layout editor
		if (isInEditMode()) return;
		
		value = 0;
		currency = "";

		// Later passes overwrite earlier ones. An unparsable number is swallowed, so the previous
		// value stays.
		if (attrs != null) { 
			TypedArray styledAttributes;
	        styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.AmountEdit);
	        
			String property;
			
			property = styledAttributes.getString(R.styleable.AmountEdit_currency);
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Currency attribute from style: " + property);
	        }	        	        
	        if (property != null) currency = property;
	        
	        property = styledAttributes.getString(R.styleable.AmountEdit_currencyGravity);
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Currency gravity attribute from style: " + property);
	        }	        	        
	        if (property != null) {
	        	try {
	        		currencyGravity = Integer.parseInt(property);
	        	} catch (NumberFormatException nfe) {
	        	}
	        }

	        property = styledAttributes.getString(R.styleable.AmountEdit_thousandsSeparator);
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Thousands separator attribute from style: " + property);
	        }
	        if (property != null) thousandsSeparator = property;
	        
	        property = styledAttributes.getString(R.styleable.AmountEdit_decimalSeparator);
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Decimal separator attribute from style: " + property);
	        }	        
	        if (property != null) decimalSeparator = property.charAt(0);
	        
	        property = styledAttributes.getString(R.styleable.AmountEdit_decimalPlaces);
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Number of decimal placese from style: " + property);
	        }	        
	        if (property != null) {
	        	try {
	        		setDecimalPlaces(Integer.parseInt(property));
	        	} catch (NumberFormatException nfe) {
	        	}
	        }
	        
	        property = styledAttributes.getString(R.styleable.AmountEdit_maxAmount);
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "maxAmount attribute: " + property);
	        }	        
	        if (property != null) {
	        	try {
	        		maxAmount = Long.parseLong(property);
	        	} catch (NumberFormatException nfe) {
	        	}
	        }	        
	        styledAttributes.recycle();
	        
	        // Plain (namespace-less) attributes are read as well
			property = attrs.getAttributeValue(null, "currency");
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Currency attribute: " + property);
	        }	        	        
	        if (property != null) currency = property;
	        
	        property = attrs.getAttributeValue(null, "curencyGravity");
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Currency gravity attribute: " + property);
	        }	        	        
	        if (property != null) {
	        	try {
	        		currencyGravity = Integer.parseInt(property);
	        	} catch (NumberFormatException nfe) {
	        	}
	        }

	        property = attrs.getAttributeValue(null, "thousandsSeparator");
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Thousands separator attribute: " + property);
	        }
	        if (property != null) thousandsSeparator = property;
	        
	        property = attrs.getAttributeValue(null, "decimalSeparator");
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Decimal separator attribute: " + property);
	        }	        
	        if (property != null) decimalSeparator = property.charAt(0);
	        
	        property = attrs.getAttributeValue(null, "decimalPlaces");
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "Number of decimal placese attribute: " + property);
	        }	        
	        if (property != null) {
	        	try {
	        		setDecimalPlaces(Integer.parseInt(property));
	        	} catch (NumberFormatException nfe) {
	        	}
	        }
	        
	        property = attrs.getAttributeValue(null, "maxAmount");
	        if (AppConstants.DEBUG_LOGGING) {
	        	Log.d(TAG, "maxAmount attribute: " + property);
	        }	        
	        if (property != null) {
	        	try {
	        		maxAmount = Long.parseLong(property);
	        	} catch (NumberFormatException nfe) {
	        	}
	        }	        

        }
        
        // This pass runs even when attrs is null and resolves values through the theme's
        // AmountEditStyle; any value it finds overrides both earlier passes. For currencyGravity
        // and decimalPlaces the current field is the default, so missing entries keep what was set
        // before.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AmountEdit, R.attr.AmountEditStyle, 0);
        
		String property;
		property = a.getString(R.styleable.AmountEdit_currency);
        if (property != null) currency = property;
        
        currencyGravity = a.getInt(R.styleable.AmountEdit_currencyGravity, currencyGravity);
                
        property = a.getString(R.styleable.AmountEdit_thousandsSeparator);
        if (property != null) thousandsSeparator = property;

        property = a.getString(R.styleable.AmountEdit_decimalSeparator);
        if (property != null && property.length() > 0) decimalSeparator = property.charAt(0);		
        
        // This is always called, so scale and divisor are recomputed and the text is reformatted
        // once more.
        setDecimalPlaces(a.getInt(R.styleable.AmountEdit_decimalPlaces, decimalPlaces));
        
        property = a.getString(R.styleable.AmountEdit_maxAmount);
        if (property != null) {
        	try {
        		maxAmount = Long.parseLong(property);
        	} catch (NumberFormatException nfe) {
        	}
        }	              
        
        a.recycle();
                      
        // When no hardware keyboard is available the phone keypad class is requested, otherwise
        // the number class.
        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        	setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
        	setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        
        // Stops the input method from replacing the layout with its full-screen extract editor.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		formatText();
		// setFilters replaces the whole filter array. The filter and watcher are added only after
		// formatText, so the initial text does not pass through them.
		setFilters(new InputFilter[] {new AmountFilter(this)});
		addTextChangedListener(new AmountTextWatcher(this));
	}
	
	private void setClamped(long newValue) {
		// Only an upper bound is applied; for example, maxAmount 50000 and newValue 70000 store
		// 50000.
		value = (maxAmount != -1) ? Math.min(maxAmount, newValue) : newValue;
	}
		
	final double parseAmount(String amount) {
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(TAG, "Before: " + amount);
		}
		// The character class removes every character that is neither a digit nor the decimal
		// separator, so "1.234,56 EUR" becomes "1234,56".
		String noLetters = amount.replaceAll("[\\D&&[^\\" + decimalSeparator + "]]", "");
		
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(TAG, "Stripped: " + noLetters);
		}
		
		if (decimalSeparator != '.') {
			// Double.parseDouble accepts only '.', so "1234,56" becomes "1234.56" and parses to
			// 1234.56.
			noLetters = noLetters.replaceAll(String.valueOf(decimalSeparator), ".");
		}
		double returnValue;
		try {
			returnValue = Double.parseDouble(noLetters);
		} catch (NumberFormatException nfe) {
			// When several separators survive, for example "1,2,3" turning into "1.2.3", all
			// non-digits are dropped and "123" parses to 123. If no digit is left at all, this
			// parse throws as well and the exception reaches the caller.
			returnValue = Double.parseDouble(noLetters.replaceAll("\\D", ""));
		}
		
		return returnValue;
	}
	
	/** Utility method to apply proper monetary formatting to current value. */
	final void formatText() {
	    // With two decimals and value 123456, aLong is 56 and wholeMoney is 1234.
	    long aLong = value % divisor;
	    long wholeMoney = value / divisor;
	    StringBuilder sb = new StringBuilder();
	    // Fraction digits are prepended right to left and padded with zeros, so value 5 gives
	    // "05".
	    for (int i = 0; i < decimalPlaces; i++) {
        	sb.insert(0,aLong % 10);
	    	aLong = aLong / 10;
	    }
	    sb.insert(0, decimalSeparator);
	    int count = 0;
	    // The count == 0 check forces one pass, so a zero whole part still prints "0", giving
	    // "0,05" for value 5.
	    while (wholeMoney > 0 || count == 0) {
	    	// A separator goes before every third digit counted from the right: 1234 becomes
	    	// "1.234", so 123456 ends as "1.234,56".
	    	if (count % 3 == 0 && count != 0 && thousandsSeparator != null && thousandsSeparator.length() > 0) {
	    		sb.insert(0,thousandsSeparator);
	    	}
	    	sb.insert(0,wholeMoney % 10);
	    	wholeMoney = wholeMoney / 10;
	    	count++;
	    }
	    
	    // For example, "1.234,56 EUR" with gravity 0 and "EUR 1.234,56" otherwise; an empty
	    // currency still adds the space.
	    if (currencyGravity == 0) {
	    	sb.append(' ');
	    	sb.append(currency);
	    }
	    else {
	    	sb.insert(0,' ');
	    	sb.insert(0,currency);
	    }
	    
	    if (AppConstants.DEBUG_LOGGING) Log.d(TAG, "blocking filter: " + sb.toString());
	    
	    updating = true;
	    setText(sb.toString());
	    if (AppConstants.DEBUG_LOGGING) Log.d(TAG, "unblocking filter: " + sb.toString());
	    updating = false;
	}
	
	/** @return The value entered into this control */
	public final double isSoftInputFocusApi() {
		// value divided by scale, for example 123456 / 100.0 = 1234.56.
		return value / scale;
	}
	
	/**
	 * Sets a new value of the amount to be shown in the edit control,
	 * limited to the maximum amount if one is set.
	 * @param newValue new value of the amount to be displayed
	 */
	public final void setValue(long newValue) {
		// Clamping comes before formatting, so the shown text never goes above maxAmount.
		setClamped(newValue);
		formatText();
	}
	
	/**
	 * Set value of this edittext by String; all characters that are not
	 * digits are ignored.
	 */
	@Deprecated
	public final void setValueText(String newValue) {
		if (AppConstants.DEBUG_LOGGING) Log.e(TAG, "Value:" + newValue + "<");
		StringBuilder b = new StringBuilder();
		if (newValue != null) {
			// Every non-digit, separators included, is dropped, so "12,50 EUR" gives 1250, shown
			// as "12,50" with two decimals. A digit run beyond the long range makes Long.valueOf
			// throw NumberFormatException.
			for (int i = 0; i < newValue.length(); i++) {
				if (Character.isDigit(newValue.charAt(i))) {
					b.append(newValue.charAt(i));
				}
			}
		}
		// Input with no digits, null included, sets zero.
		if (b.length() == 0) b.append("0");
		setValue(Long.valueOf(b.toString()));
	}
	
	/**
	 * @return current value as long number, in the smallest currency unit
	 */
	public final long getValue() {
		return value;
	}
	
	/**
	 * Sets the currency sign shown next to the amount number;
	 * null is treated as an empty sign.
	 * @param newValue new currency code, e.g. "EUR"
	 */
	public final void setCurrency(String newValue) {
		// Reformatting here shows the new sign at once.
		currency = StringUtils.nullToEmpty(newValue);
		formatText();
	}
	
	/** @return currency code used */
	public final String getCurrency() {
		return currency;
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		super.createContextMenu(menu);
		// Items are found by the platform ids and rewired only when they exist.
		MenuItem pasteItem = menu.findItem(android.R.id.paste);
		if (pasteItem != null) {
			pasteItem.setOnMenuItemClickListener(new AmountPasteListener(this));
		}
				
		MenuItem copyItem = menu.findItem(android.R.id.copy);
		if (copyItem != null) {
			copyItem.setOnMenuItemClickListener(new AmountCopyListener(this));
		}
	}
	

	public static class SavedState extends BaseSavedState {
	    private long savedValue;
	    /**
	     * Reads in the same order writeToParcel writes: superclass state first, then the long.
	     */
	    SavedState(Parcel in) {
	     super(in);
	     savedValue = in.readLong();
	    }
	    public SavedState(Parcelable superState) {
	     super(superState);
	    }
	    @Override
	    public int describeContents() {
	     return 0;
	    }
	    public void writeToParcel(Parcel out, int flags) {
	     super.writeToParcel(out, flags);
	     out.writeLong(savedValue);
	    }
	    public static final Parcelable.Creator CREATOR = new AmountEditStateCreator();
	   }

	@Override
	public void onRestoreInstanceState(Parcelable state) {
	    // States not created by this class go straight to the superclass.
	    if (!(state instanceof SavedState)) {
	     super.onRestoreInstanceState(state);
	     return;
	    }
	    SavedState ss = (SavedState) state;
	    super.onRestoreInstanceState(ss.getSuperState());
	    // value is set after the superclass restore, so formatText rebuilds the text from the
	    // saved number over whatever text the superclass restored.
	    value = ss.savedValue;
	    formatText();
	}
	@Override
	public Parcelable onSaveInstanceState() {
	    Parcelable superState = super.onSaveInstanceState();
	    SavedState ss = new SavedState(superState);
	    // Only value is saved.
	    ss.savedValue = value;
	    return ss;
	}
	
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
	 // Each selection change puts the cursor back at the end of the digits. With gravity 0 the
	 // trailing space and currency are skipped: "12,50 EUR" has length 9, so the cursor goes to 9
	 // - 3 - 1 = 5, just after "12,50". With the currency in front, the end of the text is already
	 // the end of the digits.
	 if (length() > 0) {
		 Editable text = getText();
		 if (currencyGravity != 0 || currency == null) {
			 Selection.setSelection(text, text.length());
		 } else {
			 Selection.setSelection(text, text.length() - currency.length() - 1);
		 }
	}
	}

}
