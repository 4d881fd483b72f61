/*
 * Animation callbacks for closing the submenu. At start the icon submenu list is hidden but keeps
 * its space, and the main list is shown again. At end the icon list and submenu layout leave the
 * layout entirely, and the animation is cleared from the submenu layout.
 */
package hr.telleza.android.jimba.menu;

import android.view.View;
import android.view.animation.Animation;

final class SlideMenuCloseListener implements Animation.AnimationListener {
	final FragmentSlideMenu menu;

	SlideMenuCloseListener(FragmentSlideMenu menu) {
		this.menu = menu;
		}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		menu.iconSubmenuList.setVisibility(View.GONE);
		menu.submenuLayout.setVisibility(View.GONE);
		menu.submenuLayout.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	    menu.iconSubmenuList.setVisibility(View.INVISIBLE);
	    menu.mainMenuList .setVisibility(View.VISIBLE);
	}
}
