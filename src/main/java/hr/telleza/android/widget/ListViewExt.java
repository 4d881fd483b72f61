/*
 * A ListView that installs its own ListFocusListener at construction. setOnFocusChangeListener is
 * overridden to store the caller's listener in userFocusListener instead of replacing that one.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewExt extends ListView
{
	private OnFocusChangeListener internalFocusListener;
	OnFocusChangeListener userFocusListener;
	
	public ListViewExt(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		userFocusListener = null;
		
		installFocusListener();
	}
	
	public ListViewExt(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		userFocusListener = null;
		
		installFocusListener();
	}

	private void installFocusListener()
	{
		internalFocusListener = new ListFocusListener(this);
		// Calling super bypasses the override below, which only stores the listener.
		super.setOnFocusChangeListener(internalFocusListener);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener)
	{
		userFocusListener = listener;
	}	
}
