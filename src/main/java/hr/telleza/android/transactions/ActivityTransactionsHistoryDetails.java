/*
 * Shows the details of one past transaction, passed in through intent extras, and can turn it into
 * a payment template for paying again. onCreate reads the "transaction" triplet list into the
 * details list and keeps the recipient name, sender model, recipient account and reference number
 * in fields. Top-level extras supply the date, amount text, sender account, amount, currency and
 * colour bar. buildRepaymentTemplate reads those fields later, so it depends on onCreate having
 * run with extras. The "show" extra decides whether the repayment button appears, and the button
 * is wired to a RepaymentClickListener that receives this activity and two layouts.
 */
package hr.telleza.android.transactions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.accounts.DetailsItem;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;

import java.util.ArrayList;

/**
 * Details screen opened from the transaction list; its state fields are filled once in onCreate
 * and read again when a repayment template is built.
 */
public class ActivityTransactionsHistoryDetails extends SlidingFragmentActivity {

    // UI elements
    private ItemAdapter detailAdapter;
    private ListView detailsList;
    public View repaymentButton;
    /**
     * These public triplets are replaced on every buildRepaymentTemplate call, so they hold the
     * values of the last template built.
     */
    public Triplet recipientNameTriplet;
    public Triplet purposeTriplet;
    public Triplet senderModelTriplet;
    public Triplet currencyTriplet;
    public Triplet recipientAddressTriplet;
    public Triplet referenceNumberTriplet;
    public Triplet senderModelAltTriplet;

    // Data
    private ArrayList transactionTriplets;

    /**
     * The empty-string defaults stay when no matching triplet is found; fields read from extras
     * are overwritten with whatever getString returns.
     */
    private String sendersAccount = "";
    private String recipientAccount = "";
    private String currency = "";
    @SuppressWarnings("unused")
	private String displayText = "";
    /**
     * Stays null until onCreate reads the extras; buildRepaymentTemplate unboxes it inside
     * Math.abs, so it must not run before that.
     */
    private Long amount = null;
    private String purpose = "";
    String recipientName = "";
    private String senderModel = "";
    String recipientNameCopy = "";
    String recipientAddress = "";
    private String referenceNumber = "";
    private String senderModelExtra = "";
    /**
     * Reassigned to a fresh list in buildRepaymentTemplate, so earlier contents are not carried
     * into a new template.
     */
    public ArrayList triplets = new ArrayList();
    Boolean isRepayable = false;

    /**
     Wraps the base context with the language stored in the preferences.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language is applied before super.attachBaseContext so that every resource
        // this activity loads uses that locale.
        AppPreferences preference = new AppPreferences(newBase);
        String languageToLoad = preference.getLanguages();
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, languageToLoad));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transactions_history_details);

        RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.relativeLayoutATHD);
        FrameLayout menuContainer = (FrameLayout) findViewById(R.id.container_menu);
        RelativeLayout bottomButtons = (RelativeLayout) findViewById(R.id.bottom_buttons);

        // The sliding menu container starts hidden on this screen.
        menuContainer.setVisibility(View.GONE);

        // finish when the login screen should be shown instead
        boolean shouldShowLogin = BankingUtils.shouldShowLogin(this);
        if (shouldShowLogin) {
            // finish() does not leave onCreate, so all setup is kept inside the else branch.
            finish();
        } else {

            boolean repaymable = false;

            // The flag is read from the intent on every start, including a restore from saved
            // state.
            {

                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    repaymable = false;
                } else {
                    // A missing key gives false; FragmentTransactions always sends true.
                    repaymable = extras.getBoolean("show", false);
                }

            }

            // get UI elements
            repaymentButton = findViewById(R.id.button_repayment);
            detailsList = (ListView) findViewById(R.id.list_details);
            detailAdapter = new ItemAdapter(this);

            TextView dateText = (TextView) findViewById(R.id.text_date);
            TextView balanceText = (TextView) findViewById(R.id.text_amount);
            View indicatorView = findViewById(R.id.view_indicator);

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // Stays null when the key is absent, and then the whole triplet loop and the
                // status row are skipped.
                transactionTriplets = extras.getParcelableArrayList("transaction");
            }

            if (repaymable) {
                // if the transaction is repaymable, make the button visible
                repaymentButton.setVisibility(View.VISIBLE);
            } else {
                // if not, remove the button
                repaymentButton.setVisibility(View.GONE);
            }

            // check for list items
            if (transactionTriplets != null) {

                String key;
                // Example: for triplets (key "recipientAccount", name "Account", value "123") and
                // (key "purpose", value ""), only the first becomes a row and sets
                // recipientAccount to "123".
                for (int i = 0; i < transactionTriplets.size(); i++) {

                    Triplet currentItem = (Triplet) transactionTriplets.get(i);
                    key = currentItem.getName();

                    // A triplet with a null name, a null value or an empty value is dropped
                    // entirely, so its key is not remembered for the repayment either.
                    if (key != null && currentItem.getValue() != null) {
                        if (!"".equals(currentItem.getValue())) {
                            // show the item and remember the values needed for the repayment
                            detailAdapter.addItem(new DetailsItem(currentItem.getName(), currentItem.getValue()));

                            // The name is the row label while the key identifies the field;
                            // matches are exact, and a later triplet with the same key overwrites
                            // an earlier one.
                            if (currentItem.getKey() != null) {
                                if (currentItem.getKey().equals("recipientName")) {
                                    recipientName = currentItem.getValue();
                                }
                                if (currentItem.getKey().equals("senderModel")) {
                                    senderModel = currentItem.getValue();
                                }
                                if (currentItem.getKey().equals("recipientAccount")) {
                                    recipientAccount = currentItem.getValue();
                                }
                                if (currentItem.getKey().equals("senderReferenceNumber")) {
                                    referenceNumber = currentItem.getValue();
                                }
                            }

                        }
                    }
                }

                // The status row is added after all triplets, so it always appears last and only
                // when a triplet list was present.
                detailAdapter.addItem(new DetailsItem(getResources().getString(R.string.transactions_status), extras.getString("transactionStatus")));

            }

            if (extras != null) {

            	// set transaction data
                dateText.setText(extras.getString("transactionDate"));
                // The amount is shown signed, followed by the currency code.
                balanceText.setText(BankingUtils.formatAmount(extras.getLong("transactionAmount")) + " " + extras.getString("transactionCurrency"));

                // sender's account (for repayment payment)
                sendersAccount = extras.getString("sendersAcc");

                // the amount of the transaction (may be negative)
                amount = extras.getLong("transactionAmount");

                // currency backup
                currency = extras.getString("transactionCurrency");
                
                this.senderModelExtra = extras.getString("senderModel");

                // marker for positive/negative value - bar at the left
                if (extras.getLong("transactionAmount") > 0) {
                    // getInt gives 0 when "pending" is missing; the boolean tells
                    // getIndicatorColor which sign of amount is being drawn.
                    indicatorView.setBackgroundColor(getResources().getColor(BankingUtils.getIndicatorColor(extras.getInt("pending"), true)));

                    // hide the bottom buttons panel (if shown)
                    bottomButtons.setVisibility(View.GONE);
                } else {
                    indicatorView.setBackgroundColor(getResources().getColor(BankingUtils.getIndicatorColor(extras.getInt("pending"), false)));

                    // show the bottom buttons panel (if hidden)
                    bottomButtons.setVisibility(View.VISIBLE);
                }

                // The adapter is attached only when extras exist, after all rows have been added.
                detailsList.setAdapter(detailAdapter);
                detailsList.invalidate();

                setTitle(R.string.back_button_label);

                // set an onClickListener to the button
                repaymentButton.setOnClickListener(
                    new RepaymentClickListener(this, listLayout, menuContainer)
                );

            }

        }

    }

    /**
     * Builds a payment template from the values kept in onCreate: sender and recipient accounts,
     * seven additional triplets and the absolute amount in the stored currency.
     */
    public final Template buildRepaymentTemplate() {

        Payment tr = new Payment();
        Template myTemplate = new Template();
        myTemplate.setPayment(tr);
        // The description is a fixed text, not taken from the transaction.
        myTemplate.setDescription("Ponovno placanje iz istorije transakcija");
        myTemplate.getPayment().setSenderAccount(sendersAccount);
        myTemplate.getPayment().setRecipientAccount(recipientAccount);

        // add the triplets
        recipientNameTriplet = new Triplet("recipientName", recipientNameCopy);
        purposeTriplet = new Triplet("purpose", purpose);
        senderModelTriplet = new Triplet("senderModel", senderModel);
        currencyTriplet = new Triplet("transactionCurrency", currency);
        recipientAddressTriplet = new Triplet("recipientAddress", recipientAddress);
        referenceNumberTriplet = new Triplet("senderReferenceNumber", referenceNumber);
        senderModelAltTriplet = new Triplet("senderModel", senderModelExtra);

        // Triplets are added in a fixed order; two entries use the key "senderModel", the first
        // from the triplet list and the second from the "senderModel" extra.
        triplets = new ArrayList();
        triplets.add(recipientNameTriplet);
        triplets.add(purposeTriplet);
        triplets.add(senderModelTriplet);
        triplets.add(currencyTriplet);
        triplets.add(recipientAddressTriplet);
        triplets.add(referenceNumberTriplet);
        triplets.add(senderModelAltTriplet);

        myTemplate.getPayment().setAdditionalProperties(triplets);

        // add the amount and currency to the transaction
        Value paymentAmount = new Value();
        paymentAmount.setCurrency(currency);
        // Math.abs makes a debit such as -2500 become a payment amount of 2500.
        paymentAmount.setAmount(Long.valueOf(Math.abs(amount)));
        myTemplate.getPayment().setSourceAmount(paymentAmount);

        return myTemplate;
    }

    /**
     Sets up the action bar.

     @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // set up the action bar
        getSupportActionBar().setDisplayShowHomeEnabled(Boolean.TRUE);
        // Enables the up arrow and swaps the logo for a placeholder drawable.
        getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        getSupportActionBar().setLogo(R.drawable.invisible_placeholder);

        // Returning true lets the menu be shown.
        return true;
    }

}
