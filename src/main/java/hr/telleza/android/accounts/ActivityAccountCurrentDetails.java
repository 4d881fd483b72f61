/*
 * Shows the details of one current account, chosen by an "accountId" extra made of the account ID
 * followed by its currency code. onCreate looks the account up in the accounts response cached in
 * AppState, sets the title from the account type, fills an ItemAdapter with the account's
 * additional properties, and builds a pie chart from the available and reserved amounts.
 * onItemClick later reads the same adapter and the accountId field, shifted by one for the header
 * row added to the list, and opens the matured-obligations screen for a reserved-funds row. The
 * activity finishes early if a login is required or no account matches.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.charts.PieGraph;
import hr.telleza.android.charts.PieSlice;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;

public class ActivityAccountCurrentDetails extends SberbankActivityBase
        implements AdapterView.OnItemClickListener {

    private ListView detailsList;
    private ItemAdapter adapter;
    private View detailsButton;
    private View paymentButton;

    /**
     * Kept as a field so onItemClick can split it back into the bare account ID and the last three
     * characters, which are the currency.
     */
    String accountId;
    PieGraph pieGraph;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView, so a finished activity never inflates its layout or reads
        // the cached accounts.
        if (BankingUtils.shouldShowLogin(this)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_account_default_overview);

        detailsList = (ListView) findViewById(R.id.list_details); //initialize list view
        adapter = new ItemAdapter(this);//initialize adapter for list view
        detailsButton = findViewById(R.id.button_details);//initialize detail button
        paymentButton = findViewById(R.id.button_payment);//initialize payment button

        // The header takes list position 0, so every adapter item appears one position later;
        // onItemClick subtracts one to map a click back to the adapter.
        detailsList.addHeaderView(getLayoutInflater().inflate(R.layout.diagram_header, null));//add header in list view

        DisplayMetrics metrics = new DisplayMetrics();//call builtin blass for display metrics
        getWindowManager().getDefaultDisplay().getMetrics(metrics);//get display metrics from builtin blass and assign it to metrics object
        int screenWidthInPixels = (int) (metrics.widthPixels + 0.5f);//calculate screens width in pixels

        pieGraph = (PieGraph) findViewById(R.id.piegraph);//initialize pie graphic chart

        float ratio; //ratio variable that carries information about graph size
        // For example, a 720 px wide screen at density 2 gives 720 / 3.5 = 205.7, while a 1080 px
        // screen at density 3 gives 1080 / 7 = 154, because both operands of that division are
        // ints.
        if (getResources().getDisplayMetrics().density <= 2) {//evaluate the screen
            ratio = screenWidthInPixels / 3.5f;
        } else {
            ratio = screenWidthInPixels / 7;
        }
        pieGraph.setRatio(ratio);
        pieGraph.resetPadding();


        // this is how we get passed account ID
        Bundle extras = getIntent().getExtras();
        // Without extras no adapter is set, but the button and item listeners below are still
        // attached.
        if (extras != null) {

            // An absent key leaves the empty string for the lookup to compare against.
            accountId = "";
            if (extras.keySet().contains("accountId")) {
                accountId = extras.getString("accountId");
            }


            GetAccounts accounts = AppState.getInstance().getAccountsResponse();
            Account account = null;
            // An account matches when its ID joined with the currency of its first balance entry
            // equals accountId, e.g. "12345" and "EUR" match "12345EUR"; get(0) requires each
            // account scanned to have at least one balance entry.
            for (int i = 0; i < accounts.getAccounts().size(); i++) {
                if ((accounts.getAccounts().get(i).getAccountId() + accounts.getAccounts().get(i).getBalance().get(0).getCurrency()).equals(accountId)) {
                    account = accounts.getAccounts().get(i);
                    break;
                }
            }
            if (account == null) {
                finish();
                return;
            }

            String accountName = "";
            // The loop does not break, so if several types share the ID the last one sets the
            // title; the "accTypeDesc" property is preferred and the type description is used only
            // when it is null or empty. No matching type leaves the title empty.
            for (int i = 0; i < accounts.getAccountTypes().size(); i++) {
                if (accounts.getAccountTypes().get(i).getTypeId() == account.getAccountTypeId()) {
                    accountName = BankingUtils.findTripletValue("accTypeDesc", account.getAdditionalProperties());
                    if (accountName == null || accountName.equals("")) {
                        accountName = accounts.getAccountTypes().get(i).getDescription();
                    }
                }
            }

            setTitle(accountName);

            long balance = account.getBalance().get(0).getAmount();


            TextView textAccountNumber = (TextView) findViewById(R.id.text_account_number);
            textAccountNumber.setText(account.getAccountNumber());

            // Properties with a null name or value and the "SubCategoryId" property are skipped;
            // the rest become rows in their list order.
            for (int j = 0; j < account.getAdditionalProperties().size(); j++) {
                Triplet temp = account.getAdditionalProperties().get(j);
                if (temp.getName() == null || temp.getValue() == null) {
                    continue;
                }
                if (temp.getName().equals("SubCategoryId")) {
                    continue;
                }
                if (temp.getKey() != null && temp.getKey().equals("availableAmount")) {
                    String currentAmount = BankingUtils.formatAmount(balance);
                    // This row shows the formatted first balance with its currency, not the
                    // property value; the property value goes into the header amount view.
                    adapter.addItem(new DetailsItem(getResources().getString(R.string.account_current_more_details_header_leftTitle), currentAmount + " " + account.getBalance().get(0).getCurrency()));
                    TextView textAccountAmount = (TextView) findViewById(R.id.text_account_amount);
                    textAccountAmount.setText(temp.getValue());
                    String availableAmountForChart = temp.getValue().substring(0, temp.getValue().length() - 4);//uklanjaju 4 slova za valutu
                    PieSlice slice = new PieSlice();//dakle ovaj slice se instancira kad naleti na availableAmount
                    slice.setColor(Color.parseColor("#00B0B3"));
                    // Worked example: "1.234,56 EUR" loses its last four characters to give
                    // "1.234,56", then the dot and comma are removed to give "123456", so the
                    // slice value counts the smallest currency unit. A value shorter than four
                    // characters, any other leftover character or a number beyond int range makes
                    // the parse throw.
                    availableAmountForChart = availableAmountForChart.replace(".", "");
                    String availableAmountWithComma = availableAmountForChart.replace(",", "");
                    int realAmount = Integer.parseInt(availableAmountWithComma);
                    slice.setValue(realAmount);
                    pieGraph.addSlice(slice);
                } else if (temp.getKey() != null && temp.getKey().equals("reservedFunds")) {
                    String reservedAmountForChart = temp.getValue().substring(0, temp.getValue().length() - 4);//uklanjaju 4 slova za valutu
                    TextView textAccountAmount = (TextView) findViewById(R.id.reserved);
                    textAccountAmount.setText(temp.getValue());
                    PieSlice slice = new PieSlice();
                    slice.setColor(Color.parseColor("#FF3300"));
                    reservedAmountForChart = reservedAmountForChart.replace(".", "");
                    String reservedAmountWithComma = reservedAmountForChart.replace(",", "");
                    int realReservedAmount = Integer.parseInt(reservedAmountWithComma);
                    slice.setValue(realReservedAmount);
                    pieGraph.addSlice(slice);//ovo isto kao i prije ubacuje da se na grafikon nacrta

                    // A positive reserved amount becomes a ReservedItem, the only row type
                    // onItemClick inspects; a zero or negative amount becomes a plain details row.
                    if (realReservedAmount > 0) {
                        adapter.addItem(new ReservedItem(temp.getName(), temp.getValue(), temp.getKey()));//npr rezervirana sredstva
                    } else {
                        adapter.addItem(new DetailsItem(temp.getName(), temp.getValue()));//popunjava detalje
                    }

                } else {
                    adapter.addItem(new DetailsItem(temp.getName(), temp.getValue()));//popunjava detalje
                }

            }

            // Set only after all rows are added, once per creation.
            detailsList.setAdapter(adapter);
        }

        detailsButton.setOnClickListener(new AccountOverviewClickListener(this));
        paymentButton.setOnClickListener(new GiroListClickListener(this));

        detailsList.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu; only up navigation and the header background are
        // configured, no items are added.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String propKey = "";


        // Position 0 is the diagram header, which has no adapter item.
        if (position == 0) {
            return;
        }
        LayoutItem temp;
        if (position != 0) {
            temp = (LayoutItem) adapter.getItemAt(position - 1);
        } else {
            temp = (LayoutItem) adapter.getItemAt(position);
        }

        // propKey stays empty for any row that is not a ReservedItem, so neither branch below
        // fires.
        if (temp instanceof ReservedItem) {
            if (position != 0) {
                propKey = ((ReservedItem) adapter.getItemAt(position - 1)).getTitle();
            } else {
                propKey = ((ReservedItem) adapter.getItemAt(position)).getTitle();
            }
        }


        // With accountId "12345EUR" the new screen gets accountId "12345" (passed as a
        // CharSequence) and currency "EUR".
        if ("reservedFunds".equals(propKey)) {
            Intent in = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityAccountMaturedObligations.class));
            String currency = accountId.substring(accountId.length() - 3);
            in.putExtra("accountId", accountId.subSequence(0, accountId.length() - 3));
            in.putExtra("currency", currency);

            startActivity(in);
        } else if ("countOfPendingChecks".equals(propKey)) {
            // nothing to open
        }
    }

}
