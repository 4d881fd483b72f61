/*
 * Item adapter for sticky-header lists where headers are ordinary entries marked in a parallel
 * flag list. Each row's header is the nearest flagged entry at or before it, drawn with that
 * entry's drop-down view.
 */
package hr.telleza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class StickyHeaderAdapter extends ItemAdapter implements
    com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter {
  /**
   * One flag per item, index-aligned with items, so entries must be added through addSection.
   */
  List headerFlags = new ArrayList();

  public StickyHeaderAdapter(Context context) {
    super(context);
  }

  @Override
  public final View getHeaderView(int position, View view, ViewGroup parent) {
    DropDownItem headerItem = (DropDownItem) items.get((int) getHeaderId(position));
    if (headerItem != null)
      view = headerItem.getDropDownView(context, view, parent);
    return view;
  }

  public final StickyHeaderAdapter addSection(DropDownItem adapterItem, boolean isHeader) {
    super.addItem(adapterItem);
    headerFlags.add(Boolean.valueOf(isHeader));
    return this;
  }

  @Override
  public final ItemAdapter clear() {
    headerFlags.clear();
    return super.clear();
  }

  // Walks back to the nearest item flagged as a header, or to the first item.
  @Override
  public final long getHeaderId(int position) {
    // Example: flags true, false, false, true give header 0 for positions 0 to 2 and header 3 for
    // position 3.
    while (!(Boolean)headerFlags.get(position) && position != 0)
      position--;
    return position;
  }
}
