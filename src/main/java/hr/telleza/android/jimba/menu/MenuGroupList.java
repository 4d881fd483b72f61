/*
 * Describes a two-level menu: an ordered list of groups, each with a title resource, an optional
 * icon resource, a fragment class and its own ordered items of menu id and activity class. The
 * Builder appends groups in call order and attaches each addItem to the group added last. build
 * hands out a copy of the group list and resets the current group, and MenuSource lets a provider
 * return a finished list.
 */
package hr.telleza.android.jimba.menu;

import java.util.ArrayList;
import java.util.List;

public final class MenuGroupList {
	
    public interface MenuSource {
        MenuGroupList build();
    }

    public static final class Builder {
        private List groups;
        /**
         * Target of addItem: null before the first addGroup and again after build.
         */
        private MenuGroup currentGroup;
        
        public Builder() {
            super();
            groups = new ArrayList(16);
        }

        public final Builder addGroup(int groupId, int titleResId, int iconResId, Class fragmentClass) {
        	currentGroup = new MenuGroup(groupId, titleResId, iconResId, fragmentClass);
        	groups.add(currentGroup);
        	return this;
        }
        
        /**
         * Without an icon argument, iconResId keeps the int default of 0.
         */
        public final Builder addGroup(int groupId, int titleResId, Class fragmentClass) {
                	currentGroup = new MenuGroup(groupId, titleResId, fragmentClass);
                	groups.add(currentGroup);
                	return this;
                }
        
        /**
         * Items go to the most recent group, so addGroup(1, t, F).addItem(10, A).addItem(11, B)
         * gives group 1 the items 10 and 11 in that order. With no group yet, including right
         * after build, it throws.
         */
        public final Builder addItem(int menuId, Class activityClass) {
        	if (currentGroup == null) {
        		throw new IllegalArgumentException("No group defined for this item: " + activityClass);
        	}
        	currentGroup.items.add(new MenuItem2(menuId, activityClass));
        	return this;
        }
        
        public final MenuGroupList build() {
        	currentGroup = null;
        	// The list is copied, so groups added to this builder later do not appear in the
        	// returned list, though the group objects themselves are shared.
        	return new MenuGroupList(new ArrayList(groups));
        }

    }
    public static final class MenuGroup {
    	private int groupId;
    	private int titleResId;
    	private int iconResId;
    	private Class fragmentClass;
    	private List items;
    	
    	private MenuGroup(int groupId, int titleResId, int iconResId, Class fragmentClass) {
    		super();
    		this.groupId = groupId;
    		this.titleResId = titleResId;
    		this.iconResId = iconResId;
    		this.fragmentClass = fragmentClass;
    		this.items = new ArrayList(16);
    	}

		private MenuGroup(int groupId, int titleResId, Class fragmentClass) {
			super();
			this.groupId = groupId;
			this.titleResId = titleResId;
			this.fragmentClass = fragmentClass;
			this.items = new ArrayList(16);
		}

		public final int getGroupId() {
    		return this.groupId;
    	}

			public final int getTitleResId() {
    		return this.titleResId;
    	}

		public final int getIconResId() {
    		return this.iconResId;
    	}

		public final Class getFragmentClass() {
    		return this.fragmentClass;
    	}

		/**
		 * Returns the group's own list, not a copy, so changes made through it show in the group.
		 */
		public final List getItems() {
			return this.items;
		}
    }
    public static final class MenuItem2 {
    	private int menuId;
    	private Class activityClass;
    	
    	private MenuItem2(int menuId, Class activityClass) {
    		super();
    		this.menuId = menuId;
    		this.activityClass = activityClass;
    		}

    	public final int getMenuId() {
    		return this.menuId;
    	}

		public final Class getActivityClass() {
    		return this.activityClass;
    	}
    }
    
    private List items;
    
    private MenuGroupList(List items) {
    	super();
    	this.items = items;
    }

    /**
     * Returns the backing list itself; the element type is applied only at compile time.
     */
    public final List<MenuGroup> getItems() {
		return this.items;
	}
    
}
