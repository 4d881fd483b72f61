/*
 * When the ListViewExt gains focus, selects the first enabled row of its adapter. In both the
 * gained and lost cases, it then forwards the event to userFocusListener if one is set. Logging
 * runs only when AppConstants.MOCK_SERVER is set.
 */
package hr.telleza.android.widget;

import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;

import hr.telleza.android.AppConstants;

final class ListFocusListener implements View.OnFocusChangeListener {

    final ListViewExt listView;

    ListFocusListener(ListViewExt listView) {
        this.listView = listView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (AppConstants.MOCK_SERVER)
            Log.d("View", "onFocusChange(" + v + ", " + hasFocus + ")");
        if (hasFocus) {

            // The event's view is cast, not the listView field, so this listener must be attached
            // to a ListViewExt or the cast throws ClassCastException.
            final ListViewExt view = (ListViewExt) v;
            ListAdapter adapter = view.getAdapter();

            if (adapter != null) {
                final int count = adapter.getCount();
                // For example, with rows 0 and 1 disabled and row 2 enabled, setSelection(2) runs
                // and the loop stops; an adapter with no enabled rows selects nothing.
                for (int i = 0; i < count; i++) {

                    if (!adapter.isEnabled(i))
                        continue;

                    if (AppConstants.MOCK_SERVER)
                        Log.d("View", "adapter.isEnabled(" + i + ") = true");

                    try {
                        if (view == null) {
                            throw new Throwable();
                        } else {
                            view.setSelection(i);
                            break;
                        }

                    } catch (Throwable t) {
                    }
                }
            }
        }
        if (listView.userFocusListener != null) {
            listView.userFocusListener.onFocusChange(v, hasFocus);
        }

    }

}
