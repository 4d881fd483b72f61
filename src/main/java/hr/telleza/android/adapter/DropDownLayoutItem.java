/*
 * Drop-down counterpart of the layout item: inflates its own drop-down layout and holder, and
 * binds this item into the holder on every call.
 */
package hr.telleza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DropDownLayoutItem extends LayoutItem
  implements DropDownItem
{

  public DropDownLayoutItem()
  {
  }

  protected abstract ViewHolder createDropDownHolder();

  protected abstract int getDropDownLayoutId();

  @Override
  public final View getDropDownView(Context context, View view, ViewGroup viewgroup)
  {
	// A fresh view gets its holder once; a recycled view reuses the holder stored in its tag.
	if (view==null){
		view =  LayoutInflater.from(context).inflate(getDropDownLayoutId(),viewgroup,false);
		ViewHolder viewholder = createDropDownHolder();
		viewholder.initViews(view);
		view.setTag(viewholder);
	}
    ViewHolder holder = (ViewHolder)view.getTag();
    holder.bind(this);
    return view;
  }
}
