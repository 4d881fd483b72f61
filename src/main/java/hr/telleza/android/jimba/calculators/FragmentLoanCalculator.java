/*
 * Calculates a monthly loan installment from an amount, a yearly interest rate and a term, and
 * passes a consumer loan request on to FragmentBecomeAClient. onCreateView must run first because
 * it looks up every view, adds 25 period radio buttons and registers this fragment as listener for
 * text, focus, check, seek-bar and click events. The amount seek bar, amount and interest fields,
 * currency radios and period buttons each change shared state (currency, termMonths, field values)
 * and then go through updateInstallment, which recomputes the displayed installment. The loan type
 * spinners use separate listener classes, and showLoanType switches which fields are visible and
 * sets isConsumerLoan, which decides what the request button does.
 */
package hr.telleza.android.jimba.calculators;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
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

public class FragmentLoanCalculator extends Fragment implements TextWatcher,OnClickListener,OnFocusChangeListener, 
OnItemSelectedListener,OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener, OnSeekBarChangeListener {

    /**
     * Ten density-independent pixels converted to pixels once in onCreateView; used as the side
     * padding of each period button and, times three, as the scroll step of the arrow buttons.
     */
    private int periodSpacing;
    /**
     * Amount input field.
     */
    private AmountEdit amountEdit;

    /** Currency selected for the amount. **/
    private String currency;

    /** Seek bar for selecting the amount. **/
    private SeekBar amountSeek;

    /**
     * Set only by showLoanType: true for types 2 and 3. onClick opens the offer request only when
     * it is true.
     */
    boolean isConsumerLoan;

    /**
     * Passed to the offer request as loan type and loan subtype.
     */
    String contactSurname, contactName;
    /**
     * Currency radios: buy selects RSD, any other state selects EUR.
     */
    private RadioButton buyRadio, sellRadio;
    /**
     * Hidden by showLoanType for consumer loan types.
     */
    RadioGroup currencyGroup;

    /**
     * Contains radio buttons for selecting pre-defined periods for loan.
     */
    private RadioGroup periodsGroup;
    /**
     * Scrolls between the period buttons.
     */
    private HorizontalScrollView periodsScroll;
    /**
     * One button is generated per label; the button at index k has id k and stands for (k + 1) *
     * 12 months, so label "5" means 60 months.
     */
    private String[] periodLabels={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25"};
    /**
     * Selected loan period in months, -1 if none.
     */
    private int termMonths=-1;
    /**
     * Lowest amount the seek bar can produce, in whole currency units.
     */
    private int minAmount=1000;
    /**
     * Seek bar maximum, which is the width of the range rather than the top value: progress
     * 0..149000 maps to amounts 1000..150000.
     */
    private int maxAmount=(150000-minAmount);
    // labels
    private TextView installmentView;
    /**
     * Labels that showLoanType shows or hides by loan type.
     */
    TextView periodView, carsTypeView,basisView;

    /**
     * Loan interest field in percents.
     */
    private AmountEdit interestEdit;

    /**
     * Container of the offer fields.
     */
    LinearLayout offerHolder;
    /**
     * Amount and period sections, hidden for consumer loan types.
     */
    RelativeLayout amountLayout,periodsLayout;

    // spinners
    private Spinner typeSpinner;
    /**
     * Consumer loan subtypes and car types; showLoanType replaces their adapters.
     */
    Spinner subtypeSpinner, carSpinner;

	/**
	 * Leaves all fields at their defaults; views are bound later in onCreateView.
	 */
	public FragmentLoanCalculator(){}
	
	 /**
     * Updates installment value.
     */
    private void updateInstallment(){
        // Recalculate installment and display it
        if (amountEdit.length() == 0
                || amountEdit.getText().toString().equals(".")
                || termMonths==-1
                || interestEdit.getValue()<=0) {
            // Any missing or incomplete input clears the installment instead of showing a stale or
            // invalid value.
            installmentView.setText("");
        } else {
            // installment = pv * i / (1 - (1 + i)^-n)
            float amount = (float) (amountEdit.getValue()) / 100;
            // The interest field holds hundredths of a percent per year, so 629 becomes 6.29 %,
            // then 0.0629, then 0.0052417 per month.
            float interest = interestEdit.getValue() / 100f / 100f / (float) 12;
            int pow = -termMonths;
            // Example: an amount of 10000.00 at 629 over 60 months gives (1.0052417)^-60 ≈ 0.73075
            // and down ≈ 0.26925, so the installment is 52.4167 / 0.26925 ≈ 194.68.
            double down = 1.0 - Math.pow(1 + interest, pow);
            float installment = (float) (amount * interest / down);
            // Converted back to cents and rounded, so 194.68 becomes 19468 before formatting.
            long installmentCents = Math.round(Double.valueOf(installment) * 100);
            String formattedValue = BankingUtils.formatAmount(installmentCents);
            installmentView.setText(formattedValue + " " + currency);
        }
    }

    /**
     * Shows the fields and spinner entries that belong to the selected loan type.
     */
    static void showLoanType(FragmentLoanCalculator calculator, int type) {
        // Type 1 is a car loan with a new/used car choice. Types 2 and 3 are consumer products
        // with their own subtype lists and an offer section. Any other value shows the basic
        // amount and period inputs without the car spinner.
        switch (type) {
            case 1: {
                // Car loans keep the currency, amount and period inputs and add the car type
                // spinner; the offer section is hidden.
                calculator.isConsumerLoan = false;
                String[] carLabels = {
                        calculator.getActivity().getResources().getString(R.string.loan_type_new_car),
                        calculator.getActivity().getResources().getString(R.string.loan_type_used_car)
                };
                calculator.carSpinner.setAdapter(new ArrayAdapter<String>(calculator.getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, carLabels));
                calculator.offerHolder.setVisibility(View.GONE);
                calculator.currencyGroup.setVisibility(View.VISIBLE);
                calculator.basisView.setVisibility(View.VISIBLE);
                calculator.periodView.setVisibility(View.VISIBLE);
                calculator.carsTypeView.setVisibility(View.VISIBLE);
                calculator.amountLayout.setVisibility(View.VISIBLE);
                calculator.periodsLayout.setVisibility(View.VISIBLE);
                calculator.carSpinner.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                // Consumer loans hide every calculator input and show only the offer section with
                // the subtype spinner.
                calculator.isConsumerLoan = true;
                String[] subtypeLabels = {"Potrosacki kredit prvi", "Potrosacki kredit drugi", "Potrosacki kredit treci",
                        "Potrosacki kredit cetvrti"};
                calculator.subtypeSpinner.setAdapter(new ArrayAdapter<String>(calculator.getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, subtypeLabels));
                calculator.offerHolder.setVisibility(View.VISIBLE);
                calculator.currencyGroup.setVisibility(View.GONE);
                calculator.basisView.setVisibility(View.GONE);
                calculator.periodView.setVisibility(View.GONE);
                calculator.carsTypeView.setVisibility(View.GONE);
                calculator.amountLayout.setVisibility(View.GONE);
                calculator.periodsLayout.setVisibility(View.GONE);
                calculator.carSpinner.setVisibility(View.GONE);
                break;
            }
            case 3: {
                // Same layout as type 2, with a different subtype list.
                calculator.isConsumerLoan = true;
                String[] subtypeLabels = {"VISA Classic", "Master Card gold"};
                calculator.subtypeSpinner.setAdapter(new ArrayAdapter<String>(calculator.getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, subtypeLabels));
                calculator.offerHolder.setVisibility(View.VISIBLE);
                calculator.currencyGroup.setVisibility(View.GONE);
                calculator.basisView.setVisibility(View.GONE);
                calculator.periodView.setVisibility(View.GONE);
                calculator.carsTypeView.setVisibility(View.GONE);
                calculator.amountLayout.setVisibility(View.GONE);
                calculator.periodsLayout.setVisibility(View.GONE);
                calculator.carSpinner.setVisibility(View.GONE);
                break;
            }
            default:
                // No adapter is replaced here; the subtype and car spinners keep whatever they
                // last held.
                calculator.isConsumerLoan = false;
                calculator.offerHolder.setVisibility(View.GONE);
                calculator.currencyGroup.setVisibility(View.VISIBLE);
                calculator.basisView.setVisibility(View.VISIBLE);
                calculator.periodView.setVisibility(View.VISIBLE);
                calculator.carsTypeView.setVisibility(View.GONE);
                calculator.amountLayout.setVisibility(View.VISIBLE);
                calculator.periodsLayout.setVisibility(View.VISIBLE);
                calculator.carSpinner.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each edit of the amount or interest field recomputes the installment.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateInstallment();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       // Called for both radios on every check and uncheck, so a switch runs twice; each run gives
       // the same result because only buyRadio's state is read.
       if(buyRadio.isChecked()){
    	   currency = "RSD";
       }else{
    	   currency = "EUR";
       }
       amountEdit.setCurrency(currency);
       updateInstallment();
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For period selection
        if (group.getId() == periodsGroup.getId()) {
            // Button ids run from 0, so id 0 gives 12 months and id 24 gives 300 months.
            termMonths = (checkedId + 1) * 12;
        }
        // Clearing focus from both fields closes the keyboard through onFocusChange before the
        // installment is recomputed.
        amountEdit.clearFocus();
        interestEdit.clearFocus();
        updateInstallment();
    }

    @Override
    public void onClick(View v) {
        // The request is checked in order: amount, then interest, then period. The first failure
        // shows a message and stops.
        if (v.getId() == R.id.button_request_offer) {
            // checks entered data ensures its validataion and submits
            if (amountEdit.length() == 0) {
                Toast.makeText(getActivity(), R.string.payment_internal_amount_warning, BankingUtils.mode).show();
                return;
            }
            if (interestEdit.getValue()==0) {
                Toast.makeText(getActivity(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
                return;
            }if (termMonths==-1) {
                Toast.makeText(getActivity(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
                return;
            }
            // Hide keyboard
            InputMethodManager inputMethodManager=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager.isAcceptingText()){
                if(getActivity().getCurrentFocus()!=null){
                   inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            FragmentManager fm2 = getFragmentManager();

            // Only consumer loans are sent on to FragmentBecomeAClient.
            if (!isConsumerLoan) {
                    Toast.makeText(getActivity(), "TODO with mCore", Toast.LENGTH_LONG).show();
            } else {
                // The offer request gets fixed product type 1, name "LoanCalculator" and id 1, the
                // amount in cents as text and the term in months.
                FragmentBecomeAClient fragmentRequestOffer = (FragmentBecomeAClient) FragmentFactory.getInstance()
                        .createFragment(FragmentBecomeAClient.class, null);
                // Required fields
                fragmentRequestOffer.setProductType(1);
                fragmentRequestOffer.setProductName("LoanCalculator");
                fragmentRequestOffer.setProductId(1L);
                fragmentRequestOffer.setCalcAmount(String.valueOf(amountEdit.getValue()));
                fragmentRequestOffer.setLoanType(contactName);
                fragmentRequestOffer.setLoanSubType(contactSurname);
                fragmentRequestOffer.setCalcPeriod(String.valueOf(termMonths));
                // Replaces the menu container under FragmentBecomeAClient.CLASS_NAME, so the
                // fragment can be found later by that tag.
                fm2.beginTransaction().replace(R.id.container_menu, fragmentRequestOffer, FragmentBecomeAClient.CLASS_NAME).commit();
            }
        } else if (v.getId() == R.id.imageButton_leftPeriod) {
            // Each arrow moves the period strip by three spacings, 30dp, and clears field focus so
            // the keyboard closes.
            periodsScroll.smoothScrollBy(periodSpacing * -3, 0);
            amountEdit.clearFocus();
            interestEdit.clearFocus();
        } else if (v.getId() == R.id.imageButton_rightPeriod) {
            periodsScroll.smoothScrollBy(periodSpacing * 3, 0);
            amountEdit.clearFocus();
            interestEdit.clearFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loan_calculator, container, false);
        String labels[] = {
                getActivity().getResources().getString(R.string.loan_type_1),
                getActivity().getResources().getString(R.string.loan_type_2),
                getActivity().getResources().getString(R.string.loan_type_3),
                getActivity().getResources().getString(R.string.loan_type_4)
        };

        // The host activity is cast to SlidingFragmentActivity, so this fragment works only inside
        // that activity type.
        getActivity().setTitle(R.string.title_calculators_loan);
        ((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);

        amountSeek = (SeekBar) v.findViewById(R.id.seek_bar_amount);
        // The seek bar range is the spread between the smallest and largest amount;
        // onProgressChanged adds minAmount back.
        amountSeek.setMax(maxAmount);
        amountSeek.setOnSeekBarChangeListener(this);

        installmentView = (TextView) v.findViewById(R.id.text_installment_value);
        v.findViewById(R.id.button_request_offer).setOnClickListener(this);

        // amount
        amountEdit = (AmountEdit) v.findViewById(R.id.edit_amount1);
        interestEdit = (AmountEdit) v.findViewById(R.id.edit_interest_value);

        offerHolder = (LinearLayout) v.findViewById(R.id.layout_offer_holder);
        amountLayout = (RelativeLayout) v.findViewById(R.id.layout_amount);
        periodsLayout = (RelativeLayout) v.findViewById(R.id.periods_holder);
        currencyGroup = (RadioGroup) v.findViewById(R.id.currencyHolder);
        basisView = (TextView) v.findViewById(R.id.text_select_basis);
        carsTypeView = (TextView) v.findViewById(R.id.lbl_type_cars);
      
        periodView = (TextView) v.findViewById(R.id.text_time_period);
        // spinners
        typeSpinner = (Spinner) v.findViewById(R.id.spinner);
        subtypeSpinner = (Spinner) v.findViewById(R.id.spinner2);
        carSpinner = (Spinner) v.findViewById(R.id.spinner_cars);
        buyRadio = (RadioButton) v.findViewById(R.id.radio_buy);
        sellRadio = (RadioButton) v.findViewById(R.id.radio_sell);
        
        buyRadio.setOnCheckedChangeListener(this);
        sellRadio.setOnCheckedChangeListener(this);
        amountEdit.addTextChangedListener(this);
        interestEdit.addTextChangedListener(this);
        amountEdit.setOnFocusChangeListener(this);
        interestEdit.setOnFocusChangeListener(this);

        // Setup initial currency
        AppPreferences appPreferences=new AppPreferences(getActivity());
        // The starting currency comes from the stored preferences, not from the radios.
        currency = appPreferences.getCurrency();
        amountEdit.setCurrency(currency);
        interestEdit.setCurrency("%");
        // 629 hundredths of a percent is a 6.29 % default yearly rate.
        interestEdit.setValue(629);
        periodsGroup = (RadioGroup) v.findViewById(R.id.radioGroup_periods);
        periodsGroup.setOnCheckedChangeListener(this);
        // Compute period selection spacing offset once
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        periodSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        // Overwrite default radio button drawable and add paddings
        int index = 0;
        for (String label : periodLabels) {
            RadioButton button = new RadioButton(getActivity());
            // Ids start at 0 and match the label index, which onCheckedChanged turns into a term
            // in months.
            button.setId(index++);
            button.setText(label);
            // An empty StateListDrawable removes the radio circle, so only the period background
            // drawable marks the checked state.
            button.setButtonDrawable(new StateListDrawable());
            button.setBackgroundResource(R.drawable.btn_radio_period);
            button.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER));
            button.setPadding(periodSpacing, 0, periodSpacing, 0);
            periodsGroup.addView(button);
        }
        // Set up type spinner and initially selected period
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, labels);
        // Checking child 4 next goes through onCheckedChanged, so termMonths starts at 60 when the
        // group holds only the generated buttons.
        typeSpinner.setAdapter(spinnerAdapter);
        ((RadioButton) periodsGroup.getChildAt(4)).setChecked(true);
        // Arrows for scrolling between periods
        periodsScroll = (HorizontalScrollView) v.findViewById(R.id.scroll_periods);
        v.findViewById(R.id.imageButton_leftPeriod).setOnClickListener(this);
        v.findViewById(R.id.imageButton_rightPeriod).setOnClickListener(this);

        // Progress 0 corresponds to the minimum amount of 1000.
        amountSeek.setProgress(0);

        // The type spinner listeners are attached last, once every view they change has been
        // looked up.
        typeSpinner.setOnItemSelectedListener(new LoanSpinnerListener(FragmentLoanCalculator.this));
        subtypeSpinner.setOnItemSelectedListener(new LoanSecondSpinnerListener(FragmentLoanCalculator.this));

        return v;
    }
    
    

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hide keyboard on amount field focus change or when interest field loses focus
        if (v.getId() == amountEdit.getId() || (v.getId() == interestEdit.getId() && !hasFocus)) {
            // The amount field closes the keyboard on any focus change, the interest field only
            // when it loses focus.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Hide keyboard when user select drop down menu
        amountEdit.clearFocus();
        // Clearing field focus triggers onFocusChange, which closes the keyboard.
        interestEdit.clearFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Hide keyboard when user loses focus from Spinners
        amountEdit.clearFocus();
        interestEdit.clearFocus();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds back the minimum, so progress 0 gives 1000 and the top progress gives 150000.
        int number = minAmount + progress;
        // Larger amounts snap to coarser steps: 500 below 10000, 1000 below 50000, 5000 above. For
        // example, progress 11300 gives 12300, which becomes 12000.
        if (number < 10000) {
            number = Math.round(number / 500f) * 500;
        } else if (number < 50000) {
            number = Math.round(number / 1000f) * 1000;
        } else {
            number = Math.round(number / 5000f) * 5000;
        }
        // The amount field stores cents, so 12000 is written as 1200000.
        amountEdit.setValue(number * 100);// cents
        amountEdit.clearFocus();
        interestEdit.clearFocus();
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
