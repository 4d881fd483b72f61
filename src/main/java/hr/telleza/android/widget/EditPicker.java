/*
 * Turns an edit field into a read-only picker. Typing, the cursor, long press and the soft
 * keyboard are switched off, and showDialog offers the choices in a single-choice AlertDialog
 * built over adapter. The selection lives in selectedIndex, which indexes both labels and items.
 * updateText shows the matching label or, with useItemValues, the item's toString, and
 * onTextChanged puts that text back when anything else appears. selectedIndex and the
 * dialog-showing flag survive state saving through StateSaved.
 */
package hr.telleza.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import hr.telleza.android.R;
import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.utils.ArrayFormatter;

public class EditPicker extends FontEditText
{
	public static interface PickerListener
	{
	}
	
	/**
	 * Carries the superclass state, dialogShowing and selectedIndex through a Parcel as one Object
	 * array handled by ParcelUtil; both constructors rely on the order superState, dialogShowing,
	 * selectedIndex.
	 */
	static class StateSaved implements Parcelable
	{
		public static final Creator CREATOR = new PickerStateCreator();
		
		Parcelable superState;
		boolean dialogShowing;
		int selectedIndex;
		
		public StateSaved(Parcelable superState, boolean showing, int selectedIndex)
		{
			this.superState = superState;
			this.dialogShowing = showing;
			this.selectedIndex = selectedIndex;
		}

		public StateSaved(Parcel source)
		{
			Object[] props = (Object[])ParcelUtil.readValue(source);
			
			superState = (Parcelable)props[0];
			dialogShowing = (Boolean)props[1];
			selectedIndex = (Integer)props[2];
		}
		
		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			Object[] props = new Object[]{superState, dialogShowing, selectedIndex};
			ParcelUtil.writeValue(parcel, props);
		}		
	}
	
	/**
	 * Read in parallel by selectedIndex: getSelectedItem uses items and updateText uses labels.
	 */
	protected Object[] items;
	protected CharSequence[] labels;
	protected CharSequence dialogTitle;
	/**
	 * Built lazily by showDialog and reused; cleared in onSaveInstanceState.
	 */
	protected Dialog dialog;
	protected BaseAdapter adapter;
	
	protected boolean dialogShowing;
	/**
	 * -1 means nothing is selected; getSelectedItem and onTextChanged test for exactly -1.
	 */
	protected int selectedIndex;
	
	protected PickerListener listener;
	protected boolean useItemValues;
	
	public EditPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		dialog = null;
		dialogShowing = false;
		selectedIndex = -1;
		listener = null;
		useItemValues = false;
		initAttributes(attrs);
	}

	public EditPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		dialog = null;
		dialogShowing = false;
		selectedIndex = -1;
		listener = null;
		useItemValues = false;
		initAttributes(attrs);
	}
	
	private void initAttributes(AttributeSet attrs)
	{
		// Input type 0 selects no text class; with no IME action, no long click and no cursor, the
		// field cannot be typed into or text-selected.
		setInputType(0);
		setImeOptions(EditorInfo.IME_ACTION_NONE);
		setLongClickable(false);
		setCursorVisible(false);
		disableSoftInput();
		
		setOnTouchListener(new PickerTouchListener(this));
		setOnClickListener(new PickerClickListener(this));
		setOnKeyListener(new EnterKeyFocusMover(this));
		setOnFocusChangeListener(new PickerFocusListener(this));
		
    	if (attrs != null)
    	{
    		// Styled attributes are read first; plain attributes in the null namespace, read
    		// further down, override them when present.
    		TypedArray a_mother = getContext().obtainStyledAttributes(attrs, R.styleable.DefaultPicker);
			// A title given as a resource reference is resolved through the context; otherwise the
			// literal text is taken, which may be null.
			int titleRes = a_mother.getResourceId(R.styleable.DefaultPicker_dialogTitle, -1);
			if (titleRes != -1)
				dialogTitle = getContext().getText(titleRes);
			else
				dialogTitle = a_mother.getText(R.styleable.DefaultPicker_dialogTitle);
			a_mother.recycle();
			
			TypedArray a_child = getContext().obtainStyledAttributes(attrs, R.styleable.EditPicker);
			selectedIndex = a_child.getInt(R.styleable.EditPicker_selectedIndex, -1);
			a_child.recycle();
    		
			titleRes = attrs.getAttributeResourceValue(null, "dialogTitle", -1);
			if (titleRes != -1)
				dialogTitle = getContext().getText(titleRes);
			else
			{
				String title = attrs.getAttributeValue(null, "dialogTitle");
				if (title != null)
					dialogTitle = title;
			}
			
			// -2 marks an absent attribute because -1 is a real value meaning no selection, which
			// a layout may set on purpose.
			int index = attrs.getAttributeIntValue(null, "selectedIndex", -2);
			if(index != -2){
				selectedIndex = index;
			}
		}
    	
    	disableSoftInput();
	}
	
	static void hideSoftInput(EditPicker picker)
	{
		// "input_method" is the input method service name; hiding is skipped when the manager
		// reports no active view.
		InputMethodManager imm = (InputMethodManager)picker.getContext().getSystemService("input_method");
		if (imm.isActive())
			imm.hideSoftInputFromWindow(picker.getWindowToken(), 0);
	}
	
	public final Object getSelectedItem()
	{
		// Past the -1 check, selectedIndex is used directly on items.
		if (ArrayFormatter.size(items) == 0 || selectedIndex == -1)
			return null;
		else
			return items[selectedIndex];
	}
	
	final void updateText()
	{
		// Missing labels or an out-of-range index clear the text instead of throwing.
		if (labels == null || selectedIndex >= labels.length || selectedIndex < 0)
			setText("");
		else if (useItemValues)
		{
			Object item = getSelectedItem();
			if (item != null)
				setText(item.toString());
			else
				setText(labels[selectedIndex]);
		}
		else
			setText(labels[selectedIndex]);
	}
	
	public final void showDialog()
	{
		// Checked item -1 means no row starts checked; the choice and cancel listeners are given
		// this picker.
		if (dialog == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			
			builder.setSingleChoiceItems(adapter, -1, new PickerChoiceListener(this));
			builder.setOnCancelListener(new PickerCancelListener(this));
			
			if (dialogTitle != null)
				builder.setTitle(dialogTitle);
			dialog = builder.create();
		}
		
		// Set before show, so state saved while the dialog is up records it as showing.
		dialogShowing = true;
		dialog.show();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		if (state instanceof StateSaved)
		{
			// Only a StateSaved carries the picker fields; its wrapped superState is what the
			// superclass expects.
			StateSaved extra = (StateSaved)state;
			selectedIndex = extra.selectedIndex;
			dialogShowing = extra.dialogShowing;
			super.onRestoreInstanceState(extra.superState);
		}
		else
			super.onRestoreInstanceState(state);
		// Runs in both branches so the text matches the restored selectedIndex.
		updateText();
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		// Makes the next showDialog build a fresh dialog.
		dialog = null;
		return new StateSaved(super.onSaveInstanceState(), dialogShowing, selectedIndex);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// With no labels or no selection, any text is left as it is.
		if (labels == null || selectedIndex == -1)
			return;
		
		// The expected text follows the same rule as updateText: the item's toString with
		// useItemValues, else the label.
		CharSequence oldText = "";
		CharSequence newText = "";
		if (useItemValues)
		{
			Object item = getSelectedItem();
			if (item != null)
			{
				oldText = item.toString();
				newText = oldText;
			}
			else if (labels[selectedIndex] != null)
			{
				oldText = labels[selectedIndex].toString();
				newText = labels[selectedIndex];
			}
		}
		else if (labels[selectedIndex] != null)
		{
			oldText = labels[selectedIndex].toString();
			newText = labels[selectedIndex];
		}
		
		// Matching text is accepted, which also ends the nested onTextChanged raised by the
		// setText below. Example: with label "North" selected, text "Nort" is put back to "North".
		String testText = text.toString();
		if (testText.equals(oldText) || (testText.length() == 0 && oldText == null))
			return;
		
		setText(newText);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		super.setText(text, type);
	}
}
