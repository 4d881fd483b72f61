// Stand-in for SlidingMenu's activity helper (com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper): makes the
// SlidingMenu, puts the activity's content view into it and keeps the menu's open state across recreation.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

	private static final String KEY_MENU_SHOWING = "SlidingActivityHelper.menuShowing";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View content;
	private boolean attached;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	/** Creates the sliding menu (from the activity's onCreate). */
	public void a() {
		slidingMenu = new SlidingMenu(activity);
	}

	/** Called when the activity's setup is done; the menu is put in place in onPostCreate. */
	public void b() {
	}

	public void onPostCreate(Bundle savedInstanceState) {
		attached = true;
		attachContent();
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_SHOWING))
			slidingMenu.showMenu();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_MENU_SHOWING, slidingMenu.isMenuShowing());
	}

	/** The activity's content view (after setContentView). */
	public void a(View view) {
		content = view;
		if (attached)
			attachContent();
	}

	/** The menu view. */
	public void b(View view) {
		slidingMenu.setMenu(view);
	}

	/** Moves the content view from the window into the sliding menu, which takes its place. */
	private void attachContent() {
		if (content == null || !(content.getParent() instanceof ViewGroup) || content.getParent() == slidingMenu)
			return;
		ViewGroup parent = (ViewGroup) content.getParent();
		int index = parent.indexOfChild(content);
		ViewGroup.LayoutParams params = content.getLayoutParams();
		parent.removeView(content);
		if (slidingMenu.getParent() != null)
			((ViewGroup) slidingMenu.getParent()).removeView(slidingMenu);
		slidingMenu.setContent(content);
		parent.addView(slidingMenu, index, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Finds a view in the menu (or the content held by the sliding menu). */
	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	/** Toggles the menu. */
	public void d() {
		slidingMenu.toggle();
	}

	/** Key up: back closes an open menu. Returns true when the key was used. */
	public boolean b(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}
