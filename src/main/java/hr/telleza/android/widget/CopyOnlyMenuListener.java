/*
 * On a context menu click, selects the whole text, runs the chosen menu action on that selection,
 * then collapses the selection to the start; returning false leaves the click open to other
 * handlers.
 */
package hr.telleza.android.widget;

import android.view.MenuItem;

final class CopyOnlyMenuListener implements MenuItem.OnMenuItemClickListener {

    final CopyOnlyEditText text;

    CopyOnlyMenuListener(CopyOnlyEditText text) {
        this.text = text;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        text.setSelection(0, text.getText().length());
        text.onTextContextMenuItem(item.getItemId());
        text.setSelection(0);
        return false;
    }
}
