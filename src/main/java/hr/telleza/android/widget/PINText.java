package hr.telleza.android.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import hr.telleza.android.AppConstants;

/**
 * <code>EditText</code> like class for captured PIN.
 * <p>
 * The typed characters are kept in a separate byte array and only masking characters are shown.
 * This implementation is not secure.
 * 
 * @see PasswordText
 * @see SecurePINText
 */
public class PINText extends FontEditText {

	/**
	 * Custom {@link android.os.Parcelable} implementation for saving instance of {@link PINText}.
	 */
	public static class SavedState extends View.BaseSavedState {

		/** {@link Creator} instance for {@link Parcelable}. */
		public static final Parcelable.Creator<?> CREATOR = new PINTextStateCreator();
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
	private final class PinMaskFilter implements InputFilter {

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
				Log.d("View", "sb=" + sb.toString() + " orginalText=" + pinBytes);

			//INSERT text to original
			final byte[] text = pinBytes;
			// Byte offsets equal the character offsets dstart and dend only while every character
			// encodes to one byte, as digits do.
			final byte[] in = src.subSequence(start, end).toString().getBytes();
			// The new length drops the replaced range and adds the input. For example, "1234" with
			// dstart 1, dend 3 and input "9" gives 4 - 2 + 1 = 3 bytes, "194". A deletion has
			// empty input and only shrinks the array.
			final byte[] out = new byte[text.length - (dend - dstart) + in.length];
			if (dstart > 0) {
				System.arraycopy(text, 0, out, 0, dstart);
			}
			System.arraycopy(in, 0, out, dstart, in.length);
			if (text.length - dend > 0) {
				System.arraycopy(text, dend, out, dstart + in.length, out.length - (dstart + in.length));
			}
			pinBytes = out;
			if (AppConstants.MOCK_SERVER)
				Log.d("View", "orginalText=" + pinBytes);
			
			return sb;
		}

	}

	private byte[] pinBytes = new byte[0];

	/**
	 * {@inheritDoc}
	 */
	public PINText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		isSoftInputFocusApi();
	}

	/**
	 * {@inheritDoc}
	 */
	public PINText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		isSoftInputFocusApi();
	}

	private void isSoftInputFocusApi() {
		//Replace the filters with our filter for secure processing

		setInputType(InputType.TYPE_NULL);
		setCursorVisible(true);
		// This replaces every filter already on the view, so the mask filter is the only one.
		setFilters(new InputFilter[] { new PinMaskFilter() });
	}

	/**
	 * Returns only the masked text, the PIN itself is kept separately.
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
		return pinBytes.length;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState)state;
		super.onRestoreInstanceState(ss.getSuperState());

		// setText clears pinBytes, and the filter then rebuilds them from the restored string, so
		// only masks are shown.
		setText(new String(ss.bytes));

	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.bytes = pinBytes;
		return ss;
	}

	@Override
	public void setText(final CharSequence text, final BufferType type) {
		// Clearing first matters because TextView.setText filters the new text against an empty
		// destination at 0..0. Without it, the filter would insert the new bytes ahead of the old
		// ones.
		pinBytes = new byte[0];
		super.setText(text, type);
	}

}
