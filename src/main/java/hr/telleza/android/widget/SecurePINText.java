package hr.telleza.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.Arrays;

import hr.telleza.android.utils.SecureCharBuffer;

/**
 * <code>EditText</code> like class PIN <code>EditText</code>for captured {@link SecureCharBuffer}
 * secrets.
 * 
 * <p>
 * Only masking characters are shown, the secret itself is kept in a separate field.
 * <p>
 * This widget is to be used as opposite or <b>NOT</b> alongside the {@link PasswordText} and
 * {@link PINText}.
 * 
 * @see PasswordText
 * @see PINText
 * @see SecureEditText
 * @see SecureCharBuffer
 */
public class SecurePINText extends FontEditText {

	/** Caller is responsible for clearance. */
	protected SecureCharBuffer secret = SecureCharBuffer.newEmpty();

	/**
	 * {@inheritDoc}
	 */
	public SecurePINText(final Context context) {
		super(context);
		initialize();
	}

	/**
	 * {@inheritDoc}
	 */
	public SecurePINText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * {@inheritDoc}
	 */
	public SecurePINText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/** Digits come only through setSecret, so the soft keyboard is kept closed. */
	private void initialize() {
		setInputType(InputType.TYPE_NULL);
		disableSoftInput();
	}

	/**
	 * Reference to a secure buffer for sole use of the class.
	 * <p>
	 * This reference is stored in separate field and not in standard {@link #getText()}, which only
	 * holds the masking characters.
	 * 
	 * @return <code>SecureCharBuffer</code> secret
	 */
	public final SecureCharBuffer getSecret() {
		return secret;
	}

	/** Set the secret. */
	public final void setSecret(final SecureCharBuffer secret2) {
		//set the secret
		setText(secret2 == null ? SecureCharBuffer.newEmpty() : secret2, BufferType.NORMAL);
		setSelection(length());
	}

	@Override
	public boolean checkInputConnectionProxy(View view) {
		return false;
	}

	@Override
	public boolean isTextSelectable() {
		return false;
	}

	@Override
	public int length() {
		if (secret == null || secret.isReleased())
			return 0;
		return secret.length();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Without an input connection, the soft keyboard cannot commit text into this view.
		return null;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// super always sees focus as lost. On gaining focus, the secret is re-applied, which
		// refreshes the masks and moves the cursor to the end.
		super.onFocusChanged(false, direction, previouslyFocusedRect);
		if (focused) {
			setSecret(secret);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		//LET system keys through
		boolean result = !event.isSystem();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
			//direction keys are let through as well
			result = false;
			break;
		default:
			//otherwise the event is EATEN
		}
		return result;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return onKeyDown(keyCode, event);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// setSelection calls back into this method until the selection sits at the end. Any
		// failure, such as an index past the shown text, is swallowed.
		try {
			//keep the selection at the end of the text
			setSelection(length());
			//never true
			if (System.currentTimeMillis() == 0) {
				throw new Exception("Proguard fix :)");
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void setText(final CharSequence text, final BufferType type) {
		if (text instanceof SecureCharBuffer) {
			// Clean secret before storing the reference.
			if (secret != null && secret != text) {
				secret.wipe();
			}
			secret = (SecureCharBuffer) text;
			char[] chars;
			if (secret.isReleased()) {
				chars = new char[0];
				secret = SecureCharBuffer.newEmpty();
			} else {
				// One '*' is shown per character, so a 4-character secret shows "****" and the
				// shown length equals length().
				chars = new char[secret.length()];
				Arrays.fill(chars, '*');
			}

			super.setText(new String(chars), BufferType.NORMAL);
		} else {
			// Any other text wipes the secret.
			if (secret != null) {
				secret.wipe();
			}
			super.setText("", type);
		}
	}

}
