/*
 * Base activity that hosts a sliding menu through SlidingActivityHelper. onCreate creates the
 * helper, inflates frame_slidemenu as the behind view, places a FragmentSlideMenu from
 * FragmentFactory into it, and then configures the SlidingMenu. Every setContentView path,
 * findViewById, key-up handling, post-create and state saving also go through the helper, so the
 * helper must exist first and these calls depend on onCreate having run.
 */
package hr.telleza.android.jimba.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

import hr.telleza.android.jimba.ActivityBase;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.FragmentFactory;

public abstract class SlidingFragmentActivity extends ActivityBase {
	protected SlidingMenu slidingMenu;
	private SlidingActivityHelper slidingHelper;

	public final SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	@Override
	public View findViewById(int id) {
		// The activity's own views are searched first; only an id not found there falls back to
		// the helper.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return slidingHelper.findViewById(id);
	}

	public final void toggle() {
		slidingHelper.d();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingHelper = new SlidingActivityHelper(this);
		slidingHelper.a();
		LayoutInflater inflater = getLayoutInflater();
		int id = R.layout.frame_slidemenu;
				
		setBehindContentView(inflater.inflate(id, null));


		// Create contained fragment
		FragmentFactory ff = FragmentFactory.getInstance();
		// replace drops any fragment already in the container, and the tag "FragmentSlideMenu"
		// lets the menu fragment be looked up later by tag.
		Fragment fragment = ff.createFragment(FragmentSlideMenu.class, (Bundle) null);
		getSupportFragmentManager().beginTransaction().replace(R.id.container_frame_slidemenu, fragment, "FragmentSlideMenu").commit();

		// customize the SlidingMenu
		slidingMenu = slidingHelper.getSlidingMenu();
		slidingMenu.a(R.dimen.menu_offset);
		slidingMenu.b(2);
		slidingMenu.d(R.dimen.shadow_width);
		slidingMenu.c(R.drawable.shadow);
		slidingMenu.g();
		slidingHelper.b();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A true result from the helper ends handling; otherwise the activity's normal key-up
		// runs.
		boolean b = slidingHelper.b(keyCode);
		if (b)
			return b;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		slidingHelper.onSaveInstanceState(bundle);
	}

	public void setBehindContentView(View view) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		slidingHelper.b(view);
	}

	@Override
	public void setContentView(int id) {
		// Inflates with no parent and hands the view to the overload below, which gives it
		// MATCH_PARENT in both directions.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Every setContentView variant ends here; the view is passed to the helper after the
		// activity has set it.
		super.setContentView(view, params);
		slidingHelper.a(view);
	}

}
