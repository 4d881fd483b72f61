/*
 * Animation callbacks for opening the submenu, the reverse of SlideMenuCloseListener. At start the
 * submenu layout appears with its icon list still invisible. At end the icon list is shown, the
 * main list is hidden but keeps its space, the icon adapter is told to refresh, and the animation
 * is cleared.
 */
package hr.telleza.android.jimba.menu;

import android.view.View;
import android.view.animation.Animation;

final class SlideMenuOpenListener implements Animation.AnimationListener {
	final FragmentSlideMenu menu;

	SlideMenuOpenListener(FragmentSlideMenu menu) {
		this.menu = menu;
		}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		menu.iconSubmenuList.setVisibility(View.VISIBLE);
		menu.mainMenuList.setVisibility(View.INVISIBLE);
		menu.iconAdapter.notifyDataSetChanged();
		menu.submenuLayout.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		menu.submenuLayout.setVisibility(View.VISIBLE);
	    menu.iconSubmenuList.setVisibility(View.INVISIBLE);
	}
}
