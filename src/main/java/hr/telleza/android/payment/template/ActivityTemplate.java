/*
 * Lets the user edit a stored domestic payment template, which arrives as the "template"
 * Parcelable extra, and submits the changes. onCreate fills the form from that template and sets
 * up two spinners whose selections both go through onItemSelected, which writes the chosen source
 * account and its currency back into the same template. Pressing save copies the form into the
 * template's payment and its key/value attributes and hands the template to SetTemplateExecutor;
 * onResult then shows the returned text and closes the screen. onCreate dereferences the template
 * throughout, so the screen needs that extra to be present.
 */
package hr.telleza.android.payment.template;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.AmountEdit;
import hr.telleza.android.widget.DateEditPickerWDefaultLabel;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetTemplateExecutor;

import java.util.ArrayList;

/**
 * Acts as the click listener, the selection listener for both spinners, and the result and error
 * handler for the save request.
 */
public class ActivityTemplate extends SberbankActivityBase implements View.OnClickListener, AdapterView.OnItemSelectedListener,
    SetTemplateExecutor.ErrorHandler, SetTemplateExecutor.ResultHandler
{
    /**
     * Read from the intent in onCreate; onItemSelected and the save branch of onClick both write
     * into its payment, and this same object is what the executor sends.
     */
    Template template;

    private Spinner sourceAccountSpinner;

    EditText templateName;
    private EditText destinationAccountPart1;
    private EditText destinationAccountPart2;
    private EditText destinationAccountPart3;
    private EditText recipientName;
    private EditText recipientAddress;
    private EditText recipientCity;

    private AmountEdit amountEdit;
    private Spinner purposeSpinner;
    private EditText purposeEdit;
    private EditText referenceNumber;
    private DateEditPickerWDefaultLabel dateEdit;

    CheckBox saveAsNewCheckBox;
    private LinearLayout saveLayout;

    private GetAccounts accounts;

    /**
     * True only until the purpose spinner's first selection callback, which clears it instead of
     * replacing the description loaded from the template.
     */
    private boolean purposeInitialized;

    /**
     * Every giro account, in account order; positions of the source account spinner index this
     * list.
     */
    private ArrayList giroAccounts;
    /**
     * Giro accounts that also have a matching account type, in the same order as the spinner
     * labels.
     */
    private ArrayList  giroAccountsDisplayed;

    private EditText senderModel;

    /**
     * Not changed inside this class; the listener attached to the save-as-new checkbox at the end
     * of onCreate receives this activity.
     */
    boolean saveAsNew = false;

    @Override
    public final void onResult(String result) {
        Toast.makeText(this, result, BankingUtils.mode).show();
        // Closes the screen once the executor reports a result.
        ActivityTemplate.this.finish();
    }

    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.button_close ){
            ActivityTemplate.this.finish();
        }
        else if( view.getId() == R.id.button_save ) {
            template.setName(templateName.getText().toString());
            // The amount is rebuilt from the editor's current currency and value, so a currency
            // set by a source account selection is kept.
            template.getPayment().setValue(new Value(amountEdit.getCurrency(),Long.valueOf(amountEdit.getValue())));
            // Parts are joined with hyphens, e.g. "123", "1234567890123" and "45" give
            // "123-1234567890123-45"; onCreate strips the hyphens again when loading.
            template.getPayment().setDestinationAccount(destinationAccountPart1.getText().toString()+"-"+
                destinationAccountPart2.getText().toString()+"-"+destinationAccountPart3.getText().toString());

            BankingUtils.putTriplet("recipientName", recipientName.getText().toString(), template.getPayment().getAttributes());
            BankingUtils.putTriplet("recipientAddress",recipientAddress.getText().toString(),template.getPayment().getAttributes());
            BankingUtils.putTriplet("recipientCity", recipientCity.getText().toString(), template.getPayment().getAttributes());
            // The spinner position indexes getOwnAccountList directly, which works because
            // onCreate built the spinner labels from that list in the same order; only the key is
            // stored, not the "key (value)" label.
            BankingUtils.putTriplet("purposeCode",AppState.getInstance().getOwnAccountList().get(purposeSpinner.getSelectedItemPosition()).getKey(), template.getPayment().getAttributes());
            BankingUtils.putTriplet("description", purposeEdit.getText().toString(), template.getPayment().getAttributes());
            BankingUtils.putTriplet("senderReferenceNumber", referenceNumber.getText().toString(), template.getPayment().getAttributes());
            BankingUtils.putTriplet("paymentType", String.valueOf(ActivityTemplates.PAYMENT_TYPE_DOMESTIC), template.getPayment().getAttributes());

            BankingUtils.putTriplet("senderModel", senderModel.getText().toString(), template.getPayment().getAttributes());

            // When set, the template goes to the executor with a null id.
            if( saveAsNew == true ) {
                template.setId((String) null);
            }

            // urgency is always sent as "false"; no field on this screen controls it.
            BankingUtils.putTriplet("urgency", "false", template.getPayment().getAttributes());

            SetTemplateExecutor executor = new SetTemplateExecutor();
            // Both handler keys get the string "ActivityTemplate"; this class implements both
            // handler interfaces, and onResult finishes the activity.
            executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), "ActivityTemplate");
            executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), "ActivityTemplate");
            executor.setTemplate(template);
            executor.showIn(getSupportFragmentManager());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing before setContentView means no view is looked up and the template is never
        // read when a login is needed.
        if( BankingUtils.shouldShowLogin(this) == true ) {
            this.finish();
            return;
        }

        this.setTitle(R.string.title_templates);
        this.setContentView(R.layout.activity_template);

        Bundle extras = getIntent().getExtras();

        if( extras != null ) {
            this.template = extras.getParcelable("template");
        }

        senderModel = (EditText)this.findViewById(R.id.edit_model);

        sourceAccountSpinner = (Spinner) this.findViewById(R.id.spinner_source_account);
        templateName = (EditText)this.findViewById(R.id.edit_template_name);
        destinationAccountPart1 = (EditText) this.findViewById(R.id.edit_destination_account1);
        destinationAccountPart2 = (EditText) this.findViewById(R.id.edit_destination_account2);
        destinationAccountPart3 = (EditText) this.findViewById(R.id.edit_destination_account3);
        this.recipientName = (EditText)this.findViewById(R.id.edit_recipient_name);
        recipientAddress = (EditText)this.findViewById(R.id.edit_recipient_address);
        recipientCity = (EditText)this.findViewById(R.id.edit_recipient_city);

        amountEdit = (AmountEdit)this.findViewById(R.id.edit_amount);

        purposeSpinner = (Spinner)this.findViewById(R.id.spinner_code);
        purposeEdit = (EditText)this.findViewById(R.id.edit_purpose);
        referenceNumber = (EditText)this.findViewById(R.id.edit_reference_number);
        dateEdit = (DateEditPickerWDefaultLabel)this.findViewById(R.id.edit_date);
        // The date picker is hidden here, and its value is never copied into the template.
        dateEdit.setVisibility(View.GONE);

        saveLayout = (LinearLayout)this.findViewById(R.id.checkBox);
        saveAsNewCheckBox = (CheckBox)this.findViewById(R.id.chech_save_as_new);

        this.findViewById(R.id.button_save).setOnClickListener(this);
        this.findViewById(R.id.button_close).setOnClickListener(this);

        // Labels take the form "key (value)", e.g. key "K1" with value "Rent" becomes "K1 (Rent)".
        ArrayList purposeCodeList = new ArrayList(AppState.getInstance().getOwnAccountList().size());
        for( int i = 0; i < AppState.getInstance().getOwnAccountList().size(); i++ ) {
            purposeCodeList.add(AppState.getInstance().getOwnAccountList().get(i).getKey() + " ("
                    + AppState.getInstance().getOwnAccountList().get(i).getValue() + ")");
        }

        // Skips overwriting the purpose text on the spinner's initial selection
        purposeInitialized = true;
        purposeSpinner = (Spinner) this.findViewById(R.id.spinner_code);
        amountEdit = (AmountEdit)this.findViewById(R.id.edit_amount);

        TextSpinnerAdapter purposeCodeAdapter = new TextSpinnerAdapter(this, R.layout.item_spinner_dark, purposeCodeList);
        purposeSpinner.setAdapter(purposeCodeAdapter);
        // The listener is attached before the stored code is selected below, so that selection
        // also reaches onItemSelected, where purposeInitialized keeps the loaded description.
        purposeSpinner.setOnItemSelectedListener(this);

        // The stored code is compared with each entry's key, and the first exact match is
        // selected.
        if( BankingUtils.findTripletValue("purposeCode", template.getPayment().getAttributes()) != null ) {
            for( int i = 0; i < purposeCodeList.size();i++ ) {
                if( BankingUtils.findTripletValue("purposeCode", template.getPayment().getAttributes()).equals(AppState.getInstance().getOwnAccountList().get(i).getKey())) {
                    purposeSpinner.setSelection(i, true);
                    break;
                }
            }
        }

        accounts = AppState.getInstance().getAccountsResponse();

        ArrayList accountList = new ArrayList();
        ArrayList ibanList = new ArrayList();
        giroAccounts = new ArrayList();
        giroAccountsDisplayed = new ArrayList();

        String description = "";

        // Only accounts whose category is "giro" are offered as sources. Each giro account goes
        // into giroAccounts, but a label and a giroAccountsDisplayed entry are added only when an
        // account type with the same id is found, so spinner labels line up with giroAccounts as
        // long as each giro account has a matching type.
        for( int i = 0; i < accounts.getAccounts().size(); i++ ) {
            if( BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()).equals("giro") ) {
                giroAccounts.add(accounts.getAccounts().get(i));
                for(int j = 0; j < accounts.getAccountTypes().size(); j++) {
                    if( accounts.getAccountTypes().get(j).getId() == accounts.getAccounts().get(i).getAccountTypeId() ) {

                        description = accounts.getAccountTypes().get(j).getDescription();

                        // The label is the type description, the currency of the account's first
                        // balance entry and the account number, e.g. "Giro (EUR) 123456".
                        accountList.add(description + " (" +
                                        accounts.getAccounts().get(i).getBalance().get(0).getCurrency()+") "+
                                        accounts.getAccounts().get(i).getAccountNumber());

                        giroAccountsDisplayed.add(accounts.getAccounts().get(i));
                        break;
                    }
                }
                ibanList.add(accounts.getAccounts().get(i).getAccountId());
            }
        }

        sourceAccountSpinner = (Spinner)this.findViewById(R.id.spinner_source_account);
        TextSpinnerAdapter accountsAdapter = new TextSpinnerAdapter(this, R.layout.item_spinner_light, accountList);
        sourceAccountSpinner.setOnItemSelectedListener(this);
        sourceAccountSpinner.setAdapter(accountsAdapter);
        // The first account is selected first, and then the one whose id or number equals the
        // template's source account. Selection changes go through onItemSelected, which copies that account
        // into the template.
        sourceAccountSpinner.setSelection(0, true);

        // A template can hold either an account id or an account number as its source; the number
        // form is what onItemSelected writes, so a template saved from this screen matches on the
        // second test.
        for( int i = 0; i < giroAccounts.size(); i++) {
            if( ((Account)giroAccounts.get(i)).getAccountId().equals(template.getPayment().getSourceAccount())
                    || (template.getPayment().getSourceAccount() != null && template.getPayment().getSourceAccount().equals(((Account)giroAccounts.get(i)).getAccountNumber())) ) {
                sourceAccountSpinner.setSelection(i,true);
                break;
            }
        }

        String destinationAccount = template.getPayment().getDestinationAccount();

        // Destination account is shown as three parts of 3, 13 and 2 digits
        if( destinationAccount != null && destinationAccount.length() > 2 ) {
            // Hyphens are removed first, so "123-1234567890123-45" becomes 18 digits split at 3
            // and 16; after stripping, the string needs at least 18 characters, or substring
            // throws StringIndexOutOfBoundsException.
            destinationAccount = destinationAccount.replace("-","");
            destinationAccountPart1.setText(destinationAccount.substring(0,3));
            destinationAccountPart2.setText(destinationAccount.substring(3,16));
            destinationAccountPart3.setText(destinationAccount.substring(16,18));
        }

        this.recipientName.setText(BankingUtils.findTripletValue("recipientName", template.getPayment().getAttributes()));
        recipientAddress.setText(BankingUtils.findTripletValue("recipientAddress", template.getPayment().getAttributes()));
        recipientCity.setText(BankingUtils.findTripletValue("recipientCity", template.getPayment().getAttributes()));

        // Amount and currency come from the template here, but a source account selection reaching
        // onItemSelected replaces the currency with that account's.
        amountEdit.setValue(template.getPayment().getValue().getAmount().longValue());
        amountEdit.setCurrency(template.getPayment().getValue().getCurrency());

        purposeEdit.setText(BankingUtils.findTripletValue("description", template.getPayment().getAttributes()));
        referenceNumber.setText(BankingUtils.findTripletValue("senderReferenceNumber", template.getPayment().getAttributes()));

        templateName.setText(template.getName());

        // The save-as-new option is made visible only for a template that already has a non-empty
        // name.
        if( template.getName() != null && template.getName().equals("") == false ) {
            saveLayout.setVisibility(View.VISIBLE);
        }

        senderModel.setText(BankingUtils.findTripletValue("senderModel", template.getPayment().getAttributes()));

        saveAsNewCheckBox.setOnClickListener(new TemplateCheckListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items; it only turns on the up affordance and the header background,
        // returning true so the menu is shown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        return true;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Both spinners share this listener, so the view id decides which one changed.
        if( adapterView.getId() == sourceAccountSpinner.getId() ) {
            // The account number, not the id, is stored as the source, and the amount is rebuilt
            // so its currency follows the account's first balance entry.
            template.getPayment().setSourceAccount(((Account)giroAccounts.get(position)).getAccountNumber());
            amountEdit.setCurrency(((Account)giroAccounts.get(position)).getBalance().get(0).getCurrency());
            template.getPayment().setValue(new Value(amountEdit.getCurrency(),Long.valueOf(amountEdit.getValue())));
            // srcAccType records the selected account's type id as a string.
            BankingUtils.putTriplet("srcAccType", ((Account)giroAccounts.get(position)).getAccountTypeId().toString(), template.getPayment().getAttributes());
        }
        else if( adapterView.getId() == purposeSpinner.getId() ) {
            // When false, choosing a code replaces the description with that code's value from
            // getOwnAccountList.
            if( purposeInitialized == false ) {
                purposeEdit.setText(AppState.getInstance().getOwnAccountList().get(position).getValue());
            }
            else {
                purposeInitialized = false;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapter) {
    }
}
