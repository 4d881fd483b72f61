// Stand-in for ActionBarSherlock 4.4.0's android.support.v4.app.Watson (same API): hands the Sherlock options menu calls
// to the activity and to its added, visible fragments with menus, found through getSupportFragmentManager().getFragments()
// (support-v4 23.x no longer has the fragment list that the library's own class reads).
package android.support.v4.app;

import android.view.View;
import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock.OnCreatePanelMenuListener;
import com.actionbarsherlock.ActionBarSherlock.OnMenuItemSelectedListener;
import com.actionbarsherlock.ActionBarSherlock.OnPreparePanelListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class Watson extends FragmentActivity implements OnCreatePanelMenuListener, OnPreparePanelListener, OnMenuItemSelectedListener {

	public interface OnCreateOptionsMenuListener {
		void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
	}

	public interface OnPrepareOptionsMenuListener {
		void onPrepareOptionsMenu(Menu menu);
	}

	public interface OnOptionsItemSelectedListener {
		boolean onOptionsItemSelected(MenuItem item);
	}

	public abstract boolean onCreateOptionsMenu(Menu menu);

	public abstract boolean onPrepareOptionsMenu(Menu menu);

	public abstract boolean onOptionsItemSelected(MenuItem item);

	public abstract MenuInflater getSupportMenuInflater();

	/** Added, shown fragments that have a visible options menu. */
	private List<Fragment> menuFragments() {
		List<Fragment> result = new ArrayList<Fragment>();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f != null && f.isAdded() && !f.isHidden() && f.mHasMenu && f.isMenuVisible())
					result.add(f);
			}
		}
		return result;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		if (featureId != Window.FEATURE_OPTIONS_PANEL)
			return false;
		boolean show = onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		// Unlike ActionBarSherlock's Watson, this stub keeps no record of which fragments added
		// menu items, so a fragment that later drops out of the menu gets no onDestroyOptionsMenu
		// call.
		for (Fragment f : menuFragments()) {
			if (f instanceof OnCreateOptionsMenuListener) {
				((OnCreateOptionsMenuListener) f).onCreateOptionsMenu(menu, inflater);
				show = true;
			}
		}
		return show;
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		if (featureId != Window.FEATURE_OPTIONS_PANEL)
			return false;
		boolean show = onPrepareOptionsMenu(menu);
		for (Fragment f : menuFragments()) {
			if (f instanceof OnPrepareOptionsMenuListener) {
				((OnPrepareOptionsMenuListener) f).onPrepareOptionsMenu(menu);
				show = true;
			}
		}
		return show && menu.hasVisibleItems();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (featureId != Window.FEATURE_OPTIONS_PANEL)
			return false;
		if (onOptionsItemSelected(item))
			return true;
		for (Fragment f : menuFragments()) {
			if (f instanceof OnOptionsItemSelectedListener && ((OnOptionsItemSelectedListener) f).onOptionsItemSelected(item))
				return true;
		}
		return false;
	}
}
