/*
 * On each global layout pass of the savings calculator's view tree, creates a new
 * PeriodScrollHandler and posts it an empty message to run 200 ms later.
 */
package hr.telleza.android.jimba.calculators;

import android.os.Handler;
import android.view.ViewTreeObserver;

final class SavingsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
   final FragmentSavingsCalculator fragment;

	SavingsLayoutListener(FragmentSavingsCalculator fragment) {
		
		super();
		this.fragment = fragment;
	}

	@Override
    public final void onGlobalLayout() {
		
		// The no-argument Handler binds to the looper of the thread that runs layout callbacks.
		Handler h1 = new PeriodScrollHandler(this);
		h1.sendMessageDelayed(h1.obtainMessage(), 200);
	}
}
