package hr.telleza.android.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;

/**
 * Copies the shown amount text. AmountEdit keeps its selection collapsed, so the text is put on
 * the clipboard directly rather than through a selection.
 */
final class AmountCopyListener implements MenuItem.OnMenuItemClickListener {

	final AmountEdit edit;

	AmountCopyListener(AmountEdit edit) {
		this.edit = edit;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		ClipboardManager clipboard = (ClipboardManager) edit.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, edit.getText().toString()));
		return true;
	}
}
