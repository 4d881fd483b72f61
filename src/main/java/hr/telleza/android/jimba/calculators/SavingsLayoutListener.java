package hr.telleza.android.jimba.calculators;

import android.os.Handler;
import android.view.ViewTreeObserver;

final class SavingsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
   final FragmentSavingsCalculator fragment;

	private boolean scrollPosted;

	SavingsLayoutListener(FragmentSavingsCalculator fragment) {
		
		super();
		this.fragment = fragment;
	}

	@Override
    public final void onGlobalLayout() {
		
		// Only the first layout pass posts a message, and it runs 200 ms later, after that layout
		// has settled.
		if (scrollPosted) {
			return;
		}
		scrollPosted = true;
		Handler h1 = new PeriodScrollHandler(this);
		h1.sendMessageDelayed(h1.obtainMessage(), 200);
	}
}
