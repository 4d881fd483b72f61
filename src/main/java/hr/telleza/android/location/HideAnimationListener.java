/*
 * Animation callback for FragmentListLocation's filter panel: only the end is handled, setting
 * filterLayout to GONE (8) so the panel stays on screen while it slides out.
 */
package hr.telleza.android.location;

import android.view.animation.Animation;

final class HideAnimationListener
  implements Animation.AnimationListener
{
  final FragmentListLocation owner;

  HideAnimationListener(FragmentListLocation paramFragmentListLocation)
  {
    this.owner = paramFragmentListLocation;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.filterLayout.setVisibility(8);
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
