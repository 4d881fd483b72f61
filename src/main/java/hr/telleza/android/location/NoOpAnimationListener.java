/*
 * Animation listener whose three callbacks are empty; FragmentLoadMapView passes it when sliding
 * the filter panel in, as the panel is made visible before that animation starts.
 */
package hr.telleza.android.location;

import android.view.animation.Animation;

final class NoOpAnimationListener
  implements Animation.AnimationListener
{
  final FragmentLoadMapView owner;

  NoOpAnimationListener(FragmentLoadMapView paramFragmentLoadMapView)
  {
    this.owner = paramFragmentLoadMapView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
