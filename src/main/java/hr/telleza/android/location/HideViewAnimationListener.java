package hr.telleza.android.location;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the filter panel of the map screen once its slide-out animation ends.
 */
final class HideViewAnimationListener implements Animation.AnimationListener {
	final FragmentLoadMapView owner;

	HideViewAnimationListener(FragmentLoadMapView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.filterContainer.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
