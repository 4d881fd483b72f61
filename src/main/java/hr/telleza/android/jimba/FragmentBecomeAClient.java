/*
 * Shows a contact form for a product application or a become-a-client request. The form takes a
 * name, surname and mobile number, a day from three upcoming working days, and a time slot for
 * that day. onCreateView builds the day list from the clock, skipping Sundays, today after 17:00
 * and Saturday from 11:00. updateTimeSlots refills the time spinner for the chosen day. onClick
 * checks the form, packs the fields into an ApplyForProduct with key-values that depend on
 * productType, and passes it to SetApplyForProductExecutor. onDone then replaces the content with
 * the thank-you fragment.
 */
package hr.telleza.android.jimba;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.calculators.FragmentThankYou;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ApplyForProduct;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetApplyForProductExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FragmentBecomeAClient extends Fragment implements View.OnClickListener,SetApplyForProductExecutor.ErrorHandler,	SetApplyForProductExecutor.ResultHandler {
	public static final String CLASS_NAME = FragmentBecomeAClient.class
			.getCanonicalName();
	private Button submitButton;
	private EditText nameInput;
	private EditText surnameInput;
	private EditText mobileInput;
	private Spinner daySpinner;
	private InputMethodManager inputMethodManager;
	/**
	 * Sent as the product id for types 1 and 2; any other type always sends 3.
	 */
	private long productId;
	/**
	 * 1 sends loan fields, 2 sends calculator fields and a token serial, and any other value sends
	 * a plain become-a-client request.
	 */
	private int productType;
	private String calcAmount;
	private String calcPeriod;
	private String calcInterest;
	private String productName;
	private String loanType;
	private String loanSubType;
	/**
	 * Loaded on type-2 submits and kept between submits of this fragment.
	 */
	private Token token;
	/**
	 * Entry 0 holds the placeholder text. Later entries are "EEE" weekday names in English, which
	 * the checks against "Sat" and "Sun" rely on.
	 */
	ArrayList dayValues;
	/**
	 * Backs the time spinner; entry 0 is the placeholder text.
	 */
	ArrayList timeSlots;
	Spinner timeSpinner;
	/**
	 * A submit passes validation only if neither value starts with "--".
	 */
	String selectedDate;
	String selectedTime;
	/**
	 * Hour of the day, 0–23, read once in onCreateView.
	 */
	int currentHour;
	/**
	 * True when the first listed day is the actual current day; dayLabel then shows the today
	 * label for it.
	 */
	private boolean isToday;

	/**
	 * Spinner labels that line up with dayValues by index: entry 0 is the placeholder, and each
	 * later entry is a "dd.MM.yyyy" date followed by a day label.
	 */
	private ArrayList dayLabels;
	private JimbaApplication app;

	/** Fills the time spinner with the slots available for the selected day. */
	static void updateTimeSlots(FragmentBecomeAClient client, int position, int hour) {
		// position indexes dayValues in the same way as the day spinner. hour is compared with
		// slot start times only when the selected entry is the first listed day and has today's
		// weekday name.
		String selectedDay = (String) client.dayValues.get(position);
		Calendar cal = Calendar.getInstance();
		String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(cal.getTimeInMillis());
		// Saturdays offer two slots. The morning slot is dropped only when that Saturday is today
		// and the hour is 8 or later; for example, at hour 9 only 11:00 - 13:00 remains.
		if (selectedDay.equals("Sat")) {
			client.timeSlots.clear();
			client.timeSlots.add(client.getActivity().getResources().getString(R.string.select_date_from_list));
			if (hour < 8 || !(today.equals(client.dayValues.get(1)) && today.equals(client.dayValues.get(position)))) {
				client.timeSlots.add("08:00 - 11:00");
			}
			client.timeSlots.add("11:00 - 13:00");
		} else if (selectedDay.startsWith("--")) {
			client.timeSlots.clear();
			client.timeSlots.add(client.getActivity().getResources().getString(R.string.select_date_from_list));
		} else {
			client.timeSlots.clear();
			client.timeSlots.add(client.getActivity().getResources().getString(R.string.select_date_from_list));
			// For today, a slot is kept while the current hour is before its start. At hour 10
			// this leaves 11:00 - 14:00, 14:00 - 17:00 and 17:00 - 19:00.
			if (today.equals(client.dayValues.get(1)) && today.equals(client.dayValues.get(position))) {
				if (hour < 8) {
					client.timeSlots.add("08:00 - 11:00");
				}
				if (hour < 11) {
					client.timeSlots.add("11:00 - 14:00");
				}
				if (hour < 14) {
					client.timeSlots.add("14:00 - 17:00");
				}
				if (hour < 17) {
					client.timeSlots.add("17:00 - 19:00");
				}
			} else {
				client.timeSlots.add("08:00 - 11:00");
				client.timeSlots.add("11:00 - 14:00");
				client.timeSlots.add("14:00 - 17:00");
				client.timeSlots.add("17:00 - 19:00");
			}
		}
		// A new adapter is set on every call, so the time selection returns to the placeholder at
		// position 0.
		client.timeSpinner.setAdapter(new ArrayAdapter(client.getActivity(),
				android.R.layout.simple_spinner_dropdown_item, client.timeSlots));
	}

	/**
	 * Maps an index of dayValues to a localized label. Index 1 gets the today label when isToday
	 * is set. Sundays never enter the list, so they have no case, and any unmatched name gives an
	 * empty string.
	 */
	private String dayLabel(int daysFromNow){
		if (this.isToday && daysFromNow ==1){
			return getActivity().getResources().getString(R.string.today);
		}else if (((String)dayValues.get(daysFromNow)).equals("Mon")){
			return getActivity().getResources().getString(R.string.monday);
		}else if (((String)dayValues.get(daysFromNow)).equals("Tue")){
			return getActivity().getResources().getString(R.string.tuesday);
		}else if (((String)dayValues.get(daysFromNow)).equals("Wed")){
			return getActivity().getResources().getString(R.string.wednesday);
		}else if (((String)dayValues.get(daysFromNow)).equals("Thu")){
			return getActivity().getResources().getString(R.string.thursday);
		}else if (((String)dayValues.get(daysFromNow)).equals("Fri")){
			return getActivity().getResources().getString(R.string.friday);
		}else if (((String)dayValues.get(daysFromNow)).equals("Sat")){
			return getActivity().getResources().getString(R.string.saturday);
		}
		return "";
	}

	@Override
	public final void onDone() {
		// getCurrentFocus can be null, and a focused view's window token is needed to hide the
		// keyboard.
		if (inputMethodManager.isAcceptingText() && getActivity().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		FragmentManager fragmentManager = getFragmentManager();
		FragmentThankYou fragment = (FragmentThankYou) FragmentFactory
				.getInstance().createFragment(FragmentThankYou.class, null);
		fragmentManager.beginTransaction()
				.replace(R.id.container_menu, fragment).commit();

	}

	public final void setProductType(int type) {
		this.productType = type;
	}

	public final void setProductId(long id) {
		this.productId = id;
	}

	/**
	 * The calculator values are sent as given, and only when productType is 2.
	 */
	public final void setCalcAmount(String s) {
		this.calcAmount = s;
	}

	public final void setCalcPeriod(String s) {
		this.calcPeriod = s;
	}

	public final void setProductName(String s) {
		this.productName = s;
	}

	/**
	 * The loan values are sent only when productType is 1.
	 */
	public final void setLoanType(String s) {
		this.loanType = s;
	}

	public final void setLoanSubType(String s) {
		this.loanSubType = s;
	}

	public final void setCalcInterest(String s) {
		this.calcInterest = s;
	}

	@Override
	public void onClick(View arg0) {

		if (arg0.getId() == this.submitButton.getId()) {
			// Every text field must be non-empty and both spinners must be off their "--"
			// placeholder. Otherwise a toast asks the user to fill all fields and nothing is sent.
			if ((this.nameInput.getText().toString().length() == 0)
					|| (this.surnameInput.getText().toString().length() == 0)
					|| (this.mobileInput.getText().toString().length() == 0)
					|| (this.selectedDate.startsWith("--")) || (this.selectedTime.startsWith("--")) ) {
				Toast.makeText(this.getActivity(), R.string.common_alert_please_fill_all_fields,
						BankingUtils.mode).show();
			} else {
				ApplyForProduct applyForProduct = new ApplyForProduct();
				ArrayList<KeyValue> additionalProperties = new ArrayList<KeyValue>();
				switch (this.productType) {
				case 1: {
					KeyValue kv1 = new KeyValue("productName", this.productName);
					additionalProperties.add(kv1);
					KeyValue kv2 = new KeyValue("loanType", this.loanType);
					additionalProperties.add(kv2);
					KeyValue kv3 = new KeyValue("loanSubType", this.loanSubType);
					additionalProperties.add(kv3);
					applyForProduct.setProductId(this.productId);
					break;
				}
				case 2: {
					KeyValue kv1 = new KeyValue("productName", this.productName);
					additionalProperties.add(kv1);
					KeyValue kv2 = new KeyValue("calcAmount", this.calcAmount);
					additionalProperties.add(kv2);
					KeyValue kv3 = new KeyValue("calcPeriod", this.calcPeriod);
					additionalProperties.add(kv3);
					KeyValue kv4 = new KeyValue("calcInterest",
							this.calcInterest);
					additionalProperties.add(kv4);

					// A failed token load is ignored; tokenSn is added only when token is
					// non-null.
					try {
						token = app
								.getRequestSender()
								.load(
										1,
										app.getConfigStore());
					} catch (Exception ex) {
					}
					if (token != null) {
						Log.d("@@@", "Token sn: " + token.getSerial());
						KeyValue kv5 = new KeyValue("tokenSn", token.getSerial());
						additionalProperties.add(kv5);
					}
					applyForProduct.setProductId(this.productId);
					break;
				}
				// Any productType other than 1 or 2 sends product id 3 with productName
				// "BecomeClient" and ignores productId.
				default:
					KeyValue kv = new KeyValue("productName", "BecomeClient");
					additionalProperties.add(kv);

					applyForProduct.setProductId(3L);
					break;
				}

				// Date and time are added after the product-specific entries for every type.
				KeyValue kvDate = new KeyValue("date", this.selectedDate);
				additionalProperties.add(kvDate);
				KeyValue kvTime = new KeyValue("time", this.selectedTime);
				additionalProperties.add(kvTime);
				applyForProduct.setAdditionalProperties(additionalProperties);
				applyForProduct.setName(this.nameInput.getText().toString());
				applyForProduct
						.setSurname(this.surnameInput.getText().toString());
				applyForProduct.setMsisdn(this.mobileInput.getText().toString());

				final SetApplyForProductExecutor executor = new SetApplyForProductExecutor();
				// The executor receives this fragment's tag, not a reference to it, as the key for
				// both its result handler and its error handler.
				executor.getArguments().putString(
						CustomBaseExecutor.getResultHandlerKey(),
						this.getTag());
				executor.getArguments().putString(
						CustomBaseExecutor.getErrorHandlerKey(),
						this.getTag());
				executor.setApplyForProduct(applyForProduct);
				executor.showIn(this.getFragmentManager());
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View becomeAClientView = inflater.inflate(
				R.layout.fragment_become_a_client, container, false);
		// The host must be a SlidingFragmentActivity; any other activity type makes this cast
		// throw.
		final SlidingFragmentActivity slidingMenuActivity = (SlidingFragmentActivity) this.getActivity();
		getActivity().setTitle(R.string.title_become_a_client);
		slidingMenuActivity.getSupportActionBar().setIcon(R.drawable.ic_menu);

		app = (JimbaApplication) getActivity().getApplication();
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		submitButton = (Button) becomeAClientView
				.findViewById(R.id.button_submit);
		submitButton.setOnClickListener(this);
		nameInput = (EditText) becomeAClientView.findViewById(R.id.edit_name);
		surnameInput = (EditText) becomeAClientView
				.findViewById(R.id.edit_surname);
		mobileInput = (EditText) becomeAClientView
				.findViewById(R.id.edit_mobile_phone);
		daySpinner = (Spinner) becomeAClientView
				.findViewById(R.id.spinner_day);
		timeSpinner = (Spinner) becomeAClientView
				.findViewById(R.id.spinner_time);
		// All three lists start with the placeholder, so spinner positions line up with dayValues
		// indices.
		dayLabels = new ArrayList<String>();
		dayValues = new ArrayList<String>();
		timeSlots = new ArrayList<String>();
		dayLabels.add(getActivity().getResources().getString(
				R.string.select_date_from_list));
		dayValues.add(getActivity().getResources().getString(
				R.string.select_date_from_list));
		timeSlots.add(getActivity().getResources().getString(
				R.string.select_date_from_list));
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy",Locale.getDefault());
		SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEE",Locale.ENGLISH);

		// "H" gives the hour 0–23 without padding, so it parses directly as an int.
		SimpleDateFormat sdf = new SimpleDateFormat("H", Locale.getDefault());
		String currentHourText = sdf.format(cal.getTimeInMillis());
		currentHour = Integer.parseInt(currentHourText);
		String today = dayOfWeek.format(cal.getTimeInMillis());

		// From 17:00 today has no slot left, so the list starts tomorrow.
		if (currentHour >= 17) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			today = dayOfWeek.format(cal.getTimeInMillis());
		}

		// Sundays are skipped, and a Saturday start at 11:00 or later jumps to Monday. For
		// example, Friday 18:00 first moves to Saturday, and because the hour is 18 it moves on to
		// Monday.
		if (today.equals("Sun")) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			today = dayOfWeek.format(cal.getTimeInMillis());
		} else if (today.equals("Sat") && currentHour >= 11) {
			cal.add(Calendar.DAY_OF_YEAR, 2);
			today = dayOfWeek.format(cal.getTimeInMillis());
		}
		// isToday holds only when no day was skipped, meaning the start weekday equals the real
		// current weekday.
		if (today.equals(dayOfWeek.format(Calendar.getInstance().getTimeInMillis()))){
			this.isToday = true;
		}
		dayValues.add(today);
		String today_date = dateFormat.format(cal.getTimeInMillis());

		// The next two days follow the start day, each stepping over a Sunday; for example,
		// Thursday 17:30 gives Friday, Saturday and Monday.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		String next_day = dayOfWeek.format(cal.getTimeInMillis());
		if (next_day.equals("Sun")) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			next_day = dayOfWeek.format(cal.getTimeInMillis());
		}
		dayValues.add(next_day);
		String next_day_date = dateFormat.format(cal.getTimeInMillis());
		cal.add(Calendar.DAY_OF_YEAR, 1);

		String after_next_day = dayOfWeek.format(cal.getTimeInMillis());
		if (after_next_day.equals("Sun")) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			after_next_day = dayOfWeek.format(cal.getTimeInMillis());
		}
		dayValues.add(after_next_day);
		String after_next_day_date = dateFormat.format(cal.getTimeInMillis());

		// Indices 1–3 passed to dayLabel match the positions of the three days in dayValues.
		dayLabels.add(today_date+" "+dayLabel(1));
		dayLabels.add(next_day_date+" "+dayLabel(2));
		dayLabels.add(after_next_day_date+" "+dayLabel(3));


		daySpinner.setAdapter(new ArrayAdapter<String>(this.getActivity(),
						android.R.layout.simple_spinner_dropdown_item, this.dayLabels));

		daySpinner.setOnItemSelectedListener(new ClientTypeSelectedListener(
				this));
		timeSpinner.setOnItemSelectedListener(new ClientOptionSelectedListener(this));
		return becomeAClientView;
	}

}
