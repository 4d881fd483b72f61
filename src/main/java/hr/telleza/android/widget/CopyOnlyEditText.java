package hr.telleza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;

/**
 * Read-only text field whose value can still be copied: keys do not edit it, focus keeps the soft
 * keyboard closed, and the context menu's copy takes the whole text.
 */
public class CopyOnlyEditText extends FontEditText {

	public CopyOnlyEditText(Context context) {
		super(context);
		init();
	}

	public CopyOnlyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CopyOnlyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setKeyListener(new CopyOnlyKeyListener(this));
		setOnFocusChangeListener(new CopyOnlyFocusListener(this));
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		super.createContextMenu(menu);
		MenuItem copyItem = menu.findItem(android.R.id.copy);
		if (copyItem != null) {
			copyItem.setOnMenuItemClickListener(new CopyOnlyMenuListener(this));
		}
	}
}
