/*
 * Runs the second step of a domestic payment. It fills a form from the template and account passed
 * in the arguments, checks the entered values when the user continues, writes them into the
 * template payment's additional properties, and sends the payment for validation through
 * ValidatePaymentCasExecutor. onCreateView must run first, because it binds the widgets and loads
 * the template and account that onClick and onResult use. Purpose codes come from AppState's list
 * and are shown as labels in a spinner; a template code that is not in that list is appended as an
 * extra spinner item. When validation reports executionStatus "true", onResult replaces this step
 * with step 3, passing on the updated template, the account, the source and the fee.
 */
package hr.telleza.android.payment.domestic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.selection.Selectable;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.AmountEdit;
import hr.telleza.android.widget.DateEditPicker;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.ValidatePaymentCasExecutor;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentPaymentStep_2 extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        ValidatePaymentCasExecutor.ErrorHandler, ValidatePaymentCasExecutor.ResultHandler {

    public static final String TAG = FragmentPaymentStep_2.class.getCanonicalName();

    /**
     * Payment template read from the arguments in onCreateView; onClick writes the entered values
     * into its payment, and onResult hands the same object to step 3.
     */
    private Template template;
    private Account account;

    private AmountEdit amountEdit;
    private DateEditPicker datePicker;
    private EditText modelEdit;
    private Spinner purposeSpinner;
    private EditText purposeEdit;
    private EditText referenceNumberEdit;
    private CheckBox urgentCheckBox;

    private Selectable parentCallbacks;

    /**
     * Set true in onCreateView so that the first listed-code selection callback does not overwrite
     * the purpose text restored from the template; that callback then clears it again.
     */
    private boolean ignoreSelection;
    /**
     * True once the template's code, or the default "289" label search, found a spinner entry;
     * false makes onCreateView append the template's code as an extra item.
     */
    private boolean purposeCodeMatched = false;

    /**
     * Spinner labels in AppState's purpose-code order, so spinner index i matches index i of
     * AppState.getPurposeCodes().
     */
    private ArrayList purposeLabels;
    /**
     * Filled only when no code matched: every label, followed by the template's raw code, which
     * then sits at index purposeLabels.size().
     */
    private ArrayList extraPurposeItems = new ArrayList<>();

    /**
     * The QR source skips the amount, purpose-length and reference-length checks in onClick, and
     * it locks several fields in onCreateView.
     */
    private boolean isQrSource() {
        return "SOURCE_QR".equals(getSource());
    }

    /**
     * Missing arguments and a missing EXTRA_SOURCE both give an empty string, which never counts
     * as the QR source.
     */
    private String getSource() {
        Bundle args = getArguments();
        return args != null ? args.getString("EXTRA_SOURCE", "") : "";
    }

    private net.simonvt.datepicker.d.a_2 dateChangeListener = new StepTwoDateListener(this);

    int year;
    int month;
    int day;

    @Override
    public final void onResult(SetPaymentCas response) {
        // Only the first server message is shown, whether or not validation succeeded.
        if (response.getMessages().size() > 0) {
            Toast.makeText(getActivity().getApplicationContext(), (CharSequence) response.getMessages().get(0), BankingUtils.mode).show();
        }

        // Any value other than exactly "true", including a missing one, keeps the user on this
        // step.
        if (BankingUtils.findTripletValue("executionStatus", response.getValidatedPayment().getAdditionalProperties()) != null &&
                BankingUtils.findTripletValue("executionStatus", response.getValidatedPayment().getAdditionalProperties()).equals("true")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("paymentTemplate", template);
            bundle.putParcelable("paymentAccount", account);
            bundle.putString("EXTRA_SOURCE", getSource());
            // The fee returned by validation travels to step 3, which prints it on the summary.
            bundle.putString("fee", BankingUtils.findTripletValue("fee", response.getValidatedPayment().getAdditionalProperties()));

            // Adding to the back stack lets Back return to this form with its entered values; the
            // custom animations cover both the forward and the back transition.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out,
                            R.anim.fragment_slide_in_back, R.anim.fragment_slide_out_back)
                    .addToBackStack(FragmentPaymentStep_3.TAG)
                    .replace(R.id.payment_pager, FragmentFactory.getInstance()
                            .createFragment(FragmentPaymentStep_3.class, bundle), FragmentPaymentStep_3.TAG)
                    .commit();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of AppState's list belong to the appended extra item, which
        // has no KeyValue, so they change neither the purpose text nor the flag.
        if (position < AppState.getInstance().getPurposeCodes().size()) {
            if (!ignoreSelection) {
                // Choosing a listed code replaces any typed purpose with that code's value.
                purposeEdit.setText(((KeyValue) AppState.getInstance().getPurposeCodes().get(position)).getValue());
            } else {
                ignoreSelection = false;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager)getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for every click, before any validation toast appears.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        if (v.getId() == R.id.button_continue) {

            // The date check compares the picked date with midnight today.
            Calendar enteredDate = Calendar.getInstance();
            enteredDate.setTime(datePicker.getDate());
            // Setting the seconds to 1 keeps a date picked for today with a midnight time from
            // sorting before minDate.
            enteredDate.set(Calendar.SECOND, 1);

            Calendar minDate = Calendar.getInstance();
            // HOUR is the 12-hour field, so HOUR 0 together with AM_PM 0 (AM) gives midnight; the
            // milliseconds keep their current value.
            minDate.set(Calendar.HOUR, 0);
            minDate.set(Calendar.MINUTE, 0);
            minDate.set(Calendar.SECOND, 0);
            minDate.set(Calendar.AM_PM, 0);

            // This double is the amount compared with AppState's urgent threshold.
            double amountBalance = amountEdit.isSoftInputFocusApi();
            Float urgentAmount = AppState.getInstance().getAmount();
            // A null or -1 threshold skips the urgency check; otherwise an amount at or above the
            // threshold requires urgent to be ticked. The checks run in order, and only the first
            // failing one is reported.
            if (urgentAmount != null && urgentAmount != -1 && amountBalance >= urgentAmount && !urgentCheckBox.isChecked()) {
                String message = getString(R.string.payment_domestic_urgent_not_checked,
                        BankingUtils.formatAmount(Long.valueOf(urgentAmount.longValue() * 100L).longValue()));
                Toast.makeText(getActivity(), message, BankingUtils.mode).show();
            } else if (!isQrSource() && amountEdit.getValue() == 0) {
                Toast.makeText(getActivity(), R.string.payment_domestic_amount_warning, BankingUtils.mode).show();
            } else if (enteredDate.before(minDate)) {
                Toast.makeText(getActivity(), R.string.date_warning, BankingUtils.mode).show();
            } else if (!isQrSource() && purposeEdit.getText().length() > 63) {
                Toast.makeText(getActivity(), R.string.payment_limit_payment_purpose, BankingUtils.mode).show();
            } else if (referenceNumberEdit.getText().length() > 24 && !isQrSource()) {
                Toast.makeText(getActivity(), R.string.payment_limit_reference_number, BankingUtils.mode).show();
            } else {
                // The destination amount is set to the very same Value object as the source
                // amount.
                template.getPayment().setSourceAmount(new Value(amountEdit.getCurrency(), Long.valueOf(amountEdit.getValue())));
                template.getPayment().setDestinationAmount(template.getPayment().getSourceAmount());
                template.getPayment().setDate(enteredDate);

                String senderModel = modelEdit.getText().toString();
                // An empty or single-space model is sent as "0"; onCreateView shows a stored "0"
                // as an empty field, so the two conversions round-trip.
                if (senderModel.equals("") || senderModel.equals(" ")) {
                    senderModel = "0";
                }

                // A position past AppState's list can only be the extra item appended in
                // onCreateView, whose entry in extraPurposeItems is the template's raw code rather
                // than a label.
                if (purposeSpinner.getSelectedItemPosition() >= AppState.getInstance().getPurposeCodes().size()) {
                    BankingUtils.putTriplet("purposeCode", (String)extraPurposeItems.get(purposeSpinner.getSelectedItemPosition()), template.getPayment().getAdditionalProperties());
                } else {
                    // For a listed code, only the key is stored, not the label shown in the
                    // spinner.
                    BankingUtils.putTriplet("purposeCode", ((KeyValue) AppState.getInstance().getPurposeCodes().get(purposeSpinner.getSelectedItemPosition())).getKey(), template.getPayment().getAdditionalProperties());
                }

                // The same purpose text is stored under both purpose and description, the two keys
                // that onCreateView reads back in that order.
                BankingUtils.putTriplet("purpose", purposeEdit.getText().toString(), template.getPayment().getAdditionalProperties());
                BankingUtils.putTriplet("description", purposeEdit.getText().toString(), template.getPayment().getAdditionalProperties());
                BankingUtils.putTriplet("senderModel", senderModel, template.getPayment().getAdditionalProperties());
                BankingUtils.putTriplet("senderReferenceNumber", referenceNumberEdit.getText().toString(), template.getPayment().getAdditionalProperties());
                BankingUtils.putTriplet("paymentType", "" + 1, template.getPayment().getAdditionalProperties());
                BankingUtils.putTriplet("srcAccType", String.valueOf(account.getAccountTypeId()), template.getPayment().getAdditionalProperties());
                BankingUtils.putTriplet("paymentStep", "" + 1, template.getPayment().getAdditionalProperties());
                // Stored as the string "true" or "false", which matches the case-insensitive
                // "true" check in onCreateView.
                BankingUtils.putTriplet("urgency", String.valueOf(urgentCheckBox.isChecked()),  template.getPayment().getAdditionalProperties());

                ValidatePaymentCasExecutor executor = new ValidatePaymentCasExecutor();
                // The executor sends the parent's conversion of template.getPayment(), so all
                // triplets have to be written above this line.
                executor.setPaymentCas(((FragmentPayment) getParentFragment()).toPaymentCas(template.getPayment()));
                // This fragment's tag is registered under both the result and the error handler
                // keys, matching the two executor handler interfaces this class implements.
                executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
                executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
                executor.showIn(getFragmentManager());

            }
        } else if (v.getId() == R.id.button_close) {
            // Close hands over to the activity's Back handling.
            getActivity().onBackPressed();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation result;
        // While the parent reports active, a zero-length StepTwoAnimation replaces the normal
        // transition animation.
        if (parentCallbacks.isActive()) {
            result = new StepTwoAnimation(this);
            result.setDuration(0);
        } else {
            result = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return result;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        ((FragmentPayment)getParentFragment()).select(2);
        // The parent must be both a FragmentPayment and a Selectable; select(2) tells it that this
        // step is now shown.
        parentCallbacks = (Selectable) getParentFragment();
        parentCallbacks.select(2);

        // Both arguments are required, because the rest of onCreateView dereferences them without
        // checks.
        template = getArguments().getParcelable("paymentTemplate");
        account = getArguments().getParcelable("paymentAccount");

        View view = inflater.inflate(R.layout.fragment_payment_2,container, false);
        // Armed before the adapter and the selection are set, so the resulting callback keeps the
        // purpose text chosen below.
        ignoreSelection = true;

        purposeLabels = new ArrayList<>();
        for (int i=0; i<AppState.getInstance().getPurposeCodes().size();i++) {
            // Labels are the key, a space, and the value in brackets; for example, key "A" with
            // value "B" gives "A (B)".
            purposeLabels.add(((KeyValue) AppState.getInstance().getPurposeCodes().get(i)).getKey()+ " ("+ ((KeyValue) AppState.getInstance().getPurposeCodes().get(i)).getValue()+")");
        }

        view.findViewById(R.id.button_continue).setOnClickListener(this);
        view.findViewById(R.id.button_close).setOnClickListener(this);

        modelEdit = ((EditText)view.findViewById(R.id.edit_model));
        purposeSpinner = ((Spinner)view.findViewById(R.id.spinner_code));
        purposeEdit = ((EditText)view.findViewById(R.id.edit_purpose));
        datePicker = ((DateEditPicker)view.findViewById(R.id.edit_date));
        amountEdit = ((AmountEdit)view.findViewById(R.id.edit_amount));
        referenceNumberEdit = ((EditText)view.findViewById(R.id.edit_reference_number));
        urgentCheckBox = ((CheckBox)view.findViewById(R.id.check_urgent));
        Log.e("FragmentPaymentStep_2u", "FragmentPaymentStep_2");
        purposeSpinner.setOnItemSelectedListener(this);
        TextSpinnerAdapter adapter = new TextSpinnerAdapter(getActivity(), R.layout.spinner_item, purposeLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        purposeSpinner.setAdapter(adapter);

        // A stored purpose code counts only if it is non-null and not "" or " "; otherwise a
        // default code is looked up.
        if (BankingUtils.findTripletValue("purposeCode", template.getPayment().getAdditionalProperties()) != null &&
                !BankingUtils.findTripletValue("purposeCode", template.getPayment().getAdditionalProperties()).equals("") &&
                        !BankingUtils.findTripletValue("purposeCode", template.getPayment().getAdditionalProperties()).equals(" ")) {
            for (int i=0;i<purposeLabels.size();i++) {
                // The code is compared with each entry's key, and the first exact match is selected.
                if (((KeyValue) AppState.getInstance().getPurposeCodes().get(i)).getKey().equals(BankingUtils.findTripletValue("purposeCode", template.getPayment().getAdditionalProperties()))) {
                    purposeCodeMatched = true;
                    purposeSpinner.setSelection(i, true);
                    // The purpose text gets the code's value here, but a stored purpose or
                    // description below can still override it.
                    purposeEdit.setText(((KeyValue) AppState.getInstance().getPurposeCodes().get(i)).getValue());
                    break;
                }
            }
        } else {
            // With no usable stored code, the default is any label containing "289", whether in
            // its key or its value; the loop has no break, so the last such label wins.
            for (int i=0;i<purposeLabels.size();i++) {
                if (purposeLabels.get(i).toString().contains("289")) {
                    purposeCodeMatched = true;
                    purposeSpinner.setSelection(i, true);
                    purposeEdit.setText(((KeyValue) AppState.getInstance().getPurposeCodes().get(i)).getValue());
                }
            }
        }

        // Purpose text precedence: the stored purpose first, then the stored description, then the
        // matched code's value if the field is still empty.
        if (BankingUtils.findTripletValue("purpose", template.getPayment().getAdditionalProperties()) != null &&
                !BankingUtils.findTripletValue("purpose", template.getPayment().getAdditionalProperties()).equalsIgnoreCase("")) {
            purposeEdit.setText(BankingUtils.findTripletValue("purpose", template.getPayment().getAdditionalProperties()));
        } else if (BankingUtils.findTripletValue("description", template.getPayment().getAdditionalProperties()) != null &&
                        !BankingUtils.findTripletValue("description", template.getPayment().getAdditionalProperties()).equalsIgnoreCase("")) {
            purposeEdit.setText(BankingUtils.findTripletValue("description", template.getPayment().getAdditionalProperties()));
        } else if (purposeEdit.getText().toString().equals("") && purposeCodeMatched) {
            purposeEdit.setText(((KeyValue) AppState.getInstance().getPurposeCodes().get(purposeSpinner.getSelectedItemPosition())).getValue());
        }

        // the template's purpose code is not in the list: append it and select it
        if (!purposeCodeMatched) {
            extraPurposeItems.addAll(purposeLabels);
            extraPurposeItems.add(BankingUtils.findTripletValue("purposeCode", template.getPayment().getAdditionalProperties()));
            adapter.clear();
            adapter.addAll(extraPurposeItems);
            // With five listed codes, the labels fill positions 0 to 4 and the template's code
            // sits at 5, so setSelection(5) selects it; onClick later reads that code back from
            // extraPurposeItems.
            purposeSpinner.setSelection(purposeLabels.size());
        }

        // The date and the amount are restored only when present; a negative stored amount leaves
        // the amount field as inflated.
        if (template.getPayment().getDate() != null) {
            datePicker.setDate(template.getPayment().getDate().getTime());
        }
        if (template.getPayment().getSourceAmount() != null && template.getPayment().getSourceAmount().getAmount() >= 0) {
            amountEdit.setValue(((Value)template.getPayment().getSourceAmount()).getAmount());
        }
        // The template must carry an urgency value, since equalsIgnoreCase is called on it
        // directly.
        urgentCheckBox.setChecked(BankingUtils.findTripletValue("urgency", template.getPayment().getAdditionalProperties()).equalsIgnoreCase("true"));
        referenceNumberEdit.setText(BankingUtils.findTripletValue("senderReferenceNumber", template.getPayment().getAdditionalProperties()));

        // In search mode the destination account number is left blank, as step 3 does too.
        boolean searchMode = ((FragmentPayment) getParentFragment()).isSearchMode();
        ((TextView)view.findViewById(R.id.text_account_name)).setText(BankingUtils.getAccountTypeName(account, AppState.getInstance().getAccountsResponse()));
        ((TextView)view.findViewById(R.id.text_account_number)).setText(template.getPayment().getSourceAccountNumber());
        ((TextView)view.findViewById(R.id.text_destination_account_name)).setText(BankingUtils.findTripletValue("recipientName", template.getPayment().getAdditionalProperties()));
        ((TextView)view.findViewById(R.id.text_destination_account_number)).setText(searchMode ? "" : template.getPayment().getDestinationAccountNumber());

        String senderModel = BankingUtils.findTripletValue("senderModel", template.getPayment().getAdditionalProperties());
        if (senderModel.equals("0")) {
            modelEdit.setText("");
        } else {
            modelEdit.setText(senderModel);
        }

        // The amount's currency comes from the first entry of the account's balance list, so the
        // account needs at least one balance.
        amountEdit.setCurrency(((Value) account.getBalance().get(0)).getCurrencyCode());

        /**
         * purpose code, model, reference number and date are locked when paying from qr
         */
        if (isQrSource()) {
            // For QR the amount and purpose text stay editable, and the urgent box stays clickable
            // in both branches.
            amountEdit.setEnabled(true);
            purposeEdit.setEnabled(true);
            purposeSpinner.setEnabled(false);
            modelEdit.setEnabled(false);
            referenceNumberEdit.setEnabled(false);
            datePicker.setEnabled(false);
            urgentCheckBox.setClickable(true);
        } else {
            amountEdit.setEnabled(true);
            purposeEdit.setEnabled(true);
            purposeSpinner.setEnabled(true);
            modelEdit.setEnabled(true);
            referenceNumberEdit.setEnabled(true);
            datePicker.setEnabled(true);
            urgentCheckBox.setClickable(true);
        }

        return view;
    }
}
