/*
 * onCreateView inflates the layout, puts today's date in the date field and starts a
 * GetExchangeListsExecutor in the session currency. onResult turns the first returned list into
 * rate rows and into the code list shared by both spinners. Every spinner selection and amount
 * edit goes through updateConversion, which is a no-op until onResult has set the spinners and
 * entries. RateItem builds one list row and RateHolder fills its views.
 */
package hr.telleza.android.exchangerates;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.AmountEdit;
import hr.telleza.android.widget.DateEditPickerWDefaultLabel;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ExchangeList;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ExchangeListEntry;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ExchangeListRateEntry;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetExchangeListsExecutor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the exchange list for one date as rate rows, plus a converter between two currencies
 * picked from spinners. The list arrives in onResult, and a date change reloads it through
 * ExchangeDateListener.
 */
public class FragmentExchangeList extends SherlockFragment implements GetExchangeListsExecutor.ResultHandler, GetExchangeListsExecutor.ErrorHandler,
		AdapterView.OnItemSelectedListener, TextWatcher {
	private ListView rateList;
	private Spinner fromSpinner;
	private View rootView;
	private Spinner toSpinner;
	private AmountEdit amountEdit;
	private DateEditPickerWDefaultLabel dateEdit;
	private TextView trendsDateText;
	private TextView resultText;
	/**
	 * Source of the request currency, which onResult also puts first in the code list.
	 */
	AppPreferences session;
	/**
	 * Created once per onCreateView. onResult only appends to it, so rows from an earlier result
	 * stay unless the adapter is replaced elsewhere.
	 */
	ItemAdapter rateAdapter;

	/**
	 * ExchangeListEntry items from the last result. This is null until the first onResult, and
	 * both updateConversion and ExchangeDateListener read it.
	 */
	ArrayList entries;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag, onCreateOptionsMenu is never called for the fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds no menu items of its own.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.title_exchange_office_rates);
		rootView = inflater.inflate(R.layout.fragment_exchange_list, container, false);
		rateAdapter = new ItemAdapter(getActivity());
		rateList = (ListView) rootView.findViewById(R.id.list_exchange);
		// The header goes on before onResult sets the adapter, because older ListView versions
		// reject headers added after setAdapter.
		rateList.addHeaderView(inflater.inflate(R.layout.exchange_header, null));
		session = new AppPreferences(getActivity());
		dateEdit = (DateEditPickerWDefaultLabel) rootView.findViewById(R.id.edit_date);
		amountEdit = (AmountEdit) rootView.findViewById(R.id.edit_amount1);
		resultText = (TextView) rootView.findViewById(R.id.exchange_result);

		amountEdit.addTextChangedListener(this);

		Calendar now = Calendar.getInstance();
		dateEdit.setDate(now.getTime());
		GetExchangeListsExecutor task = new GetExchangeListsExecutor();

		// Both the result handler and the error handler are named by this fragment's tag.
		task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
		task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
		// The same Calendar that set the date field is sent, so the first list matches the date
		// shown.
		task.setCurrencyAndDate(session.getCurrency(), now);
		task.showIn(getFragmentManager());
		dateEdit.setListener(new ExchangeDateListener(this));
		trendsDateText = (TextView) rootView.findViewById(R.id.text_trends_date);
		// The ListView takes focus only when none of its descendants want it, so the widgets
		// inside a row are focused first.
		rateList.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
		return rootView;
	}

	@Override
	public void onResult(ArrayList result) {

		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy.");
		// Only the first list in the result is used, and an empty result makes get(0) throw
		// IndexOutOfBoundsException. The pattern prints day.month.year followed by a trailing dot.
		trendsDateText.setText(format.format(((ExchangeList) result.get(0)).getListDate().getTime()));
		
		entries = ((ExchangeList) result.get(0)).getExchangeListEntries();
		ArrayList c = new ArrayList();
		// The currency the list was asked in leads the code list. A code with no matching entry keeps
		// middle and rate at 1.0 in updateConversion, so it acts as the base.
		c.add(session.getCurrency());

		for (int i = 0; i < entries.size(); i++) {
			ArrayList rates = ((ExchangeListEntry) entries.get(i)).getRates();
			c.add(((ExchangeListEntry) entries.get(i)).getCurrencyCode());
			// Buy and sell are each passed twice, once as the first value and once as the second.
			// Any rate name missing from the entry arrives as 0.0 from getRate.
			RateItem item = new RateItem(((ExchangeListEntry) entries.get(i)).getCurrencyCode(), getRate(rates, "buy"), getRate(rates, "sell"), getRate(rates, "buyCache"),
					getRate(rates, "buy"), getRate(rates, "middle"), getRate(rates, "sell"), getRate(rates, "sellCache"), getRate(rates, "rate"));
			rateAdapter.addItem(item);
		}

		rateList.setAdapter(rateAdapter);

		fromSpinner = (Spinner) rootView.findViewById(R.id.spinner_code1);
		TextSpinnerAdapter fromAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, c);
		fromSpinner.setAdapter(fromAdapter);
		fromSpinner.setOnItemSelectedListener(this);

		toSpinner = (Spinner) rootView.findViewById(R.id.spinner_code2);
		TextSpinnerAdapter toAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, c);
		toSpinner.setAdapter(toAdapter);
		toSpinner.setOnItemSelectedListener(this);

		// If EUR is absent, the spinner keeps position 0, which is the session currency. The break
		// keeps index 0 when the session currency is EUR itself.
		for (int i = 0; i < c.size(); i++) {
			if (((String) c.get(i)).equals("EUR")) {
				fromSpinner.setSelection(i);
				break;
			}
		}
		// RSD is preselected as the target in the same way; without it, position 0 stays selected.
		for (int i = 0; i < c.size(); i++) {
			if (((String) c.get(i)).equals("RSD")) {
				toSpinner.setSelection(i);
				break;
			}
		}
	}


	/**
	 * Returns the amount of the first entry whose name matches, or 0.0 when none does. The amount
	 * goes through floatValue, so it keeps only float precision before being widened to double.
	 */
	private static double getRate(ArrayList exchangeListRateEntries, String rateName) {
		for (ExchangeListRateEntry rate : (ArrayList<ExchangeListRateEntry>) exchangeListRateEntries) {
			if (rate.getRateName().equals(rateName)) {
				return (double) rate.getAmount().floatValue();
			}
		}

		return 0.0;
	}

	final class RateItem extends LayoutItem {
		String currency;
		double buyRate;
		double sellRate;
		double buyCacheRate;
		double buyRateSecond;
		double middleRate;
		double sellRateSecond;
		double sellCacheRate;
		double rateValue;
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		DecimalFormat formatter;

		public RateItem(String currency, double buyRate, double sellRate, double buyCacheRate, double buyRateSecond, double middleRate, double sellRateSecond, double sellCacheRate, double rateValue) {
			this.currency = currency;
			this.buyRate = buyRate;
			this.sellRate = sellRate;
			this.buyCacheRate = buyCacheRate;
			this.buyRateSecond = buyRateSecond;
			this.middleRate = middleRate;
			this.sellRateSecond = sellRateSecond;
			this.sellCacheRate = sellCacheRate;
			this.rateValue = rateValue;

			symbols.setDecimalSeparator(',');
			symbols.setGroupingSeparator('.');
			// Formats with a comma as the decimal mark and always four decimals, rounding
			// half-even: 117.2 prints as "117,2000" and 1 prints as "1,0000".
			formatter = new DecimalFormat("#.####", symbols);
			formatter.setMinimumFractionDigits(4);
		}

		@Override
		public final View getView(final Context context, final View convertView, final ViewGroup parent) {
			return super.getView(context, convertView, parent);
		}

		@Override
		public final boolean isEnabled() {
			// Every rate row is reported as enabled.
			return true;
		}

		@Override
		protected final int getLayoutId() {
			return R.layout.item_exchange;
		}

		@Override
		protected final LayoutItem.ViewHolder createHolder() {
			// LayoutItem gets its RateHolder here; initViews finds the views in item_exchange and
			// bind copies this item's values into them.
			return new RateHolder();
		}

		private final class RateHolder implements LayoutItem.ViewHolder {
			TextView currencyText;
			TextView sellText;
			TextView middleText;
			TextView buyText;
			ImageView flagImage;
			TextView amountText;

			@Override
			public final void initViews(final View v) {
				currencyText = (TextView) v.findViewById(R.id.text_currency);
				buyText = (TextView) v.findViewById(R.id.text_buy_rate);
				middleText = (TextView) v.findViewById(R.id.text_middle_rate);
				sellText = (TextView) v.findViewById(R.id.text_sell_rate);
				flagImage = (ImageView) v.findViewById(R.id.image_flag);
				amountText = (TextView) v.findViewById(R.id.text_amount);

			}

			@Override
			public final void bind(final LayoutItem item) {
				RateItem rateItem = (RateItem) item;
				currencyText.setText(rateItem.currency);

				// Each listed code has its own flag drawable, and any other code falls through to
				// the placeholder.
				if (rateItem.currency.equals("BAM")) {
					flagImage.setBackgroundResource(R.drawable.flag_bih);

				} else if (rateItem.currency.equals("USD")) {
					flagImage.setBackgroundResource(R.drawable.flag_usa);

				} else if (rateItem.currency.equals("EUR")) {
					flagImage.setBackgroundResource(R.drawable.flag_eu);

				} else if (rateItem.currency.equals("GBP")) {
					flagImage.setBackgroundResource(R.drawable.flag_uk);

				} else if (rateItem.currency.equals("AUD")) {
					flagImage.setBackgroundResource(R.drawable.flag_aus);

				} else if (rateItem.currency.equals("CAD")) {
					flagImage.setBackgroundResource(R.drawable.flag_cad);

				} else if (rateItem.currency.equals("CHF")) {
					flagImage.setBackgroundResource(R.drawable.flag_swi);

				} else if (rateItem.currency.equals("DKK")) {

					flagImage.setBackgroundResource(R.drawable.flag_den);
				} else if (rateItem.currency.equals("NOK")) {
					flagImage.setBackgroundResource(R.drawable.flag_nor);

				} else if (rateItem.currency.equals("RUB")) {
					flagImage.setBackgroundResource(R.drawable.flag_rus);

				} else if (rateItem.currency.equals("SEK")) {
					flagImage.setBackgroundResource(R.drawable.flag_swe);

				} else if (rateItem.currency.equals("RSD")) {
					flagImage.setBackgroundResource(R.drawable.flag_serb);

				} else if (rateItem.currency.equals("HRK")) {
					flagImage.setBackgroundResource(R.drawable.flag_cro);

				} else if (rateItem.currency.equals("CZK")) {
					flagImage.setBackgroundResource(R.drawable.flag_cz);

				} else if (rateItem.currency.equals("HUF")) {
					flagImage.setBackgroundResource(R.drawable.flag_hu);

				} else if (rateItem.currency.equals("JPY")) {
					flagImage.setBackgroundResource(R.drawable.flag_jp);

				} else if (rateItem.currency.equals("KWD")) {
					flagImage.setBackgroundResource(R.drawable.flag_kuw);
				} else {
					flagImage.setBackgroundResource(R.drawable.flag_placeholder);
				}
				buyText.setText(formatter.format(rateItem.buyRate));
				sellText.setText(formatter.format(rateItem.sellRate));
				middleText.setText(formatter.format(rateItem.middleRate));
				// rateValue is rounded to the nearest whole number, so 100.0 shows as "100".
				amountText.setText(String.valueOf((Math.round(rateItem.rateValue))));
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
		// A change on either spinner recalculates the result.
		updateConversion();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Each finished edit of the amount recalculates the result.
		updateConversion();
	}

	/**
	 * Runs on every spinner selection and amount edit. It relies on the spinners and entries that
	 * onResult sets.
	 */
	private void updateConversion() {
		// The spinners and entries stay null until the first onResult, so edits made before that
		// do nothing.
		if (fromSpinner == null || toSpinner == null || entries == null) {
			return;
		}
		// The value is read in hundredths; for example, 1250 becomes 12.50 below.
		long value = amountEdit.getValue();

		String code1 = fromSpinner.getSelectedItem().toString();
		String code2 = toSpinner.getSelectedItem().toString();

		// These start at 1.0 so that a code with no entry, such as the request currency, counts as
		// one unit of the base.
		double fromMiddle = 1.00;
		double fromRate = 1.00;
		double toMiddle = 1.00;
		double toRate = 1.00;

		// The loop does not stop at a match, so if a code appears in more than one entry, its last
		// entry is used. When both spinners show the same code, both sides read the same entry and
		// the ratio is 1.
		for (int i = 0; i < entries.size(); i++) {

			if (code1.equals(((ExchangeListEntry) entries.get(i)).getCurrencyCode())) {
				ArrayList rates = ((ExchangeListEntry) entries.get(i)).getRates();
				fromMiddle = getRate(rates, "middle");
				fromRate = getRate(rates, "rate");
			}

			if (code2.equals(((ExchangeListEntry) entries.get(i)).getCurrencyCode())) {
				ArrayList rates = ((ExchangeListEntry) entries.get(i)).getRates();
				toMiddle = getRate(rates, "middle");
				toRate = getRate(rates, "rate");
			}
		}

		if (value > 0) {
			// converts through the middle rates, each divided by the currency's "rate" entry
			double from = value / 100.00;
			// Example: value 10000 gives from = 100.0. With a source middle of 117.2 and rate 1,
			// and the base currency as target (both 1.0), x = 100 × 117.2 × 1000 = 117200000. A
			// source with middle 0.8 and rate 100 counts as 0.008 per unit.
			double x = from * (fromMiddle / fromRate) / (toMiddle / toRate) * 1000;
			long res = Math.round(x);
			resultText.setText(BankingUtils.formatAmountPrecise(res));
		} else {
			// A zero or negative amount shows this fixed text and skips BankingUtils.
			resultText.setText("0,0000");
		}
	}
}
