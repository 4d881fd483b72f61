/*
 * An Animation subclass with no overrides that only keeps a reference to the first payment step.
 */
package hr.telleza.android.payment.ownaccounts;

import android.view.animation.Animation;

final class Step1Animation extends Animation {
	final FragmentPaymentStep_1 step;

	Step1Animation(FragmentPaymentStep_1 step) {
		super();
		this.step = step;
	}
}
