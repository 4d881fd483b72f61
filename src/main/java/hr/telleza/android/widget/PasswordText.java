package hr.telleza.android.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import hr.telleza.android.AppConstants;

/**
 * <code>EditText</code> like class for captured passwords.
 * <p>
 * The typed characters are kept in a separate byte array and only masking characters are shown.
 * This implementation is not secure.
 * 
 * @see PINText
 * @see SecurePINText
 */
public class PasswordText extends FontEditText {

	/**
	 * Custom {@link android.os.Parcelable} implementation for saving instance of {@link PasswordText}
	 * .
	 */
	public static class SavedState extends View.BaseSavedState {

		/** {@link Creator} instance for {@link Parcelable}. */
		public static final Parcelable.Creator<?> CREATOR = new PasswordTextStateCreator();
		private byte[] bytes;

		/**
		 * Constructor.
		 * 
		 * @param d
		 *            from reference
		 */
		public SavedState(Parcelable d) {
			super(d);
		}

		/**
		 * Constructor.
		 * 
		 * @param in
		 *            from reference
		 */
		private SavedState(Parcel in) {
			super(in);
			// The leading int sizes the array for readByteArray, so this read order has to match
			// writeToParcel.
			this.bytes = new byte[in.readInt()];
			in.readByteArray(bytes);
		}

		/**
		 * Constructor used by the {@link #CREATOR}.
		 * 
		 * @param in
		 *            from reference
		 * @param ignored
		 *            not used
		 */
		SavedState(Parcel in, byte ignored) {
			this(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(bytes == null ? 0 : bytes.length);
			out.writeByteArray(bytes);
		}

	}

	/**
	 * Replaces the inserted characters with '*' and inserts the real ones into the separate byte
	 * array.
	 */
	private final class PasswordMaskFilter implements InputFilter {

		@Override
		public final CharSequence filter(final CharSequence src, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
			if (AppConstants.MOCK_SERVER)
				Log.d("View", "filter(" + src.length() + ", " + start + ", " + end + ", " + dend + ", " + dstart + ", " + dend);
			
			//masked text shown instead of the input
			final SpannableStringBuilder sb = new SpannableStringBuilder();
			for (int i = start; i < end; i++) {
				sb.append('*');
			}
			if (AppConstants.MOCK_SERVER)
				Log.d("View", "sb=" + sb.toString() + " orginalText=" + passwordBytes);

			//INSERT text to original
			final byte[] text = passwordBytes;
			// The character offsets dstart and dend are turned into byte offsets, since a
			// character may encode to more than one byte.
			final String plain = new String(text);
			final int bstart = plain.substring(0, dstart).getBytes().length;
			final int bend = plain.substring(0, dend).getBytes().length;
			final byte[] in = src.subSequence(start, end).toString().getBytes();
			// For example, "abcd" with dstart 1, dend 3 and input "x" gives 4 - 2 + 1 = 3 bytes,
			// "axd". A deletion has empty input and only shrinks the array.
			final byte[] out = new byte[text.length - (bend - bstart) + in.length];
			if (bstart > 0) {
				System.arraycopy(text, 0, out, 0, bstart);
			}
			System.arraycopy(in, 0, out, bstart, in.length);
			if (text.length - bend > 0) {
				System.arraycopy(text, bend, out, bstart + in.length, out.length - (bstart + in.length));
			}
			passwordBytes = out;
			if (AppConstants.MOCK_SERVER)
				Log.d("View", "orginalText=" + passwordBytes);

			return sb;
		}

	}

	private byte[] passwordBytes = new byte[0];

	/**
	 * {@inheritDoc}
	 */
	public PasswordText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		isSoftInputFocusApi();
	}

	/**
	 * {@inheritDoc}
	 */
	public PasswordText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		isSoftInputFocusApi();
	}

	private void isSoftInputFocusApi() {
		//ADD to existing filters    		
		InputFilter[] oldFilters = getFilters();
		// The existing filters are kept and the mask filter is appended last.
		InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
		System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
		newFilters[oldFilters.length] = new PasswordMaskFilter();

		if (AppConstants.MOCK_SERVER) {
			InputFilter[] filters = getFilters();
			for (int i = 0, m = filters.length; i < m; i++)
				Log.d("View", "OLD Filter: " + filters[i].toString());
		}
		KeyListener kl = getKeyListener();
		if (kl != null) {
			if (kl instanceof InputFilter) {
				// The key listener goes before our filter, which stays last
				InputFilter[] tempFilters = new InputFilter[newFilters.length + 1];
				System.arraycopy(newFilters, 0, tempFilters, 0, newFilters.length);
				// Filters run in array order, each seeing the previous one's output. Moving the
				// mask filter after an InputFilter key listener lets that listener check the typed
				// characters before they become '*'. With old filters [A] this gives [A, listener,
				// mask].
				InputFilter keyListenerFilter = tempFilters[newFilters.length - 1];
				tempFilters[newFilters.length - 1] = (InputFilter)kl;
				tempFilters[newFilters.length] = keyListenerFilter;
				newFilters = tempFilters;
			}

			// Clearing the key listener also resets the input type, so the type is read first and
			// set back afterwards.
			int inputType = getInputType();
			setKeyListener(null);
			setInputType(inputType);
		}

		setFilters(newFilters);
		if (AppConstants.MOCK_SERVER) {
			InputFilter[] filters = getFilters();
			for (int i = 0, m = filters.length; i < m; i++)
				Log.d("View", "Filter: " + filters[i].toString());
		}
	}

	/**
	 * Returns only the masked text, the password itself is kept separately.
	 * 
	 * @return masked text
	 */
	@Deprecated
	@Override
	public Editable getText() {
		return super.getText();
	}

	@Override
	public int length() {
		return passwordBytes.length;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState)state;
		super.onRestoreInstanceState(ss.getSuperState());

		// setText clears passwordBytes, and the filter then rebuilds them from the restored
		// string.
		setText(new String(ss.bytes));

	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.bytes = passwordBytes;
		return ss;
	}

	@Override
	public void setText(final CharSequence text, final BufferType type) {
		// Clearing first matters because TextView.setText filters the new text against an empty
		// destination at 0..0. Without it, the filter would insert the new bytes ahead of the old
		// ones.
		passwordBytes = new byte[0];
		super.setText(text, type);
	}

}
