/*
 * An Animation with no overrides that holds its step; onCreateAnimation uses it with zero duration
 * when the parent is dirty.
 */
package hr.telleza.android.payment.ownaccounts;

import android.view.animation.Animation;

final class Step3Animation extends Animation {
	final FragmentPaymentStep_3 step;

	Step3Animation(FragmentPaymentStep_3 step) {
		super();
		this.step = step;
	}
}
