/*
 * A numeric text field that keeps its value between minValue and maxValue, with an optional list
 * of text choices where choice i stands for minValue + i. Each edit goes through SuggestionFilter.
 * When choices is set, that filter accepts only prefixes of a choice; otherwise it hands the edit
 * to RangeKeyListener, which trims the typed characters until the value is no more than maxValue.
 * On focus loss the text is parsed, accepted only if it is in range, and then rewritten from
 * currentValue. Bounds and the starting value come from styleable attributes, and unnamespaced
 * attributes of the same name override them.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

import hr.telleza.android.R;

public class NumberRangeEdit extends FontEditText
{
	private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	
	private final class RangeKeyListener extends NumberKeyListener
	{
		@Override
		protected char[] getAcceptedChars()
		{
			return DIGITS;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend)
		{
			CharSequence acceptedSource;
			// drop trailing input characters until the value fits under the maximum
			while (true)
			{
				acceptedSource = super.filter(source, start, end, dest, dstart, dend);
				// A null result from the base filter means the whole source range was kept as is.
				if (acceptedSource == null)
					acceptedSource = source.subSequence(start, end);
				String newText = "" + dest.subSequence(0, dstart) + acceptedSource + dest.subSequence(dend, dest.length());
				// An empty field, for example after deleting everything, is allowed because there
				// is no number to check yet.
				if ("".equals(newText))
					return newText;
				int newValue;
				try
				{
					newValue = parseValue(newText);
				}
				catch (NumberFormatException e)
				{
					end--;
					continue;
				}
				// Only the maximum is enforced while typing. Example with max 150 and text "1":
				// pasting "99" gives 199, which is too large, so end drops by one and "19" passes.
				if (newValue <= maxValue)
					break;
				end--;
			}
			return acceptedSource;
		}

		@Override
		public int getInputType()
		{
			return InputType.TYPE_CLASS_NUMBER;
		}
	}
	
	private final class SuggestionFilter implements InputFilter
	{
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend)
		{
			// The edit is checked case-insensitively against the whole resulting text, and
			// returning "" rejects it.
			if (choices != null)
			{
				CharSequence seq = String.valueOf(source.subSequence(start, end));
				StringBuilder sbuild = new StringBuilder();
				sbuild.append(dest.subSequence(0, dstart));
				sbuild.append(seq);
				sbuild.append(dest.subSequence(dend, dest.length()));
				
				String result = String.valueOf(sbuild).toLowerCase();
				
				for (String choice : choices)
				{
					if (choice.toLowerCase().startsWith(result))
						return seq;
				}
				
				return "";
			}
			else
				return rangeFilter.filter(source, start, end, dest, dstart, dend);
		}
	}
	
	private String[] choices;
	protected int minValue;
	protected int maxValue;
	protected int currentValue;
	protected int previousValue;
	private InputFilter rangeFilter;
	
	/**
	 * With choices set, this returns minValue plus the index of the first choice that starts with
	 * the text, then tries the text as an integer, and falls back to minValue. Without choices,
	 * unparsable text throws NumberFormatException.
	 */
	private int parseValue(String text)
	{
		if (choices != null)
		{
			for (int i = 0; i < choices.length; i++)
			{
				text = text.toLowerCase();
				if (choices[i].toLowerCase().startsWith(text))
					return minValue + i;
			}
			
			try
			{
				return Integer.parseInt(text);
			}
			catch (NumberFormatException e)
			{
				return minValue;
			}
		}
		else
		{
			return Integer.parseInt(text);
		}
	}
	
	/**
	 * Clamps into range first. For example, with min 1 and max 10, a value of 15 becomes 10.
	 */
	private void setCurrentValue(int value)
	{
		if (value > maxValue)
			value = maxValue;
		else if (value < minValue)
			value = minValue;
		previousValue = currentValue;
		currentValue = value;
		updateText();
	}
	
	private void initFromAttributes(AttributeSet attrs)
	{
		SuggestionFilter suggestionFilter = new SuggestionFilter();
		rangeFilter = new RangeKeyListener();
		// Only the suggestion filter is installed; the range check is reached through its call to
		// rangeFilter.
		setFilters(new InputFilter[]{suggestionFilter});
		
		setRawInputType(InputType.TYPE_CLASS_NUMBER);
    	if (attrs != null)
    	{
    		TypedArray a_child = getContext().obtainStyledAttributes(attrs, R.styleable.NumberRangeEdit);
			minValue = a_child.getInt(R.styleable.NumberRangeEdit_min, 0);
			maxValue = a_child.getInt(R.styleable.NumberRangeEdit_max, Integer.MAX_VALUE);
			// -1 means no starting value was given, so a value of -1 cannot be set from
			// attributes.
			int value = a_child.getInt(R.styleable.NumberRangeEdit_current, -1);
			a_child.recycle();
    		
			minValue = attrs.getAttributeIntValue(null, "min", minValue);
			maxValue = attrs.getAttributeIntValue(null, "max", maxValue);
			value = attrs.getAttributeIntValue(null, "current", value);
			if (value != -1)
				setCurrentValue(value);
		}
    	else
    	{
    		minValue = 0;
    		maxValue = Integer.MAX_VALUE;
    	}
	}
	
	private void updateText()
	{
		if (choices == null)
			setText(String.valueOf(currentValue));
		else
			setText(choices[(currentValue - minValue)]);
		setSelection(getText().length());
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused)
		{
			String text = String.valueOf(getText());
			// An empty field resets to minValue.
			if("".equals(text))
				setCurrentValue(minValue);
			else{
				int newValue = parseValue(text.toString());
				// A value out of range keeps the old currentValue, and updateText restores its
				// text. For example, with min 5, typed "3" reverts.
				if (newValue >= minValue && newValue <= maxValue)
				{
					if (currentValue != newValue)
					{
						previousValue = currentValue;
						currentValue = newValue;
					}
				}
				updateText();				
			}

		}
	}
	
	public NumberRangeEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initFromAttributes(attrs);
	}

	public NumberRangeEdit(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}
}
