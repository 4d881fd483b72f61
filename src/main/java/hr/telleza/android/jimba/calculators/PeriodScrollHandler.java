/*
 * Every message, whatever it holds, scrolls the savings calculator's period strip right by ten
 * times periodPadding (100 dp). It reaches the fragment through the layout listener that created
 * it.
 */
package hr.telleza.android.jimba.calculators;

import android.os.Handler;
import android.os.Message;

final class PeriodScrollHandler extends Handler {
	
   final SavingsLayoutListener listener;

	PeriodScrollHandler(SavingsLayoutListener layoutListener) {
		
		super();
		listener = layoutListener;
	}

   @Override
    public final void handleMessage(Message msg) {
		
		listener.fragment.scrollPeriods.smoothScrollBy(
				listener.fragment.periodPadding * 10, 0);
		super.handleMessage(msg);
	}
}
