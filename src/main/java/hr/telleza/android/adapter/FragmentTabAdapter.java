/*
 * Pager adapter that turns a growing list of fragment classes and argument bundles into pages.
 * Tabs are appended with addTab, which refreshes the pager. getItem then creates each fragment by
 * class name. instantiateItem merges the tab's arguments into whatever fragment the fragment
 * manager hands back and records that fragment's tag by position.
 */
package hr.telleza.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.ViewGroup;

import hr.telleza.android.AppConstants;

import java.util.ArrayList;
import java.util.List;

public final class FragmentTabAdapter extends FragmentPagerAdapter {
  /**
   * Title is set to null in the only constructor, so every page title is null.
   */
  public static final class TabInfo {
    final Bundle args;
    final Class clazz;
    final String title;

    private TabInfo(Class clazz, Bundle args) {
      this.clazz = clazz;
      this.args = args;
      title = null;
    }

  }

  private FragmentActivity activity;
  private SparseArrayCompat fragmentTags;
  private List tabs;

  public FragmentTabAdapter(FragmentActivity activity) {
    super(activity.getSupportFragmentManager());
    this.activity = activity;
    tabs = new ArrayList(16);
    fragmentTags = new SparseArrayCompat(16);
  }

  /**
   * Pages appear in the order tabs are added; returning this lets calls be chained.
   */
  public final FragmentTabAdapter addTab(Class clazz, Bundle bundle) {
    tabs.add(new TabInfo(clazz, bundle));
    notifyDataSetChanged();
    return this;
  }

  public final int getCount() {
    return tabs.size();
  }

  public final Fragment getItem(int position) {
    TabInfo tabInfo = (TabInfo) tabs.get(position);
    Fragment fragment = null;
    if (tabInfo != null) {
      if (AppConstants.DEBUG_LOGGING) {
        Log.d("FragmentTabAdapter", "Fragment.instantiate " + tabInfo.clazz.getSimpleName());
      }
      // Fragment.instantiate creates the fragment by reflection, so the class needs a public
      // no-argument constructor.
      fragment = Fragment.instantiate(activity, tabInfo.clazz.getName(), tabInfo.args);
    }
    return fragment;
  }

  public final CharSequence getPageTitle(int position) {
    TabInfo tabInfo = (TabInfo) tabs.get(position);
    if (tabInfo != null) {
      return tabInfo.title;
    } else {
      return null;
    }
  }

  public final Object instantiateItem(ViewGroup container, int position) {
    // The superclass may return a fragment the fragment manager already holds, for example after a
    // restore, instead of calling getItem, so the tab arguments are merged in below.
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    if (AppConstants.DEBUG_LOGGING) {
      Log.d("FragmentTabAdapter", "instantiateItem " + fragment.getClass().getSimpleName());
    }
    if (position < tabs.size()) {
      Bundle bundle = fragment.getArguments();
      TabInfo tabInfo = (TabInfo) tabs.get(position);
      if (bundle != null && tabInfo.args != null) {
        bundle.putAll(tabInfo.args);
      }
    }
    fragmentTags.append(position, fragment.getTag());
    return fragment;
  }

}
