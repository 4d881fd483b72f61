/*
 * Runs a savings calculator screen. An amount, entered in a field or chosen with a seek bar, and
 * an annual rate give the interest and maturity amount for a term picked from a row of period
 * buttons. onCreateView registers this fragment as listener on every widget, so text edits,
 * currency toggles and period choices all end in updateResult, which reads the shared fields
 * selectedPeriod and amountCurrency. The edits hold amounts and rates as whole hundredths. The
 * request-offer button checks the inputs, then replaces this fragment with FragmentBecomeAClient
 * carrying the figures.
 */
package hr.telleza.android.jimba.calculators;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.FragmentBecomeAClient;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.AmountEdit;

public class FragmentSavingsCalculator extends Fragment implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	
	private View rootView;
	private AmountEdit amountEdit;
	private AmountEdit interestRateEdit;
	private TextView maturityAmountText;
	private TextView interestValueText;
	private RadioButton buyButton, sellButton;
	private RadioGroup periodGroup;
	private SeekBar amountSeekBar;
	/**
	 * Starting value only: onCreateView overwrites it with the preference currency, and the
	 * buy/sell toggle later sets RSD or EUR.
	 */
	private String amountCurrency = "RSD";
	
	HorizontalScrollView scrollPeriods;
	/**
	 * Ten dp converted to pixels in onCreateView; it serves both as button padding and as the unit
	 * of the arrow scroll step.
	 */
	int periodPadding = 0;
	/**
	 * Terms in months; each period button's id is its index here, which lets the group listener
	 * map a checked id back to a term.
	 */
	private String [] periods = {"1", "3", "6", "12", "13", "18", "24", "36", "48", "60"};
	/**
	 * -1 means no term is chosen; updateResult and the offer button both treat it as missing
	 * input.
	 */
	private int selectedPeriod = -1;
	private int baseAmount = 0;
	
	/**
	 * Evaluated at construction while baseAmount is still 0, so it is 100000 and does not follow
	 * later changes to baseAmount.
	 */
	private int maxAmount = 100000 - baseAmount;
	
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new SavingsLayoutListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_savings_calculator, container, false);
		
		getActivity().setTitle(R.string.title_calculators_savings);
		((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
		
		// seek bar
		amountSeekBar = (SeekBar) rootView.findViewById(R.id.seek_bar_amount);
		amountSeekBar.setMax(maxAmount);		
		amountSeekBar.setOnSeekBarChangeListener(this);
		
		buyButton = (RadioButton) rootView.findViewById(R.id.radio_buy);
		sellButton = (RadioButton) rootView.findViewById(R.id.radio_sell);
		
		buyButton.setOnCheckedChangeListener(this);
		sellButton.setOnCheckedChangeListener(this);
		
		rootView.findViewById(R.id.button_request_offer).setOnClickListener(this);
		
		amountEdit = (AmountEdit) rootView.findViewById(R.id.edit_amount1);
		interestRateEdit = (AmountEdit) rootView.findViewById(R.id.edit_interest_rate_value);
		maturityAmountText = (TextView) rootView.findViewById(R.id.text_maturity_amount_value);
		interestValueText = (TextView) rootView.findViewById(R.id.text_interest_value);
		
		AppPreferences prefs = new AppPreferences(getActivity());
		
		amountCurrency = prefs.getCurrency();
		amountEdit.setCurrency(amountCurrency);
		interestRateEdit.setCurrency("%");
		// Values are in hundredths, so 455 shows as 4.55 %.
		interestRateEdit.setValue(455L); // default rate of 4.55 %
		
		amountEdit.addTextChangedListener(this);
		interestRateEdit.addTextChangedListener(this);
		
		amountEdit.setOnFocusChangeListener(this);
		interestRateEdit.setOnFocusChangeListener(this);
		
		// dinamicko dodavanje perioda
		periodGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_periods);
		// Registered before the buttons are added, so checking the last button below already runs
		// the listener and sets selectedPeriod to 60.
		periodGroup.setOnCheckedChangeListener(this);
		
		periodPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				10, getActivity().getResources().getDisplayMetrics());
		
		for (int i = 0; i < periods.length; i++) {
			
			String currentPeriod = periods[i];
			
			RadioButton radioButton = new RadioButton(getActivity());
			// The id equals the index into periods, which onCheckedChanged(RadioGroup, int) relies
			// on to find the term.
			radioButton.setId(i); 
			radioButton.setText(currentPeriod);
			// An empty StateListDrawable removes the radio circle so only the period background
			// drawable is drawn.
			radioButton.setButtonDrawable(new StateListDrawable());
			radioButton.setBackgroundResource(R.drawable.btn_radio_period);
			
			radioButton.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			radioButton.setPadding(periodPadding, 0, periodPadding, 0);
			
			periodGroup.addView(radioButton);
		}
		
		((RadioButton) periodGroup.getChildAt(
				periodGroup.getChildCount() - 1)).setChecked(true); // check the last one
		
		scrollPeriods = (HorizontalScrollView) rootView.findViewById(R.id.scroll_periods);
		rootView.findViewById(R.id.imageButton_leftPeriod).setOnClickListener(this);
		rootView.findViewById(R.id.imageButton_rightPeriod).setOnClickListener(this);
		// Scrolls the period row right by one arrow step at startup, the same as pressing the
		// right arrow.
		rootView.findViewById(R.id.imageButton_rightPeriod).performClick();	
		
		amountSeekBar.setProgress(0);
		
		// scroll the period list once the layout is done
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		
		return rootView;
	}
	
	
	/**
	 * Computes interest as amount × ((1 + rate)^(months × 30.5 / 365) − 1) and maturity as amount
	 * plus interest, clearing both when any input is missing. Example: 1000.00 at 4.55 % for 12
	 * months gives an exponent of 366/365, interest of about 45.63 and maturity of about 1045.63.
	 */
	private void updateResult() {
		
		// if the amount is empty OR
		// the decimal separator "." is the only character, OR
		// no period is selected or the rate is zero, clear the results
		if (amountEdit.length() != 0 && !amountEdit.getText().toString().equals(".") && 
				selectedPeriod != -1 && interestRateEdit.getValue() > 0) { 
			
			// The amount edit holds hundredths, so 100000 becomes 1000.0; the rate is divided
			// twice, turning 455 into 0.0455.
			float loanAmount = amountEdit.getValue() / 100f;
			
			float interestRate = interestRateEdit.getValue() / 100f / 100f;	
			
			// annual rate compounded over the period, counting 30.5 days a month
			
			double procentage = loanAmount * (Math.pow(interestRate + 1f, selectedPeriod * 30.5f / 365f) - 1);
			
			// Both results go back to the formatter in hundredths, so a maturity of 1045.63 is
			// passed as 104563.
			maturityAmountText.setText(BankingUtils.formatAmount(Math.round(loanAmount * 100f + procentage * 100)) + " " + amountCurrency);
			interestValueText.setText(BankingUtils.formatAmount(Math.round(procentage * 100)) + " " + amountCurrency);
		}
		else {
			
			maturityAmountText.setText("");
			interestValueText.setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		updateResult();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		// nothing to do here
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Reads buyButton rather than isChecked, so the result is the same whichever of the two
		// buttons raised the event.
		if (buyButton.isChecked()) {
			
			amountCurrency = "RSD";
			amountEdit.setCurrency(amountCurrency);
		}
		else {
			
			amountCurrency = "EUR";
			amountEdit.setCurrency(amountCurrency);
		}
		
		updateResult();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// checkedId is the index set in onCreateView, so for example id 3 gives 12 months.
		selectedPeriod = Integer.valueOf(periods[checkedId]);
		
		amountEdit.clearFocus();
		interestRateEdit.clearFocus();
		
		updateResult();
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.button_request_offer) {
			
			// Checks run in order: empty amount, then no term, then a zero rate; only the first
			// failing check shows its toast.
			if (amountEdit.length() == 0) {
				
				Toast.makeText(getActivity(), R.string.payment_internal_amount_warning, BankingUtils.mode).show();
			}
			else if (selectedPeriod == -1) {
				
				Toast.makeText(getActivity(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
			}
			else if (interestRateEdit.getValue() == 0) {
				
				Toast.makeText(getActivity(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
			}
			else {
				
				// hide the soft keyboard before leaving the calculator
				InputMethodManager inputManager = (InputMethodManager) 
		                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		            // Hides the keyboard only when some view has focus, because its window token
		            // is needed for the call.
		            if (inputManager.isAcceptingText() && getActivity().getCurrentFocus() != null) {
		                inputManager.hideSoftInputFromWindow(getActivity()
		                     .getCurrentFocus().getWindowToken(),
		                     InputMethodManager.HIDE_NOT_ALWAYS);
		            }
				
		    	FragmentManager fragmentManager = getFragmentManager();
		         
		        FragmentBecomeAClient newFragment = (FragmentBecomeAClient) FragmentFactory.getInstance().
		        		createFragment(FragmentBecomeAClient.class, null); 
		        
		        newFragment.setProductType(2);
				newFragment.setProductName("SavingCalculator");
				newFragment.setProductId(2L);
				// Amount and rate are passed as raw hundredths, for example 100000 and 455, and
				// the period as a number of months.
				newFragment.setCalcAmount(String.valueOf(amountEdit.getValue()));
				newFragment.setCalcInterest(String.valueOf(interestRateEdit.getValue()));
				newFragment.setCalcPeriod(String.valueOf(selectedPeriod));
		        
		        // replace puts the new fragment in container_menu in place of this one, and no
		        // back stack entry is added.
		        fragmentManager.beginTransaction()
		        	.replace(R.id.container_menu, newFragment, FragmentBecomeAClient.CLASS_NAME)
		        	.commit();
			}
		}
		else if (v.getId() == R.id.imageButton_leftPeriod) {
			
			// Each arrow press scrolls three padding units, 30 dp, and drops focus from both
			// edits.
			scrollPeriods.smoothScrollBy(periodPadding * -3, 0);
			amountEdit.clearFocus();
			interestRateEdit.clearFocus();
		}
		else if (v.getId() == R.id.imageButton_rightPeriod) {
			
			scrollPeriods.smoothScrollBy(periodPadding * 3, 0);
			amountEdit.clearFocus();
			interestRateEdit.clearFocus();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// The keyboard hides when the amount field gains or loses focus, but for the rate field
		// only when it loses focus.
		if (v.getId() == amountEdit.getId() ||
				(v.getId() == interestRateEdit.getId() && !hasFocus)) {
			
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
			
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		amountEdit.clearFocus();
		interestRateEdit.clearFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		amountEdit.clearFocus();
		interestRateEdit.clearFocus();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		int calculatedProgress = baseAmount	+ progress;

		// the rounding step grows with the amount
		if (calculatedProgress < 1000) {

			// Below 1000 the amount rounds to the nearest 100, e.g. 740 → 700, stored as 70000
			// hundredths.
			amountEdit.setValue(100 * (100 * Math.round((float) calculatedProgress / 100)));
		} else if (calculatedProgress >= 1000 && calculatedProgress < 10000) {

			// From 1000 to 9999 it rounds to the nearest 500, e.g. 2730 → 2500, stored as 250000.
			amountEdit.setValue(100 * (100 * Math.round((float) calculatedProgress / 500) * 5));
		} else {

			// From 10000 up it rounds to the nearest 1000, e.g. 45600 → 46000.
			amountEdit.setValue(100 * (1000 * Math.round((float) calculatedProgress / 1000)));
		}
		
		amountEdit.clearFocus();
		interestRateEdit.clearFocus();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
