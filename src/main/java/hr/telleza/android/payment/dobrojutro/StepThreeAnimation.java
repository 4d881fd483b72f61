/*
 * Keeps a reference to its step fragment and otherwise behaves as a plain Animation.
 */
package hr.telleza.android.payment.dobrojutro;

import android.view.animation.Animation;

final class StepThreeAnimation extends Animation {

	final FragmentPaymentStep_3 step;

	StepThreeAnimation(FragmentPaymentStep_3 step) {
		super();

		this.step = step;

	}

}
