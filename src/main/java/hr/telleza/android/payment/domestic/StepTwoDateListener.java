package hr.telleza.android.payment.domestic;

final class StepTwoDateListener implements net.simonvt.datepicker.d.a_2
{
	final /* synthetic */ FragmentPaymentStep_2 step;

	StepTwoDateListener( FragmentPaymentStep_2 step )
	{
		this.step = step;
	}

	/**
	 * Stores year, month and day on the step-two fragment.
	 */
	@Override
	public final void a( int year, int month, int day )
	{
		step.year = year;
		step.month = month;
		step.day = day;
	}
}
