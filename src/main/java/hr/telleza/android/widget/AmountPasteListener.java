package hr.telleza.android.widget;

import android.view.MenuItem;

/**
 * Pastes through AmountFilter with changed set, so the whole clip is read as one amount.
 */
final class AmountPasteListener implements MenuItem.OnMenuItemClickListener {

	final AmountEdit edit;

	AmountPasteListener(AmountEdit edit) {
		this.edit = edit;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		edit.changed = true;
		edit.onTextContextMenuItem(item.getItemId());
		edit.changed = false;
		return true;
	}
}
