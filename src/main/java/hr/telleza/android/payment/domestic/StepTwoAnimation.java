/*
 * Animation subclass that only keeps a reference to its step-two fragment.
 */
package hr.telleza.android.payment.domestic;

import android.view.animation.Animation;

final class StepTwoAnimation extends Animation
{
	final /* synthetic */ FragmentPaymentStep_2 step;

	StepTwoAnimation( FragmentPaymentStep_2 step )
	{
		this.step = step;
	}
}
