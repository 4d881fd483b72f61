/*
 * Keeps at most one group of an expandable list open by tracking its index in expandedGroup.
 * Expanding a group in code closes the open group first. Outside collapse requests are only logged
 * and return false. Taps are passed to the base list, the open group is closed, and expandedGroup
 * is then worked out again from the flat position that was tapped.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import hr.telleza.android.AppConstants;

public class ExpandableOneItemListView extends ExpandableListView {

	/**
	 * Index of the group taken to be open; -1 means none is open.
	 */
	private int expandedGroup = -1;

	public ExpandableOneItemListView(Context context, AttributeSet attrs,
			int defStyle) { 
		super(context, attrs, defStyle); 
	}

	public ExpandableOneItemListView(Context context, AttributeSet attrs) { 
		super(context, attrs); 	 
	}

	public boolean collapseGroup(int groupPos) { 

		if(AppConstants.MOCK_SERVER) Log.d("EXPANDABLE_ON_ITEM_LIST", "collapse="+groupPos+" latItem="+expandedGroup);
		return false;
	}

	public boolean expandGroup(int groupPos) { 

		if(AppConstants.MOCK_SERVER) Log.d("EXPANDABLE_ON_ITEM_LIST", "expande="+groupPos+" latItem="+expandedGroup);
		
		boolean result = false;
		
		// Expanding the group that is already open changes nothing and returns false.
		if(expandedGroup != groupPos){
			if(expandedGroup != -1){
				super.collapseGroup(expandedGroup);
			}
			expandedGroup = groupPos;
			result = super.expandGroup(groupPos);
		}
		
		return result;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if(AppConstants.MOCK_SERVER) Log.d("EXPANDABLE_ON_ITEM_LIST", "------- performItemClick v="+view+" pos="+position+" id="+id);
		
		boolean result = false;
		
		// Every row above the expanded group is a group header, so the flat position here equals
		// the group index.
		if(position < expandedGroup){
			result = super.performItemClick(view, position, id);
			super.collapseGroup(expandedGroup);
			expandedGroup = position;
		} else if(expandedGroup == -1){
			expandedGroup = position;
			result = super.performItemClick(view, position, id);
		} else {
			// Positions after the expanded group are shifted by its child rows. Example: group 1
			// expanded with 3 children puts group 2 at flat position 5, and 5 - 3 = 2. A tap on the
			// expanded group's own header or child rows leaves no group expanded.
			int childCount = this.getExpandableListAdapter().getChildrenCount(expandedGroup);
			int transformedPGroup = position > expandedGroup + childCount ? position - childCount : -1;
			result = super.performItemClick(view, position, id);
			super.collapseGroup(expandedGroup);
			expandedGroup = transformedPGroup;
		}
			
		return result;
	}

}
