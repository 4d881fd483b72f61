/*
 * Keeps a reference to its step fragment and otherwise behaves as a plain Animation.
 */
package hr.telleza.android.payment.dobrojutro;

import android.view.animation.Animation;

final class StepOneAnimation extends Animation {

	final FragmentPaymentStep_1 step;

	StepOneAnimation(FragmentPaymentStep_1 step) {
		super();

		this.step = step;

	}

}
