/*
 * A PIN field whose committed value lives in a SecureCharBuffer and is entered only through a
 * full-screen keypad popup, never the soft keyboard. Touching the field builds a PinPopup from the
 * popup_pin layout when none exists and shows it at the bottom of the window. Digit keys append to
 * the popup's own SecurePINText and the delete key drops its last character. bindEditText checks
 * that secret against the required length and, when it is long enough, closes the popup and stores
 * the value here through setPin. Each dismissal drops the popup so the next touch starts from an
 * empty secret, and a dismissal without that submit calls reset on the Resettable listener.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import hr.telleza.android.selection.IndexListener;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.SecureCharBuffer;

public class SecurePINTextWPopup extends FontEditText {

    private static final String TAG = SecurePINTextWPopup.class.getSimpleName();

    /**
     * Holds the committed PIN off screen; setPin stores the secret here and copies this view's
     * getText into the visible field, and getPin returns its secret.
     */
    private SecurePINText pinText;    
    /**
     * -1 means no limit. It is read from the first entry of the SecurePINTextWPopup styleable. It
     * is used twice: as a LengthFilter on each newly built popup text, and as a check on every
     * digit press in onKeyAction.
     */
    private int maxLength;

    /**
     * When set, each accepted digit reports the new secret length to it, and bindKeypad leaves the
     * submit key out of the keypad.
     */
    private IndexListener changeListener;

    
    public SecurePINTextWPopup(Context context) {
        super(context, null, R.attr.SecurePINTextWPopupStyle);
        applyFont(null, R.attr.SecurePINTextWPopupStyle);
    }

    public SecurePINTextWPopup(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.SecurePINTextWPopupStyle);
        applyFont(attrs, R.attr.SecurePINTextWPopupStyle);
    }

    public SecurePINTextWPopup(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs, defStyle);
    }

    /**
     * Despite its name, this sets the field up for popup-only input. It turns soft input off,
     * creates the backing pinText, makes a click open the popup, and reads the max length. It also
     * sets input type TYPE_NULL and hides the cursor, so the field never behaves as an ordinary
     * editor.
     */
    private void applyFont(AttributeSet attrs, int defStyle) {
    	disableSoftInput();
    	pinText = new SecurePINText(getContext());
        //Create listeners
        OnClickListener clickListener = new PopupClickListener(this);
        setOnClickListener(clickListener);

        // Index 0 of the obtained array is the max length; the default of -1 leaves the length
        // unlimited.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SecurePINTextWPopup, defStyle, 0);
        maxLength = attributes.getInt(0, -1);
        attributes.recycle();
        
    	disableSoftInput();
        
		setInputType(android.text.InputType.TYPE_NULL);
		
		setCursorVisible(false);
    }
    
    /**
     * Builds a popup only when none exists, so repeated touches reuse the open one. Each new popup
     * starts with an empty secret and takes the current minLength as its required length. A
     * setMinLength call therefore affects only popups built after it.
     */
    protected final void isSoftInputFocusApi() {
		
		if (popup==null){
			
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_pin, null);
            CustomVirtualKeypad keypad = (CustomVirtualKeypad)contentView.findViewById(R.id.keypad);
            SecurePINText text = (SecurePINText)contentView.findViewById(R.id.edit_pin);
            
            
            //popup text
            text.setSecret(SecureCharBuffer.fromString(""));
            
            // The filter caps typed text; digit keys also compare against maxLength themselves, so
            // the cap holds even for input that skips filters.
            if (maxLength != -1) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
           
            text.setFilters(filterArray);
            }
			// The PinPopup constructor also stores the text view in popupText, which stays
			// available after the popup reference is cleared.
			popup = new PinPopup(contentView, keypad, text);
			((PinPopup) popup).setRequiredLength(minLength);
		}
		
		// With the popup sized MATCH_PARENT in both directions, Gravity.BOTTOM with zero offsets
		// anchors it to the bottom edge of this view's window.
		popup.showAtLocation(this, Gravity.BOTTOM, 0, 0);

		
		
		
	}
    
    
    
    /**
     * The key-side check reads maxLength on each press, so a new value applies at once there; the
     * LengthFilter only changes for popups built later.
     */
    public final void setMaxLength(int newMaxLength){
    	maxLength = newMaxLength;
    }
    
    public final void setChangeListener(IndexListener changeListener){
		this.changeListener = changeListener;
	}
	

	/**
	 * Closes and drops any popup before the view leaves its window, so it is not left showing over
	 * a window that no longer holds the field.
	 */
	@Override
    protected void onDetachedFromWindow() {
        if(popup != null) {
        	dismissPopup();
        }
        super.onDetachedFromWindow();
    }
	
	/**
	 * An empty buffer sets the text to "" instead of pinText's rendering. The caret is moved to
	 * the end, and any exception from setSelection is swallowed, so a mismatched length cannot
	 * fail the call.
	 */
	public final void setPin(SecureCharBuffer buffer) {
	    pinText.setSecret(buffer);
	    setText(buffer.length() > 0 ? pinText.getText() : "");
	    try {
	        setSelection(pinText.getText().length());
	    } catch (Exception ex) {
	        //ignore
	    }
	}
	
	/**
	 * Reset from PinPopup.dismiss whenever the popup closes without a successful submit.
	 */
	private Resettable listener;

	/**
	 * Null whenever no popup has been built since the last dismissPopup; the touch handler and
	 * submitPin both check it before use.
	 */
	AbstractKeypadPopup popup;

	/**
	 * Text view of the most recently built popup; null until the first one exists.
	 */
	private SecurePINText popupText;
	
	public final void setListener(Resettable listener) {
	    this.listener = listener;
	}
	
	/**
	 * Opens the popup on any touch event while none is showing. The null and isShowing check keeps
	 * later events of the same gesture from rebuilding it. The event still goes to super, so the
	 * click listener also runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (popup == null || !popup.isShowing()) {
			isSoftInputFocusApi();
		}
	    return super.onTouchEvent(event);
	}

	/**
	 * Keypad popup bound to this field; it reads and writes the outer maxLength, changeListener,
	 * listener and popupText.
	 */
	private final class PinPopup extends AbstractKeypadPopup {
	    
	    /**
	     * Set only when the secret reached the required length, so the following dismiss skips the
	     * listener reset.
	     */
	    private boolean submitted;
	    /**
	     * -1 means bindEditText loads pin_min_length from resources on first use;
	     * isSoftInputFocusApi normally replaces it with minLength right after construction.
	     */
	    private int requiredLength = -1;
	    
        public PinPopup(View contentView, CustomVirtualKeypad keypad,
                SecurePINText editText) {
            super(contentView, keypad, editText);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupText = editText;
        }

        /**
         * Clears submitted and goes through the outer dismissPopup, which calls dismiss and
         * therefore resets the listener.
         */
        @Override
        protected final void dismissPopup() {
        	submitted = false;
            SecurePINTextWPopup.this.dismissPopup();
        }

		@Override
        public final void onKeyAction(int primaryCode) {
            // Codes 7 to 16 are Android's KEYCODE_0 to KEYCODE_9 and map to characters by '0' +
            // code - 7; for example, code 12 appends '5'.
            switch(primaryCode) {
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    // A full secret ignores the key: with maxLength 4 and four characters entered,
                    // a fifth digit neither changes the text nor notifies changeListener.
                    if (maxLength == -1 || ((SecurePINText) editText).secret.length() < maxLength) {
                        ((SecurePINText) editText).secret.padRight((char)('0' + primaryCode - 7), 1);
                        ((SecurePINText) editText).setSecret(((SecurePINText) editText).secret);
                        if (changeListener != null) {
			        		changeListener.onIndexSelected(((SecurePINText) editText).length());
			        	}
                    }
                    break;
                // 67 is KEYCODE_DEL; setSecret is called again with the same buffer so the view
                // re-renders the shortened secret.
                case 67:
                    ((SecurePINText) editText).secret.dropLast();
                    ((SecurePINText) editText).setSecret(((SecurePINText) editText).secret);
                    break;
                // Other codes, such as -1 from the submit key and -2 from cancel, are handled by
                // the base popup.
                default:
                    super.onKeyAction(primaryCode);
            }
        }
       

        @Override
        protected final void bindEditText(EditText editText) {
            SecurePINText pinText = (SecurePINText)editText;

            if (requiredLength == -1) {
                requiredLength = getResources().getInteger(R.integer.pin_min_length);
            }
            
            SecureCharBuffer text = pinText.getSecret();
            
            // Sets submitted before closing so dismiss does not reset the listener; setPin then
            // receives SecureCharBuffer.copyOf of the popup's secret, not the popup's own buffer.
            if (text.length() >= requiredLength) {
                submitted = true;
                SecurePINTextWPopup.this.dismissPopup();
                setPin(SecureCharBuffer.copyOf(pinText.getSecret()));
            }
            
        	// Here the secret is too short and nothing is dismissed. A required length of exactly
        	// 4 shows the short_pin message; any other length, such as 6, shows short_pin_six.
        	if (text.length() < requiredLength&&requiredLength==4) {
			
        		Toast.makeText(getContext(),  getContext().getResources().getString(R.string.short_pin), Toast.LENGTH_LONG).show();
			}
        	else if (text.length() < requiredLength) {
    			Toast.makeText(getContext(),  getContext().getResources().getString(R.string.short_pin_six), Toast.LENGTH_LONG).show();	
    		}
        }

        /**
         * Both layouts share the same keys. Keys "1" to "9" send 8 to 16 and "0" sends 7. A blank
         * placeholder takes the slot left of zero, delete sends 67, and cancel sends -2. Without a
         * changeListener, the last row also holds a submit key sending -1.
         */
        @Override
        protected final void bindKeypad(CustomVirtualKeypad keypad) {
            int textSizeSecondary = getResources().getDimensionPixelSize(R.dimen.amount_popup_key_secondary);
            
            // The layout is chosen from changeListener as it is when the keypad is bound, so
            // setting the listener later does not add or remove the submit key.
            if (changeListener==null){
	            keypad.newLayout().newRow()
	                .newKey(1).label("1").codes(new int[]{8}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(2).label("2").codes(new int[]{9}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(3).label("3").codes(new int[]{10}).style(R.attr.KeyRegularStyle).endKey().endRow()
	                .newRow().newKey(4).label("4").codes(new int[]{11}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(5).label("5").codes(new int[]{12}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(6).label("6").codes(new int[]{13}).style(R.attr.KeyRegularStyle).endKey().endRow()
	                .newRow().newKey(7).label("7").codes(new int[]{14}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(8).label("8").codes(new int[]{15}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(9).label("9").codes(new int[]{16}).style(R.attr.KeyRegularStyle).endKey().endRow()
	                .newRow().newKey(9).label("").codes(new int[]{16}).style(R.attr.KeyRegularStyle).placeholder().endKey()
	                .newKey(10).label("0").codes(new int[]{7}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(-1).noLabel().style(R.attr.KeyRegularStyle).codes(new int[]{67}).endKey().endRow().newRow()
	                .newKey(-2).label(SecurePINTextWPopup.this.getResources().getString(R.string.common_cancel)).codes(new int[]{-2}).style(R.attr.KeyBottomStyle).endKey()
	                .newKey(0).label(SecurePINTextWPopup.this.getResources().getString(R.string.common_submit)).style(R.attr.KeyBlueStyle).codes(new int[]{-1}).endKey().endRow()
	                .padding(getResources().getDimensionPixelSize(R.dimen.custom_keyboard_key_padding))
	                .build();
            
            }
            else{
            	keypad.newLayout().newRow()
	                .newKey(1).label("1").codes(new int[]{8}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(2).label("2").codes(new int[]{9}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(3).label("3").codes(new int[]{10}).style(R.attr.KeyRegularStyle).endKey().endRow()
	                .newRow().newKey(4).label("4").codes(new int[]{11}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(5).label("5").codes(new int[]{12}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(6).label("6").codes(new int[]{13}).style(R.attr.KeyRegularStyle).endKey().endRow()
	                .newRow().newKey(7).label("7").codes(new int[]{14}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(8).label("8").codes(new int[]{15}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(9).label("9").codes(new int[]{16}).style(R.attr.KeyRegularStyle).endKey().endRow()
	                .newRow().newKey(9).label("").codes(new int[]{16}).style(R.attr.KeyRegularStyle).placeholder().endKey()
	                .newKey(10).label("0").codes(new int[]{7}).style(R.attr.KeyRegularStyle).endKey()
	                .newKey(-1).noLabel().style(R.attr.KeyRegularStyle).codes(new int[]{67}).endKey().endRow().newRow()
	                .newKey(-2).label(SecurePINTextWPopup.this.getResources().getString(R.string.common_cancel)).codes(new int[]{-2}).style(R.attr.KeyBottomStyle).endKey().endRow()
	                .padding(getResources().getDimensionPixelSize(R.dimen.custom_keyboard_key_padding))
	                .build();
            	
            }
        }

		public final void setRequiredLength(int minLength) {
			this.requiredLength  = minLength;
		}
		
		/**
		 * Resets the outer listener only when no submit happened, then lets the base class close
		 * the window.
		 */
		@Override
		public final void dismiss() {	
			if (!submitted) {
				if (listener!=null) {
					listener.reset();
				}
			}
			super.dismiss();
		}

    }
	
/**
 * Passed to each newly built popup as its required length; the default of 4 selects the short_pin
 * message in bindEditText.
 */
private int minLength = 4;

	
	public final void setMinLength(int length) {
	    this.minLength = length;
	}
	
	public final SecurePINText getPopupText() {
	    return popupText;
	}

	
    /**
     * Returns the backing view's own secret buffer, the one setPin last stored.
     */
    public final SecureCharBuffer getPin() {
        return this.pinText.getSecret();
    }

    /**
     * Sends the submit key's code, -1, to the open popup; without a popup this does nothing.
     */
    public final void submitPin() {
        if (popup != null) {
            popup.onKeyAction(-1);
        }
    }

    /**
     * Clearing the reference after dismiss makes the next touch build a fresh popup with an empty
     * secret.
     */
    public final void dismissPopup() {
        if(popup != null) {
        	if (popup.isShowing()){
				popup.dismiss();
			}
			popup = null;
        }
    }
}
