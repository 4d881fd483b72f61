package hr.telleza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Subclass of {@link android.widget.EditText} that will focus
 * the next field when the maximum character limit has been reached.<br />
 * Expects next field to be set correctly via the nextFocusRight or nextFocusDown attribute.
 * Key events are passed through a {@link hr.telleza.android.widget.AutoJumpKeyListener}.
 * {@link #maxLength} is initialized based on the maxLength XML attribute.
 */
public class AutoJumpFocusEdit extends FontEditText {

	/** 
	 * Maximum text length attribute
	 */
	protected int maxLength = -1;
	
	/**
	 * If TRUE field is currently empty.
	 */
	boolean empty = false;
	
	/**
	 * Stores original KeyListener whenever a new KeyListener is set using setKeyListener
	 */
	KeyListener originalKeyListener = null;

    private boolean selectAllOnFocus = true;
    
    private KeyListener jumpKeyListener = new AutoJumpKeyListener(this);

	public AutoJumpFocusEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoJumpFocusEdit(Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle); 
		init(context, attrs);
	}
	
	/**
	 * @return id of the view to be focused next, or -1 if none is set
	 */
	final int isSoftInputFocusApi() {
		// Right takes precedence; down is used only when no right id is set.
		return (getNextFocusRightId() == -1) ?
				//order sensitive
				getNextFocusDownId() : getNextFocusRightId();
	}

	/**
	 * Reads the maxLength and selectAllOnFocus attributes and installs the jump key listener.
	 */
	private void init(Context context, AttributeSet attrs) {
		
		if (attrs != null) {
			// Each attribute gets its own TypedArray so index 0 always means the one requested
			// attribute; an index count of 0 means the XML omits it and the default stays.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxLength});
			if (a.getIndexCount() > 0) {
				maxLength = a.getInt(0, -1);
			}
	        a.recycle();
			a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.selectAllOnFocus});
			if (a.getIndexCount() > 0) {
				selectAllOnFocus = a.getBoolean(0, true);
			}
			// Passes the read value to the base view; onFocusChanged moves the caret to the end
			// only when selection-all is off.
			super.setSelectAllOnFocus(selectAllOnFocus);
	        a.recycle();
		}
		
		// Field initializers run after the super constructor, so re-read the current text here.
		empty = getText().length() == 0;
		Log.d("AUTO_JUMP_FOCUS_EDIT", "max length=" + maxLength); 
		
		//Save the original edittext KeyListener, so it can be retrieved
		originalKeyListener = getKeyListener();
    	// super is called because the override would read back the jump listener and store it as
    	// the original.
    	super.setKeyListener(jumpKeyListener);
	}

	/**
	 * @return id of the view to be focused when moving back
	 */
	int getPreviousFocusId() {
		return (getNextFocusLeftId() == -1) ?
				getNextFocusUpId() : getNextFocusLeftId();
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		// With selection-all off, gaining focus puts the caret at the end of the text.
		if (focused && !selectAllOnFocus) {
			setSelection(getText().length());
		}
	}

    @Override
    protected void onTextChanged(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
       super.onTextChanged(text, start, lengthBefore, lengthAfter);
      
       // Honors max length attribute
       empty = text.length() == 0;
       // Jumps only when the length equals maxLength exactly, so -1 from a missing attribute never
       // fires. The target is searched from the root view; a missing id or view leaves focus where
       // it is.
       if (maxLength == text.length()) {
             View v = getRootView();
             View target = null;
             int nextFocus = isSoftInputFocusApi();
             if (nextFocus != -1) {
                     target = v.findViewById(nextFocus);
             }
             if (target != null)
            	 target.requestFocus();
       }
    }
    
    /**
     * Should be called whenever the user wishes to set a new {@link KeyListener} object, otherwise
     * the current key listener and override will not work correctly.
     */
    @Override
    public void setKeyListener(KeyListener originalKeyListener) {
    	// Order matters: install the given listener, read it back as the original, then put the
    	// jump listener on top.
    	super.setKeyListener(originalKeyListener);
    	this.originalKeyListener = getKeyListener();
    	super.setKeyListener(jumpKeyListener);
    }

    /**
     * Sets whether the content of this view is selected for editing on focus gain.
     * 
     * @param selectAllOnFocus Whether the content of this view should be selected on focus.
     * 
     * @attr android.R.styleable#TextView_selectAllOnFocus
     */
    @Override
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
		this.selectAllOnFocus = selectAllOnFocus;
    	super.setSelectAllOnFocus(selectAllOnFocus);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
    	super.setText(text, type);

        // empty follows the text after every setText as well.
        empty = getText().length() == 0;
    	Log.e("AUTO_JUMP_FOCUS_EDIT", "setText empty=" + empty);
    }
    
}
