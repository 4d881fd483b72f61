package hr.telleza.android.exchangerates;

import android.util.Log;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.widget.DateEditPickerWDefaultLabel;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetExchangeListsExecutor;

import java.util.Calendar;
import java.util.Date;

/**
 * Reloads the exchange list whenever the picked date changes.
 */
final class ExchangeDateListener implements DateEditPickerWDefaultLabel.DateSelectionListener {

	final FragmentExchangeList fragment;
	
	ExchangeDateListener(final FragmentExchangeList frag) { fragment = frag; }

	@Override
	public void onDateSelected(final Date dt) {
		Log.d("@@@", "here");
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		GetExchangeListsExecutor task = new GetExchangeListsExecutor();
		// Uses the same tag routing as the first load, so the result returns to the fragment.
		task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), fragment.getTag());
		task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), fragment.getTag());
		task.setCurrencyAndDate(fragment.session.getCurrency(), cal);
		task.showIn(fragment.getFragmentManager());
		// Old rows and entries are cleared so the next onResult starts empty. entries is set only
		// by a result, so this assumes one has already arrived.
		fragment.rateAdapter.clear();
		fragment.entries.clear();
	}
}
