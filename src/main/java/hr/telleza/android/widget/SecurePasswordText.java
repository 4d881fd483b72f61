/*
 * An edit field that keeps the real typed characters in a SecureCharBuffer while the editor itself
 * holds only mask characters. A MaskingFilter appended to the input filters splices each edit into
 * secretText at the same range, then returns a run of maskChar of equal length for the editor to
 * store. setText raises settingText so its own text is not spliced, adopts a passed
 * SecureCharBuffer directly, and shows it as a run of '0' characters. length answers from the
 * secret, not from the editor.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import hr.telleza.android.AppConstants;
import hr.telleza.android.utils.SecureCharBuffer;

import java.util.Arrays;

public class SecurePasswordText extends FontEditText {

	/**
	 * Replaced by a new buffer on every edit; replaceRange wipes the old one, and setText wipes it
	 * when a different buffer is adopted.
	 */
	protected SecureCharBuffer secretText = SecureCharBuffer.newEmpty();
	protected static char maskChar = '*';

	/**
	 * True only while super.setText runs, so the filter masks that text without splicing it into
	 * secretText a second time.
	 */
	private boolean settingText = false;
	
    public SecurePasswordText(Context context, AttributeSet attrs) {
        super(context, attrs);
        isSoftInputFocusApi();
        
    }
    
    public SecurePasswordText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        isSoftInputFocusApi();
    }
    
    /**
     * Appends MaskingFilter after the existing filters. If the key listener is also a filter, it
     * is placed just before MaskingFilter so it still sees the real characters. Old filters [A]
     * become [A, listener, mask]. The key listener is then cleared, and the input type is read
     * first and set back after the clear.
     */
    private void isSoftInputFocusApi() {

		InputFilter[] oldFilters = this.getFilters();
		InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];

		System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
		newFilters[oldFilters.length] = new MaskingFilter();

		if (AppConstants.MOCK_SERVER){
			
			for (InputFilter filter : oldFilters) {
				Log.d(View.class.getSimpleName(), "OLD Filter: " + filter.toString());
			}
		}

		KeyListener kl2 = getKeyListener();
		
		
		if (kl2 != null) {
			if (kl2 instanceof InputFilter) {
				InputFilter[] newFiltersA = new InputFilter[newFilters.length + 1];
				System.arraycopy(newFilters, 0, newFiltersA, 0,
						newFilters.length);
				// Swaps the last two slots: the mask filter moves to the end and the key listener
				// takes its place before it.
				InputFilter lastFilter = newFiltersA[newFilters.length - 1];
				newFiltersA[newFilters.length - 1] = (InputFilter) kl2;
				newFiltersA[newFilters.length] = lastFilter;
				newFilters = newFiltersA;
			}

			int text_type = getInputType();
			setKeyListener(null);
			setInputType(text_type);
		}
		setFilters(newFilters);

		if (AppConstants.MOCK_SERVER){
			
			for (InputFilter filter : this.getFilters()) {
				Log.d(View.class.getSimpleName(), "Filter: " + filter.toString());
			}
		}

	}

	private final class MaskingFilter implements InputFilter {

		@Override
		public final CharSequence filter(CharSequence source, int start,
				int end, Spanned dest, int dstart, int dend) {

			if (AppConstants.MOCK_SERVER)
				Log.d(View.class.getSimpleName(), "filter(" + (end - start) + " chars, "
						+ start + ", " + end + ", " + dend + ", " + dstart
						+ ", " + dend);

			// Figure out how many character the user has added.
			int added_count = end - start;
			// One mask character for each character the user added.
			char[] mask = new char[added_count];
			// The editor only ever receives maskChar; typing "ab" stores "**" while the real "ab"
			// goes into secretText.
			Arrays.fill(mask, maskChar);
			SpannableString sb = new SpannableString(new String(mask));

			if (AppConstants.MOCK_SERVER)
				Log.d(View.class.getSimpleName(), "sb=" + sb.toString()
						+ " orginalText length=" + SecurePasswordText.this.length());

			// Programmatic text from setText is still masked here, but secretText has already been
			// set by setText itself.
			if (!settingText) {
			    secretText = replaceRange(secretText, dstart, dend, source.subSequence(start, end));
				Selection.setSelection(sb, sb.length());
			}

			if (AppConstants.MOCK_SERVER)
				Log.d(View.class.getSimpleName(), "orginalText length=" + SecurePasswordText.this.length());

			return sb;
		}

		/**
		 * Builds a new array of length old - (dend - dstart) + inserted. For "abcd" with dstart 1,
		 * dend 3 and "X", that is length 3: "a", then "X", then "d". The old buffer is wiped once
		 * the new one is wrapped.
		 */
		private SecureCharBuffer replaceRange(SecureCharBuffer buffer, int dstart, int dend, CharSequence chars) {
			char[] text = buffer.getChars();
			char[] newText = new char[buffer.length() - (dend - dstart) + chars.length()];
			int tail = 0;
            if (dstart > 0) {
                System.arraycopy(text, tail, newText, tail, dstart);
                tail += dstart - tail;
            }
			for (int i = 0; i < chars.length(); i++) {
				newText[tail + i] = chars.charAt(i);
			}
			tail += chars.length();
			// copy the rest after the replaced range
			if (text.length - dend > 0) {
				System.arraycopy(text, dend, newText, tail, newText.length - tail);
			}
	        SecureCharBuffer wrapped = SecureCharBuffer.wrap(newText);
			buffer.wipe();
	        return wrapped;
		}

	}

	/**
	 * Returns the editor content, which holds mask characters, not the secret.
	 */
	@Override
	public Editable getText() {
        return super.getText();
	}
	
	
	
	/**
	 * Reports the secret's length, or 0 when it is null or released, so callers see the real
	 * character count.
	 */
	@Override
	public int length() {
	    return secretText != null && !secretText.isReleased() ?
	            secretText.length() : 0;
	}

	
	
	/**
	 * A SecureCharBuffer is adopted as the secret, wiping any different previous buffer; a
	 * released one is swapped for an empty buffer. Its length is shown as '0' characters, so
	 * "1234" displays as four zeros. Any other CharSequence is copied into a new secret and passed
	 * to super as given.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
	    if (text instanceof SecureCharBuffer) {
	        if (secretText != null && secretText != text) {
	            secretText.wipe();
	        }
	        this.secretText = (SecureCharBuffer) text;
	        SecureCharBuffer masked;
	        if (((SecureCharBuffer)text).isReleased()) {
	            masked = SecureCharBuffer.newEmpty();
	            this.secretText = SecureCharBuffer.newEmpty();
	        } else {
	            masked = SecureCharBuffer.newEmpty().padRight('0', text.length());
	        }
	        try {
	            settingText = true;
	            super.setText(masked, BufferType.NORMAL);
	        } finally {
	            settingText = false;
	        }
	    } else {
	        this.secretText = SecureCharBuffer.fromChars(text);
	        try {
	            settingText = true;
	            super.setText(text, type);
	        } finally {
	            settingText = false;
	        }
	    }
	}
}
