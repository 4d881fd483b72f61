/*
 * Wraps a call to the payment activity's submitPaymentCas so it runs on whatever thread executes
 * this Runnable.
 */
package hr.telleza.android.jimba;

final class ActivityRunnable
    implements Runnable
{

    ActivityRunnable( IPSPaymentActivity params)
    {
        this.activity = params;
    }

    public void run()
    {
    	activity.submitPaymentCas();
    }

    final IPSPaymentActivity activity;
}
