package hr.telleza.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Method;

import hr.telleza.android.utils.SecureCharBuffer;
import hr.telleza.android.widget.text.NonSystemKeyListener;

/**
 * <code>EditText</code> like class for captured {@link SecureCharBuffer} secret.
 * <p>
 * This implementation is not secure, but is as secure as possible in Android.
 * <p>
 * Only the line feeds of the secret are put into the standard text, the secret itself is drawn
 * separately.<br>
 * LongPress key functionality is turned off and replaced with manual copy of secret to clipboard.
 * <p>
 * This widget is to be used as opposite or <b>NOT</b> alongside the {@link PasswordText} and
 * {@link PINText}.
 * 
 * @see PINText
 * @see PasswordText
 * @see SecurePINText
 * @see SecureCharBuffer
 */
public class SecureEditText extends FontEditText implements View.OnLongClickListener {

	/** Caller is responsible for clearance. */
	protected SecureCharBuffer secret = SecureCharBuffer.EMPTY;

	Rect measureBounds = new Rect();
	Rect drawBounds = new Rect();
	private boolean active = true;

	/**
	 * {@inheritDoc}
	 */
	public SecureEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		isSoftInputFocusApi();
	}

	/**
	 * {@inheritDoc}
	 */
	public SecureEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		isSoftInputFocusApi();
	}

	private void isSoftInputFocusApi() {
		//no input type
		setInputType(InputType.TYPE_NULL);

		//limit to our own keys
		setKeyListener(new NonSystemKeyListener());

		//turn off the selection.
		setOnFocusChangeListener(new SecureTextFocusListener(this));

		// Capture long press events.
		setOnLongClickListener(this);

	}

	private boolean copyToClipboard(Object clipboard) {
		boolean result = true;
		try {
			Class<?> clipDataClz = null;
			// The first method named setPrimaryClip selects the ClipData path; otherwise
			// setText(CharSequence) is tried. Any exception makes the result false.
			for (Method m : clipboard.getClass().getMethods())
				if ("setPrimaryClip".equals(m.getName())) {
					clipDataClz = Class.forName("android.content.ClipData");
					Method newPlainText = clipDataClz.getMethod("newPlainText", new Class<?>[] { CharSequence.class, CharSequence.class });
					Object clipData = newPlainText.invoke(null, new Object[] { null, new String(secret.getChars()) });
					clipboard.getClass().getMethod("setPrimaryClip", new Class<?>[] { clipDataClz }).invoke(clipboard, clipData);
					return result;
				}

			// Clipboard without setPrimaryClip
			clipboard.getClass().getMethod("setText", new Class<?>[] { CharSequence.class }).invoke(clipboard, new String(secret.getChars()));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public int length() {
		// secret is still null when TextView's constructor calls overridden methods, because this
		// class's field initializer has not run yet.
		if (secret == null || secret.isReleased())
			return 0;
		return secret.length();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		SecureTextView.drawLines(this, canvas, secret, drawBounds, measureBounds);
	}

	@Override
	/** Copy the secret to clipboard. */
	public boolean onLongClick(View v) {
		boolean handled = false;
		final Context context = getContext();
		// The loop runs once, with break as an early exit. An empty secret or a failed copy
		// returns false and shows no toast.
		if (secret.length() > 0)
			while (true) {
				if (!copyToClipboard(context.getSystemService(Context.CLIPBOARD_SERVICE))) {
					break;
				}
				Toast.makeText(context, context.getString(android.R.string.copy), Toast.LENGTH_SHORT).show();
				handled = true;
				break;
			}
		return handled;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//set measured dimensions
		setMeasuredDimension(SecureTextView.measureWidth(secret, getPaint(), widthMeasureSpec, getPaddingLeft(), getPaddingRight()), getMeasuredHeight());
	}

	@Override
	@Deprecated
	/** Override susceptible to the {@link Object#toString()}. */
	public void setText(final CharSequence text, final BufferType type) {
		// The text argument is ignored. Only the secret's line feeds go into the standard text,
		// with at least one while the secret is live, so "abc" and "a\nb" both give "\n". A null
		// or released secret gives empty text.
		StringBuilder sb = new StringBuilder(256);
		if ((secret != null) && !secret.isReleased()) {
			final char secretChars[] = secret.getChars();
			for (int i = 0; i < secretChars.length; i++) {
				if (secretChars[i] == '\n') {
					sb.append(secretChars[i]);
				}
			}
			if (sb.length() == 0) {
				sb.append('\n');
			}
		}
		//Fake insertion of the line feeds only
		super.setText(sb.toString(), BufferType.NORMAL);
	}

}
