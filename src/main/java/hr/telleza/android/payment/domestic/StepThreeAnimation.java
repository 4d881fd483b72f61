/*
 * Animation subclass that only keeps a reference to its step-three fragment.
 */
package hr.telleza.android.payment.domestic;

import android.view.animation.Animation;

final class StepThreeAnimation extends Animation
{
	final /* synthetic */ FragmentPaymentStep_3 step;

	StepThreeAnimation( FragmentPaymentStep_3 step )
	{
		this.step = step;
	}
}
