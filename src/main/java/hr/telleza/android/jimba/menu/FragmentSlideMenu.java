/*
 * Builds and drives a two-level sliding navigation menu: each menu group becomes a row in a main
 * list and an icon in a narrow icon strip, and a group's items fill a submenu panel. Taps arrive
 * in onItemClick, which tells the three row types apart by class, updates the shared selection
 * indices and the rows' selected flags, and either opens the submenu panel with an animation or
 * swaps the fragment in R.id.container_menu through showFragment. selectClass, resetSelection,
 * clickItemForClass and setMenuItemInfo let subclasses drive the same state from code. Every
 * method that touches the adapters needs onCreateView to have run first, since that is where the
 * adapters are created and filled.
 */
package hr.telleza.android.jimba.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.utils.FragmentUtils;

import java.util.List;

public class FragmentSlideMenu extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static because IconSubmenuHolder is a static nested class and has no outer instance to read
     * a field from; onCreateView sets it, so holders bound before the first view is created would
     * read 0.
     */
    private static int submenuBgColor;
    /**
     * Built only while null, so a model set by a subclass or built on an earlier onCreateView
     * survives view re-creation.
     */
    protected MenuGroupList menuModel;

    protected ListView mainMenuList;
    protected ListView submenuList;
    protected ListView iconSubmenuList;
    protected View submenuLayout;
    protected TextView submenuTitle;

    protected MenuGroupList.MenuSource menuProvider;
    protected SlidingFragmentActivity activity;
    protected FragmentManager fragmentManager;

    /**
     * mainAdapter and iconAdapter are filled in the same order from menuModel.getItems(), so one
     * index addresses the same group in both adapters and in the model; the code leans on this
     * throughout, for example by looping over iconAdapter with mainAdapter.getCount().
     */
    private ItemAdapter mainAdapter;
    ItemAdapter iconAdapter;
    private ItemAdapter submenuAdapter;

    private int activeItemColor;
    private int normalItemColor;
    private int activeSubitemColor;
    private int normalSubitemColor;
    /**
     * Each index is -1 when nothing is chosen; parentIndex is the group whose content is showing,
     * selectedMainIndex the group last opened in the menu, and selectedSubIndex a position in
     * submenuAdapter.
     */
    private int selectedMainIndex = -1;
    private int parentIndex = -1;
    private int selectedSubIndex = -1;

    /**
     * Does nothing while the host is not a SlidingFragmentActivity or the class is null; otherwise
     * it replaces the container with a new fragment tagged by its canonical class name and then
     * calls activity.toggle().
     */
    protected void showFragment(Class menuClass) {
        if (activity != null && menuClass != null) {
            Fragment fragment = FragmentFactory.getInstance().createFragment(menuClass, null);
            fragmentManager
                    .beginTransaction()
                    .replace(hr.telleza.android.jimba.CaRs.R.id.container_menu, fragment,
                            fragment.getClass().getCanonicalName()).commit();
            activity.toggle();
        }
    }

    /**
     * Matches by Class identity, so a subclass of the group's fragment class does not match; only
     * the first matching group is updated, and passing null hides that row's info text on the next
     * bind.
     */
    protected final void setMenuItemInfo(Class menuClass, String info) {
        int mainCount = mainAdapter.getCount();
        for (int i = 0; i<mainCount; i++) {
            MainMenuItem mainItem = (MainMenuItem)mainAdapter.getItemAt(i);
            if (mainItem.section.getFragmentClass() == menuClass) {
                ((MainMenuItem)mainAdapter.getItemAt(i)).info = info;
                mainAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The fragment swap is skipped when there is no activity, but the view reset and clearing of
     * the selection flags still run; parentIndex is left unchanged.
     */
    protected final void resetSelection(Class menuClass) {
        if (activity != null) {
            Fragment fragment = FragmentFactory.getInstance().createFragment(menuClass, null);
            fragmentManager
                    .beginTransaction()
                    .replace(hr.telleza.android.jimba.CaRs.R.id.container_menu, fragment,
                            fragment.getClass().getCanonicalName()).commit();
            activity.toggle();
        }

        mainMenuList.setVisibility(View.VISIBLE);
        iconSubmenuList.setVisibility(View.GONE);
        submenuLayout.setVisibility(View.GONE);
        // Only main rows are cleared here; icon and submenu row flags keep their old values until
        // the next click or selectClass resets them.
        for (int i=0; i<mainAdapter.getCount(); i++) {
            ((MainMenuItem)mainAdapter.getItemAt(i)).selected = false;
        }
        selectedSubIndex = -1;
        selectedMainIndex = -1;
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Example with groups A (no items) and B (items x, y), called with y's class: A's class does
     * not match and it has no items, then B's item at 1 matches, giving targetIdx 1 and
     * targetSubIdx 1, so the submenu branch below opens B with y highlighted.
     */
    protected void selectClass(Class menuClass) {
        int mainCount = mainAdapter.getCount();

        int targetIdx = -1;
        int targetSubIdx = -1;
        // a group match ends the search, a submenu match keeps scanning the following groups
        for (int i = 0; i<mainCount; i++) {
            MainMenuItem mainItem = (MainMenuItem)mainAdapter.getItemAt(i);

            if (mainItem.section.getFragmentClass() == menuClass) {
                targetIdx = i;
                targetSubIdx = -1;
                break;

            } else {
                List<MenuGroupList.MenuItem2> subItems = mainItem.section.getItems();
                for (int j= 0; j<subItems.size(); j++) {
                    if (subItems.get(j).getActivityClass() == menuClass) {
                        targetIdx = i;
                        targetSubIdx = j;
                        break;
                    }
                }
            }
        }

        // All three indices take the same values as if the user had tapped the group and then the
        // item, so later taps restore this highlight.
        parentIndex = targetIdx;
        selectedMainIndex = targetIdx;
        selectedSubIndex = targetSubIdx;

        MainMenuItem item = (MainMenuItem)mainAdapter.getItemAt(targetIdx);
        // Resets every icon to its group's title resource, then marks the target with the back
        // arrow, the same icon state that a tap on a main row produces.
        int iconCount = mainAdapter.getCount();
        for(int j=0; j<iconCount; j++) {
            ((IconSubmenuItem)iconAdapter.getItemAt(j)).selected = false;
            ((IconSubmenuItem)iconAdapter.getItemAt(j)).iconRes = menuModel.getItems().get(j).getTitleResId();
        }
        ((IconSubmenuItem)iconAdapter.getItemAt(targetIdx)).selected = true;
        ((IconSubmenuItem)iconAdapter.getItemAt(targetIdx)).iconRes = R.drawable.ic_menu_back;
        List<MenuGroupList.MenuItem2> itemList = item.section.getItems();

        // The submenu branch runs only for an item match; a match on the group's own class takes
        // the else branch even when that group has items, showing the main list with the group
        // highlighted.
        if (itemList.size() > 0 && targetSubIdx != -1) {
            submenuAdapter.clear();
            for (MenuGroupList.MenuItem2 subItem : itemList) {
                submenuAdapter.addItem(new SubmenuItem(subItem, activeSubitemColor, normalSubitemColor));
            }
            submenuList.setAdapter(submenuAdapter);
            submenuTitle.setText(getString(((MainMenuItem)mainAdapter.getItemAt(targetIdx)).section.getGroupId()).toUpperCase());
            submenuTitle.setCompoundDrawablesWithIntrinsicBounds(
                    ((MainMenuItem)mainAdapter.getItemAt(targetIdx)).section.getIconResId() != 0
                            ? ((MainMenuItem)mainAdapter.getItemAt(targetIdx)).section.getIconResId()
                            : ((MainMenuItem)mainAdapter.getItemAt(targetIdx)).section.getTitleResId(), 0, 0, 0);
            iconSubmenuList.setVisibility(View.VISIBLE);
            submenuLayout.setVisibility(View.VISIBLE);
            mainMenuList.setVisibility(View.INVISIBLE);
            iconAdapter.notifyDataSetChanged();
            // The fragment is taken from the rebuilt submenuAdapter at targetSubIdx, which holds
            // the same item found in the search; unlike showFragment, neither branch calls
            // activity.toggle().
            Class subitemClass = ((SubmenuItem)submenuAdapter.getItemAt(targetSubIdx)).item.getActivityClass();
            if (activity != null && subitemClass != null) {
                Fragment fragment = FragmentFactory.getInstance().createFragment(subitemClass, null);
                fragmentManager.beginTransaction().replace(hr.telleza.android.jimba.CaRs.R.id.container_menu, fragment, fragment.getClass().getCanonicalName()).commit();
            }
            for (int j = 0; j < submenuAdapter.getCount(); j++) {
                ((SubmenuItem) submenuAdapter.getItemAt(j)).selected = false;
            }
            ((SubmenuItem) submenuAdapter.getItemAt(targetSubIdx)).selected = true;
            submenuAdapter.notifyDataSetChanged();

        } else {
            // Hides the icon strip and submenu and shows the main list, the same layout that
            // resetSelection restores.
            iconSubmenuList.setVisibility(View.GONE);
            submenuLayout.setVisibility(View.GONE);
            mainMenuList.setVisibility(View.VISIBLE);
            Class itemClass = item.section.getFragmentClass();
            if (activity != null && itemClass != null) {
                Fragment fragment = FragmentFactory.getInstance().createFragment(itemClass, null);
                fragmentManager.beginTransaction().replace(hr.telleza.android.jimba.CaRs.R.id.container_menu, fragment, fragment.getClass().getCanonicalName()).commit();
            }
            for (int j = 0; j < mainAdapter.getCount(); j++) {
                ((MainMenuItem)mainAdapter.getItemAt(j)).selected = false;
            }
            ((MainMenuItem)mainAdapter.getItemAt(targetIdx)).selected = true;
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes through performItemClick so the selection runs exactly as a user tap on the row; only
     * group classes are matched, never submenu item classes.
     */
    protected void clickItemForClass(Class menuClass) {
        int mainCount = mainAdapter.getCount();
        for (int i = 0; i<mainCount; i++) {
            MainMenuItem mainItem = (MainMenuItem)mainAdapter.getItemAt(i);
            if (mainItem.section.getFragmentClass() == menuClass) {
                mainMenuList.performItemClick(mainMenuList, i, i);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_slidemenu, container, false);

        // A host that implements MenuSource supplies the model; otherwise an empty builder gives a
        // model with no groups and the lists stay empty.
        if (menuModel == null) {
            menuProvider = (MenuGroupList.MenuSource)FragmentUtils.getHostOfType(this, MenuGroupList.MenuSource.class);
            menuModel = menuProvider != null ? menuProvider.build() : new MenuGroupList.Builder().build();
        }

        // May be null when no host is a SlidingFragmentActivity; showFragment, resetSelection and
        // selectClass check it before replacing fragments.
        activity = (SlidingFragmentActivity)FragmentUtils.getHostOfType(this, SlidingFragmentActivity.class);
        fragmentManager = getFragmentManager();
        mainMenuList = (ListView)mainView.findViewById(R.id.list_menu);
        iconSubmenuList = (ListView)mainView.findViewById(R.id.list_icon_submenu);
        submenuList = (ListView)mainView.findViewById(R.id.list_submenu);

        activeItemColor = getResources().getColor(R.color.jimbamenu_item_color_active);
        normalItemColor = getResources().getColor(R.color.jimbamenu_item_color_normal);
        activeSubitemColor = getResources().getColor(R.color.jimbamenu_subitem_color_active);
        normalSubitemColor = getResources().getColor(R.color.jimbamenu_subitem_color_normal);
        // Colours are read on each view creation and copied into the rows, so rows keep the values
        // they were built with.
        submenuBgColor = getResources().getColor(R.color.jimbamenu_submenu_bg);

        mainAdapter = new ItemAdapter(getActivity());
        iconAdapter = new ItemAdapter(getActivity());
        submenuAdapter = new ItemAdapter(getActivity());

        // One main row and one icon per group, in model order; the submenu adapter starts empty
        // and is filled only when a group with items is opened.
        for (MenuGroupList.MenuGroup menuGroup : menuModel.getItems()) {
            int subSize = menuGroup.getItems().size();
            mainAdapter.addItem(new MainMenuItem(menuGroup, subSize, activeItemColor, normalItemColor));
            iconAdapter.addItem(new IconSubmenuItem(menuGroup));
        }

        mainMenuList.setAdapter(mainAdapter);
        iconSubmenuList.setAdapter(iconAdapter);

        if (mainMenuList != null) {
            mainMenuList.setOnItemClickListener(this);
        }
        if (submenuList != null) {
            submenuList.setOnItemClickListener(this);
        }
        if (iconSubmenuList != null) {
            iconSubmenuList.setOnItemClickListener(this);
        }

        submenuLayout = mainView.findViewById(R.id.layout_submenu);
        submenuTitle = (TextView)mainView.findViewById(R.id.text_submenu_title);
        return mainView;
    }

    /**
     * All three lists share this listener, and the row object's class decides the branch; index is
     * a position in whichever list was tapped, and that position also indexes the parallel main
     * and icon adapters.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long position) {

        Object item = adapterView.getItemAtPosition(index);

        if (item instanceof MainMenuItem) {
            MainMenuItem menuItem = (MainMenuItem) item;
            // Marks the tapped group's icon with the back arrow before the submenu opens, so the
            // icon strip already shows the open group when it becomes visible.
            int iconCount = mainAdapter.getCount();
            for(int j=0; j<iconCount; j++) {
                ((IconSubmenuItem)iconAdapter.getItemAt(j)).selected = false;
                ((IconSubmenuItem)iconAdapter.getItemAt(j)).iconRes = menuModel.getItems().get(j).getTitleResId();
            }
            ((IconSubmenuItem)iconAdapter.getItemAt(index)).selected = true;
            ((IconSubmenuItem)iconAdapter.getItemAt(index)).iconRes = R.drawable.ic_menu_back;
            List<MenuGroupList.MenuItem2> items = menuItem.section.getItems();

            // A group with items opens its submenu with the show animation and leaves main row
            // highlights unchanged; a group without items opens its fragment at once and becomes
            // the highlighted row.
            if (items.size() > 0) {
                submenuAdapter.clear();
                for (MenuGroupList.MenuItem2 subItem : items) {
                    submenuAdapter.addItem(new SubmenuItem(subItem, activeSubitemColor, normalSubitemColor));
                }

                // Restores the earlier item highlight only when reopening the group that owns it.
                // Example: after choosing item 1 under group 2, parentIndex is 2 and
                // selectedSubIndex is 1; reopening group 2 highlights item 1, while opening group
                // 3 highlights none.
                if (selectedSubIndex != -1 && parentIndex == index) {
                    ((SubmenuItem)(submenuAdapter.getItemAt(selectedSubIndex))).selected = true;
                }

                submenuList.setAdapter(submenuAdapter);
                submenuTitle.setText(getString(((MainMenuItem)mainAdapter.getItemAt(index)).section.getGroupId()).toUpperCase());
                MenuGroupList.MenuGroup group = ((MainMenuItem)mainAdapter.getItemAt(index)).section;
                submenuTitle.setCompoundDrawablesWithIntrinsicBounds(group.getIconResId() != 0 ? group.getIconResId() : group.getTitleResId(),0, 0, 0);
                Animation animationToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_show_to_left);
                animationToLeft.setAnimationListener(new SlideMenuOpenListener(this));
                submenuLayout.startAnimation(animationToLeft);

            } else {
                parentIndex = index;
                showFragment(menuItem.section.getFragmentClass());
                for (int j=0; j<mainAdapter.getCount(); j++) {
                    ((MainMenuItem)mainAdapter.getItemAt(j)).selected = false;
                }
                ((MainMenuItem)mainAdapter.getItemAt(index)).selected = true;
                mainAdapter.notifyDataSetChanged();
            }
            // Set for both branches, so a later submenu tap can record this group as its parent.
            selectedMainIndex = index;

        } else if (item instanceof IconSubmenuItem) {
            IconSubmenuItem menuItem = (IconSubmenuItem) item;
            // Read before the loop below clears all icon flags, because the loop would otherwise
            // erase it.
            boolean selectedItem = ((IconSubmenuItem)iconAdapter.getItemAt(index)).selected;
            int iconCount = mainAdapter.getCount();
            for(int j=0; j<iconCount; j++) {
                ((IconSubmenuItem)iconAdapter.getItemAt(j)).selected = false;
                ((IconSubmenuItem)iconAdapter.getItemAt(j)).iconRes = menuModel.getItems().get(j).getTitleResId();
            }
            // A tap on the already selected icon, which shows the back arrow, closes the submenu:
            // every icon is reset, the highlight returns to the group whose content is showing,
            // and the hide animation runs.
            if (selectedItem) {
                for (int j=0; j<mainAdapter.getCount(); j++) {
                    ((MainMenuItem)mainAdapter.getItemAt(j)).selected = false;
                }
                // parentIndex is -1 until some group or item has been opened, and then no main row
                // is highlighted.
                if (parentIndex != -1) {
                    ((MainMenuItem)mainAdapter.getItemAt(parentIndex)).selected = true;
                }
                mainAdapter.notifyDataSetChanged();
                iconAdapter.notifyDataSetChanged();
                Animation animationToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_hide_to_right);
                animationToRight.setAnimationListener(new SlideMenuCloseListener(this));
                submenuLayout.startAnimation(animationToRight);

            } else {
                ((IconSubmenuItem)iconAdapter.getItemAt(index)).selected = true;
                ((IconSubmenuItem)iconAdapter.getItemAt(index)).iconRes = R.drawable.ic_menu_back;
                // A tap on another group's icon switches the open submenu to that group without
                // any animation.
                iconAdapter.notifyDataSetChanged();
                List<MenuGroupList.MenuItem2> items = menuItem.section.getItems();

                if (items.size() > 0) {
                    submenuAdapter.clear();
                    for (MenuGroupList.MenuItem2 subItem : items) {
                        submenuAdapter.addItem(new SubmenuItem(subItem, activeSubitemColor, normalSubitemColor));
                    }

                    // Same restore rule as for main rows: only the group that owns the earlier
                    // choice gets its item highlighted again.
                    if (selectedSubIndex != -1 && parentIndex == index) {
                        ((SubmenuItem)(submenuAdapter.getItemAt(selectedSubIndex))).selected = true;
                    }

                    submenuList.setAdapter(submenuAdapter);
                    MenuGroupList.MenuGroup group = ((MainMenuItem)mainAdapter.getItemAt(index)).section;
                    submenuTitle.setText(getString(group.getGroupId()).toUpperCase());
                    submenuTitle.setCompoundDrawablesWithIntrinsicBounds(group.getIconResId() != 0 ? group.getIconResId() : group.getTitleResId(),0, 0, 0);

                } else {
                    // A group without items is opened at once, and the layout returns to the plain
                    // main list because there is no submenu to show.
                    parentIndex = index;
                    showFragment(menuItem.section.getFragmentClass());
                    mainMenuList.setVisibility(View.VISIBLE);
                    iconSubmenuList.setVisibility(View.GONE);
                    submenuLayout.setVisibility(View.GONE);
                    for (int j=0; j<mainAdapter.getCount(); j++) {
                        ((MainMenuItem)mainAdapter.getItemAt(j)).selected = false;
                    }
                    ((MainMenuItem)mainAdapter.getItemAt(index)).selected = true;
                    mainAdapter.notifyDataSetChanged();
                }
                selectedMainIndex = index;
            }

        } else if (item instanceof SubmenuItem) {
            // The group last opened in the menu becomes the owner of this item, which lets the
            // restore checks above find it later.
            parentIndex = selectedMainIndex;
            selectedSubIndex = index;

            showFragment(((SubmenuItem) item).item.getActivityClass());
            for (int j=0; j<submenuAdapter.getCount(); j++) {
                ((SubmenuItem)submenuAdapter.getItemAt(j)).selected = false;
            }
            ((SubmenuItem)submenuAdapter.getItemAt(index)).selected = true;
            submenuAdapter.notifyDataSetChanged();

            // Clearing every main row means no group is highlighted while content from a submenu
            // item is showing; the icon strip keeps its back arrow mark.
            for (int j=0; j<mainAdapter.getCount(); j++) {
                ((MainMenuItem)mainAdapter.getItemAt(j)).selected = false;
            }
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Row for one menu group in the main list; its selected flag and info text are changed in
     * place by the outer class and take effect on the next notifyDataSetChanged.
     */
    private static final class MainMenuItem extends LayoutItem {
        boolean selected = false;
        MenuGroupList.MenuGroup section;
        String info = null;
        int activeColor;
        int normalColor;
        /**
         * Number of items in the group, captured when the row is built and used only to choose
         * whether the arrow is shown.
         */
        int subCount = 0;

        MainMenuItem(MenuGroupList.MenuGroup section, int subCount, int activeColor, int normalColor) {
            this.section = section;
            this.subCount = subCount;
            this.activeColor = activeColor;
            this.normalColor = normalColor;
        }

        @Override
        public final boolean isEnabled() {
            return true;
        }

        @Override
        protected final int getLayoutId() {
            return R.layout.item_slidemenu;
        }

        @Override
        protected final ViewHolder createHolder() {
            return new MenuItemHolder();
        }

        static final class MenuItemHolder implements ViewHolder {
            ImageView iconView;
            ImageView arrowView;
            TextView titleView;
            TextView infoView;

            @Override
            public final void initViews(View view) {
                iconView = (ImageView) view.findViewById(R.id.image_icon);
                arrowView = (ImageView) view.findViewById(R.id.image_arrow_more);
                titleView = (TextView) view.findViewById(R.id.text_menu);
                infoView = (TextView) view.findViewById(R.id.text_menu_num_info);
            }

            @Override
            public final void bind(LayoutItem item) {
                MainMenuItem menuItem = (MainMenuItem) item;
                // The icon image comes from the group's title resource id, and the text from its
                // group id.
                iconView.setImageResource(menuItem.section.getTitleResId());
                titleView.setText(menuItem.section.getGroupId());
                titleView.setTextColor(menuItem.selected ? menuItem.activeColor : menuItem.normalColor);
                // INVISIBLE rather than GONE, so rows without an arrow keep the same width and
                // alignment as rows with one.
                if (menuItem.subCount == 0) {
                    arrowView.setVisibility(View.INVISIBLE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }
                // A null info hides the info view completely, so rows without info leave no space
                // for it.
                if (menuItem.info != null) {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(menuItem.info);
                } else {
                    infoView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Icon for one group in the narrow strip; the outer class sets iconRes to the back arrow for
     * the selected group and back to the group's title resource for the rest.
     */
    private static final class IconSubmenuItem extends LayoutItem {
        MenuGroupList.MenuGroup section;
        boolean selected = false;
        /**
         * Starts as the group's title resource, the same value the reset loops in the outer class
         * restore.
         */
        int iconRes;

        IconSubmenuItem(MenuGroupList.MenuGroup section) {
            this.section = section;
            iconRes = section.getTitleResId();
        }

        @Override
        public final boolean isEnabled() {
            return true;
        }

        @Override
        protected final int getLayoutId() {
            return R.layout.item_icon_submenu;
        }

        @Override
        protected final ViewHolder createHolder() {
            return new IconSubmenuHolder();
        }

        static final class IconSubmenuHolder implements ViewHolder {
            ImageView iconView;
            LinearLayout layoutView;

            @Override
            public final void initViews(View view) {
                iconView = (ImageView) view.findViewById(R.id.image_icon);
                layoutView = (LinearLayout) view.findViewById(R.id.layout_sub_icon);
            }

            @Override
            public final void bind(LayoutItem item) {
                IconSubmenuItem iconItem = (IconSubmenuItem) item;
                // The selected icon gets the plain submenu background colour, and the others get
                // the drawable background.
                if (iconItem.selected) {
                    layoutView.setBackgroundColor(submenuBgColor);
                } else {
                    layoutView.setBackgroundResource(R.drawable.subitem_slidemenu);
                }
                iconView.setImageResource(iconItem.iconRes);
            }
        }
    }

    /**
     * Row for one item of the open group; rows are rebuilt each time a group is opened, so their
     * selected flags start false and are restored only through selectedSubIndex.
     */
    private static final class SubmenuItem extends LayoutItem {
        MenuGroupList.MenuItem2 item;
        boolean selected = false;
        int activeColor;
        int normalColor;

        SubmenuItem(MenuGroupList.MenuItem2 item, int activeColor, int normalColor) {
            this.item = item;
            this.activeColor = activeColor;
            this.normalColor = normalColor;
        }

        @Override
        public final boolean isEnabled() {
            return true;
        }

        @Override
        protected final int getLayoutId() {
            return R.layout.item_submenu;
        }

        @Override
        protected final ViewHolder createHolder() {
            return new SubmenuHolder();
        }

        static final class SubmenuHolder implements ViewHolder {
            TextView titleView;
            ImageView indicatorView;

            @Override
            public final void initViews(View view) {
                titleView = (TextView) view.findViewById(R.id.text_submenu);
                indicatorView = (ImageView) view.findViewById(R.id.image_submenu_active_indicator);
            }

            @Override
            public final void bind(LayoutItem item) {
                SubmenuItem submenuItem = (SubmenuItem) item;
                titleView.setText(submenuItem.item.getMenuId());
                titleView.setTextColor(submenuItem.selected ? submenuItem.activeColor : submenuItem.normalColor);
                // INVISIBLE keeps the indicator's space, so titles stay aligned whether or not the
                // row is selected.
                indicatorView.setVisibility(submenuItem.selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
