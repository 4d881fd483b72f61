/*
 * Backs an Android list view with a list of AdapterItem objects, each of which builds its own row
 * view and reports whether it is enabled. The first time an item of a new class is added, that
 * class is recorded in itemTypes, and its position in that list becomes the view type used for
 * recycling. The view type count is computed once and then cached.
 */
package hr.telleza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseAdapter {
	private static final String TAG = ItemAdapter.class.getSimpleName();
	
	/**
	 * Holds items in insertion order, and list positions index straight into it.
	 */
	protected final List items;
	private boolean notifyOnChange;
	private int viewTypeOverride;
	/**
	 * Stays zero until getViewTypeCount first runs, and afterwards holds the value that method
	 * returns.
	 */
	private int cachedViewTypeCount;
	protected final Context context;
	protected final List itemTypes = new ArrayList();

	public ItemAdapter(Context context) {
		viewTypeOverride = -1;
		notifyOnChange = true;
		this.context = context;
		items = new ArrayList();
	}
	
	  public final AdapterItem getItemAt(int position)
	  {
	    return (AdapterItem)items.get(position);
	  }
	
	  public ItemAdapter clear()
	  {
	    items.clear();
	    itemTypes.clear();
	    if(notifyOnChange)
	      notifyDataSetChanged();
	    return this;
	  }
	
	  public final ItemAdapter addItem(AdapterItem item)
	  {
	    items.add(item);
	    // Each class is kept only once, so its index stays stable until clear() is called.
	    if(!itemTypes.contains(item.getClass()))
	      itemTypes.add(item.getClass());
	    if(notifyOnChange)
	      notifyDataSetChanged();
	    return this;
	  }
	
	  public int getCount()
	  {
	    return items.size();
	  }
	
	  public Object getItem(int position)
	  {
	    return getItemAt(position);
	  }
	
	  public long getItemId(int i)
	  {
	    return (long)i;
	  }
	
	  public int getItemViewType(int position)
	  {
	    // For example, with the count cached at 2 and classes A, B and C added in that order, a C
	    // item gets index 2 and is reported as IGNORE_ITEM_VIEW_TYPE.
	    int i = itemTypes.indexOf(((AdapterItem)items.get(position)).getClass());
	    if(i == -1)
	      i = 0;
	    else if(i >= getViewTypeCount())
	      i = IGNORE_ITEM_VIEW_TYPE;
	    return i;
	  }
	
	  public View getView(int position, View view, ViewGroup viewgroup)
	  {
	    View itemView;
	    AdapterItem adapteritem = (AdapterItem)items.get(position);
	  	if (adapteritem != null)
			itemView = adapteritem.getView(context, view, viewgroup);
	    else
	      itemView = view;
	    return itemView;
	  }
	
	  public int getViewTypeCount()
	  {
	    if(cachedViewTypeCount > 0)
	      return cachedViewTypeCount;
	    int i;
	    if(viewTypeOverride != -1)
	      i = viewTypeOverride;
	    else
	      i = itemTypes.size();
	    // At least one type is reported, even for an empty adapter.
	    if(i <= 0)
	      i = 1;
	    cachedViewTypeCount = i;
	    return i;
	  }
	
	  public boolean isEnabled(int position)
	  {
	    boolean enabled;
	    AdapterItem adapteritem = (AdapterItem)items.get(position);
	    if(adapteritem!=null)
	      enabled = adapteritem.isEnabled();
	    else
	      enabled = super.isEnabled(position);
	    return enabled;
	  }
	
	  public void notifyDataSetChanged()
	  {
	    super.notifyDataSetChanged();
	    notifyOnChange = true;
	  }

}
