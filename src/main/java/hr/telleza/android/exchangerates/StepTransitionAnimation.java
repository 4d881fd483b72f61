/*
 * An Animation that only holds a FragmentExchangeBuyStep_3 reference and overrides no Animation
 * method.
 */
package hr.telleza.android.exchangerates;

import android.view.animation.Animation;

final class StepTransitionAnimation extends Animation {

	final FragmentExchangeBuyStep_3 step;
	
	StepTransitionAnimation(final FragmentExchangeBuyStep_3 st) { step = st; };
}
