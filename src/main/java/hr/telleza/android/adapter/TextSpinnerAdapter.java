/*
 * Spinner adapter that shows the list's entries as plain text, using one layout for both the
 * closed spinner and its drop-down rows. Both methods inflate that layout only for new views and
 * cache its text view in a holder in the view's tag. The drop-down path then restyles the cell
 * with background, colour and padding on every call. The closed view only gets a transparent
 * background.
 */
package hr.telleza.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.telleza.android.jimba.CaRs.R;

import java.util.ArrayList;

public final class TextSpinnerAdapter extends ArrayAdapter {
  /**
   * Holds the looked-up text view so recycled rows skip findViewById.
   */
  final class CellHolder {
    TextView text;
  }

  private Context context;
  private ArrayList items;
  private TypedArray drawableIds;
  private int res;

  public TextSpinnerAdapter(Context context, int res, ArrayList items) {
    super(context, res, items);
    this.context = context;
    this.items = items;
    drawableIds = null;
    this.res = res;
  }

  public final View getDropDownView(int position, View view, ViewGroup viewgroup) {
    CellHolder cellholder;
    if (view == null) {
      cellholder = new CellHolder();
      view = LayoutInflater.from(context).inflate(res, viewgroup, false);
      view.setBackgroundColor(context.getResources().getColor(R.color.cell_normal));
      cellholder.text = (TextView) view.findViewById(R.id.text_spinner);
      view.setTag(cellholder);
    } else {
      cellholder = (CellHolder) view.getTag();
    }
    // Styling runs on every bind, not just for new views, so a recycled cell always ends up with
    // the same look.
    cellholder.text.setBackgroundResource(R.drawable.item_cell);
    cellholder.text.setTextColor(context.getResources().getColor(R.color.secondary_dark));
    // Each entry must be a CharSequence, otherwise the cast throws ClassCastException.
    cellholder.text.setText((CharSequence) items.get(position));
    cellholder.text.setPadding(context.getResources().getDimensionPixelSize(R.dimen.standard_margin),
        context.getResources().getDimensionPixelSize(R.dimen.standard_margin),
        context.getResources().getDimensionPixelSize(R.dimen.standard_margin),
        context.getResources().getDimensionPixelSize(R.dimen.standard_margin));
    if (drawableIds != null) {
      cellholder.text.setCompoundDrawablesWithIntrinsicBounds(
          drawableIds.getResourceId(position, 0), 0, 0, 0);
    }
    return view;
  }

  public final View getView(int position, View view, ViewGroup viewgroup) {
    CellHolder cellholder;
    if (view == null) {
      cellholder = new CellHolder();
      view = LayoutInflater.from(context).inflate(res, viewgroup, false);
      cellholder.text = (TextView) view.findViewById(R.id.text_spinner);
      view.setTag(cellholder);
    } else {
      cellholder = (CellHolder) view.getTag();
    }
    cellholder.text
        .setBackgroundColor(context.getResources().getColor(net.simonvt.datepicker.R.color.transparent));
    cellholder.text.setText((CharSequence) items.get(position));
    return view;
  }
}
