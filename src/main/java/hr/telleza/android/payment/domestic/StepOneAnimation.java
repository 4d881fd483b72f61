/*
 * Animation subclass that only keeps a reference to its step-one fragment.
 */
package hr.telleza.android.payment.domestic;

import android.view.animation.Animation;

final class StepOneAnimation extends Animation
{
	final /* synthetic */ FragmentPaymentStep_1 step;

	StepOneAnimation( FragmentPaymentStep_1 step )
	{
		this.step = step;
	}
}
