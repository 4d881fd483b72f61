/*
 * Base for list entries that render from a layout resource through a holder. The view is inflated,
 * and the holder created and wired, once per new view. Every call, recycled or not, binds the
 * current item into the holder.
 */
package hr.telleza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutItem
  implements AdapterItem
{

  public LayoutItem()
  {
  }

  protected abstract ViewHolder createHolder();

  protected abstract int getLayoutId();

  @Override
  public View getView(Context context, View view, ViewGroup viewgroup)
  {
	if (view==null){
		view =  LayoutInflater.from(context).inflate(getLayoutId(),viewgroup,false);
		ViewHolder viewholder = createHolder();
		viewholder.initViews(view);
		view.setTag(viewholder);  
	}
    ViewHolder holder = (ViewHolder)view.getTag();
    holder.bind(this);
    return view;
  }

  public static interface ViewHolder
  {

    public abstract void bind(LayoutItem layoutitem);

    public abstract void initViews(View view);
  }
}
