package hr.telleza.android.payment.domestic;

final class StepTwoDateListener implements net.simonvt.datepicker.d.a_2
{
	final /* synthetic */ FragmentPaymentStep_2 step;

	StepTwoDateListener( FragmentPaymentStep_2 step )
	{
		this.step = step;
	}

	/**
	 * Stores year, month and day on the step-two fragment before the static date display refresh
	 * runs.
	 */
	@Override
	public final void a( int year, int month, int day )
	{
		step.scratchIndex = year;
		step.scratchCount = month;
		step.scratchValue = day;
		FragmentPaymentStep_2.updateDateDisplay();
	}
}
