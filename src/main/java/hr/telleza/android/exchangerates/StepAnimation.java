/*
 * An Animation that only holds a FragmentExchangeBuyStep_1 reference and overrides nothing.
 */
package hr.telleza.android.exchangerates;

import android.view.animation.Animation;

final class StepAnimation extends Animation {

	final FragmentExchangeBuyStep_1 step;
	
	StepAnimation(final FragmentExchangeBuyStep_1 st) { step = st; };
}
