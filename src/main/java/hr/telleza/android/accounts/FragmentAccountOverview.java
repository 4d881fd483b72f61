/*
 * Shows one account's summary and its transaction list, with a filter, a full-screen chart and a
 * payment shortcut. onCreateView reads the accounts response from AppState, fills the header for
 * the first account, sets the payment button label by account category, and sends a
 * GetTransactionsExecutor request with the account id, currency and count. onResult turns the
 * returned list into chart lists and day-grouped sticky sections. The filter button opens a filter
 * screen whose result, in onActivityResult, rebuilds the criteria, the filter header text and a
 * new request; the close button drops back to the default request. The adapter is cleared before
 * every request because onResult only appends, and the payment button's text is the state that
 * onClick reads to pick an action.
 */
package hr.telleza.android.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.FragmentMakePayment;
import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.exchangerates.FragmentExchangeBuy;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.charts.ActivityFullScreenChart;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.payment.history.ActivityPaymentFilter;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.transactions.ActivityTransactionsHistoryDetails;
import hr.telleza.android.transactions.FragmentTransactions;
import hr.telleza.android.transactions.TransactionItem;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Transaction;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetTransactionsExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as its own click, list-item and transaction-executor callback, so one instance handles
 * each button it registers and receives the loaded transaction list.
 */
public class FragmentAccountOverview extends SherlockFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, GetTransactionsExecutor.ResultHandler,
        GetTransactionsExecutor.ErrorHandler {

    public static final String TAG = FragmentAccountOverview.class.getCanonicalName();

    /**
     * Plain id of the shown account, without the currency suffix used in detail intents; sent to
     * the filter screen as idTransaction.
     */
    private String accountId;
    private GetAccounts accounts;
    private Account account;
    /**
     * True from an accepted filter result until the close button is tapped; decides whether
     * onClick replays the filter values and whether onResult keeps the account header.
     */
    private boolean filterActive;
    private String accountType;
    private View rootView;
    private StickyListHeadersListView listView;
    private StickyHeaderAdapter adapter;
    private ArrayList chartValues;
    private TextView amountView;
    private TextView account1View;
    private TextView account2View;
    private TextView account3View;
    /**
     * Last accepted filter criteria, reset to null on each filter result; replayed to the filter
     * screen so it opens prefilled. Null means that criterion was not set.
     */
    private String dateFrom;
    private String dateTo;
    private String minAmount;
    private String maxAmount;
    private String accountFilter;
    private String recipient;
    private String description;
    private View headerView;
    /**
     * Latest executor result, newest first as fillChartValues expects.
     */
    ArrayList transactions;
    private String startDate, endDate;
    /**
     * Rebuilt on every result and passed whole to the full-screen chart.
     */
    private ArrayList yValues;
    private ArrayList xValues;
    /**
     * Currency of the shown account's first balance; the default currency filter when the filter
     * screen returns none.
     */
    private String currency;
    private TextView ibanView;
    private TextView limitView;
    private TextView lastChangeView;
    private RelativeLayout filterLayout;
    private TextView filterHeader;
    private Button filterCloseButton;
    private TextView accountNameView;
    /**
     * Its label is both display and state: onCreateView sets it by account category and onClick
     * picks the payment action by comparing it.
     */
    private Button paymentButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                filterActive = true;
                ArrayList<KeyValue> filtersAll = new ArrayList<KeyValue>();

                filterHeader.setVisibility(View.VISIBLE);
                // Cleared here because onResult only appends sections; without it the filtered
                // rows would follow the old ones.
                adapter.clear();
                dateFrom = null;
                dateTo = null;
                minAmount = null;
                maxAmount = null;
                accountFilter = null;
                recipient = null;
                description = null;
                // The header text is rebuilt from scratch; each block below appends to it.
                filterHeader.setText("");

                if (data.getStringExtra("dateFrom") != null) {
                    dateFrom = data.getStringExtra("dateFrom");
                    KeyValue dateFromFilter = new KeyValue("dateFrom", dateFrom);
                    filtersAll.add(dateFromFilter);
                    filterHeader.setText(data.getStringExtra("dateFromDisplay"));
                }
                if (data.getStringExtra("dateTo") != null) {

                    dateTo = data.getStringExtra("dateTo");
                    KeyValue dateToFilter = new KeyValue("dateTo", dateTo);
                    filtersAll.add(dateToFilter);
                    // With both dates the text reads fromDisplay, a dash, toDisplay, a semicolon
                    // and a newline; with only dateTo it starts with the dash.
                    filterHeader.setText(filterHeader.getText() + " - " + data.getStringExtra("dateToDisplay")
                            + ";\n");
                }
                // Empty strings count as unset for amounts. Amounts are parsed with Long.valueOf
                // for display, so a non-numeric value throws NumberFormatException.
                if ((data.getStringExtra("minAmount") != null) && (!data.getStringExtra("minAmount").equals(""))) {
                    minAmount = data.getStringExtra("minAmount");
                    KeyValue minFilter = new KeyValue("minAmount", minAmount);
                    filtersAll.add(minFilter);
                    filterHeader.setText(filterHeader.getText() + "\n"
                            + getResources().getString(R.string.transactions_filter_view_amount) + ": ");
                    filterHeader.setText(filterHeader.getText() + getResources().getString(R.string.from_small) + " "
                            + BankingUtils.formatAmount(Long.valueOf(minAmount)));
                    // Only a lower bound given: the amount line ends with the to-label and MAX, so
                    // it reads as from min to MAX.
                    if ((data.getStringExtra("maxAmount") == null) || (data.getStringExtra("maxAmount").equals(""))) {
                        filterHeader
                                .setText(filterHeader.getText() + " " + getResources().getString(R.string.to_small)
                                        + " MAX;");
                    }
                }
                if ((data.getStringExtra("maxAmount") != null) && (!data.getStringExtra("maxAmount").equals(""))) {
                    // Only an upper bound given: the amount line opens with MIN, so together with
                    // the text below it reads as MIN to max.
                    if ((data.getStringExtra("minAmount") == null) || (data.getStringExtra("minAmount").equals(""))) {
                        filterHeader.setText(filterHeader.getText() + "\n"
                                + getResources().getString(R.string.transactions_filter_view_amount) + ": MIN");
                    }
                    maxAmount = data.getStringExtra("maxAmount");
                    KeyValue maxFilter = new KeyValue("maxAmount", maxAmount);
                    filtersAll.add(maxFilter);
                    filterHeader.setText(filterHeader.getText() + " "
                            + getResources().getString(R.string.to_small) + " "
                            + BankingUtils.formatAmount(Long.valueOf(maxAmount)) + ";");
                }
                // A missing id or -1 means no account was chosen; the request still carries the
                // shown account's id, and nothing is added to the header text.
                if ((data.getStringExtra("accountId") == null) || (data.getStringExtra("accountId").equals("-1"))) {
                    KeyValue accountIdFilter = new KeyValue("accountId", account.getAccountId());
                    filtersAll.add(accountIdFilter);
                } else {
                    accountFilter = data.getStringExtra("accountId");
                    KeyValue accFilter = new KeyValue("accountId", accountFilter);
                    filtersAll.add(accFilter);
                    filterHeader.setText(filterHeader.getText() + data.getStringExtra("accountId") + ";\n");
                }
                // Both branches add a currency, so every filtered request carries one: the
                // returned value if present, otherwise the shown account's.
                if (data.getStringExtra("currency") != null) {
                    KeyValue maxFilter = new KeyValue("currency", data.getStringExtra("currency"));
                    filtersAll.add(maxFilter);
                } else {
                    KeyValue maxFilter = new KeyValue("currency", currency);
                    filtersAll.add(maxFilter);
                }
                // Recipient and description are added only when non-empty; the empty branches
                // leave the fields null from the reset above.
                if ((data.getStringExtra("recipient") == null) || (data.getStringExtra("recipient").equals(""))) {

                } else {
                    recipient = data.getStringExtra("recipient");
                    KeyValue accFilter = new KeyValue("recipient", recipient);
                    filtersAll.add(accFilter);
                    filterHeader.setText(filterHeader.getText() + "Recipient " + recipient + ";\n");
                }
                if ((data.getStringExtra("description") == null) || (data.getStringExtra("description").equals(""))) {

                } else {
                    description = data.getStringExtra("description");
                    KeyValue accFilter = new KeyValue("description", description);
                    filtersAll.add(accFilter);
                    filterHeader.setText(filterHeader.getText() + "Description: " + description + ";");
                }

                // No count filter is added here, unlike the initial and close-button requests.
                filterLayout.setVisibility(View.VISIBLE);

                GetTransactionsExecutor task = new GetTransactionsExecutor();
                task.setFilters(filtersAll);
                // The fragment's own tag is passed under both the result and error handler keys,
                // naming this fragment as the receiver of the outcome.
                task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
                task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
                task.showIn(getFragmentManager());
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.button_details) {
            // A category other than giro, loan or savings does nothing on Details.
            if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("giro")) {

                Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
                        ActivityAccountCurrentDetails.class));
                // The details screen gets the id and the first balance's currency joined, so id
                // 123 with EUR gives 123EUR.
                intent.putExtra("accountId", account.getAccountId() + account.getBalance().get(0).getCurrency());
                startActivity(intent);
            } else if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("loan")) {

                Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
                        ActivityAccountLoanDetails.class));
                intent.putExtra("accountId", account.getAccountId() + account.getBalance().get(0).getCurrency());
                startActivity(intent);
            } else if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("savings")) {

                Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
                        ActivityAccountSavingsDetails.class));
                intent.putExtra("accountId", account.getAccountId() + account.getBalance().get(0).getCurrency());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.button_payment) {
            // The action is picked by comparing the button's shown text with string resources, so
            // these must match the labels set in onCreateView.
            if (paymentButton.getText().toString()
                    .equals(getResources().getString(R.string.action_exchange_pay))) {
                // The joined id-and-currency key is stored as the source account before the slide
                // menu switches to the exchange screen.
                AppState.getInstance().setSourceAccountId(
                        account.getAccountId() + account.getBalance().get(0).getCurrency());
                ((JimbaFragmentSlideMenu) getFragmentManager().findFragmentById(R.id.container_frame_slidemenu))
                        .selectClass(FragmentExchangeBuy.class);
            } else if (paymentButton.getText().toString().equals(getResources().getString(R.string.action_pay))) {
                ((JimbaFragmentSlideMenu) getFragmentManager().findFragmentById(R.id.container_frame_slidemenu))
                        .clickItemForClass(FragmentMakePayment.class);
                ((SlidingFragmentActivity) getActivity()).toggle();
            } else if (paymentButton.getText().toString()
                    .equals(getResources().getString(R.string.payment_internal_pay))) {
                // Card and card-account categories both get this label, so both reach the
                // own-account payment screen with this account placed in AppState first.
                AppState.getInstance().setSelectedAccount(account);
                ((JimbaFragmentSlideMenu) getFragmentManager().findFragmentById(R.id.container_frame_slidemenu))
                        .selectClass(FragmentPayment.class);
            } else if (paymentButton.getText().toString()
                    .equals(getResources().getString(R.string.action_transfer_pay))) {
                // As from the Dobro jutro list: the payment screen takes this account from AppState.
                AppState.getInstance().setAccount(account);
                ((JimbaFragmentSlideMenu) getFragmentManager().findFragmentById(R.id.container_frame_slidemenu))
                        .selectClass(hr.telleza.android.payment.dobrojutro.FragmentPayment.class);
            }

        } else if (view.getId() == R.id.button_full_screen) {

            // Hands over the lists built in the last onResult; before any result arrives they are
            // still null.
            Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
                    ActivityFullScreenChart.class));
            intent.putExtra("xValues", xValues);
            intent.putExtra("yValues", yValues);
            intent.putExtra("currency", currency);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            startActivity(intent);
        } else if (view.getId() == R.id.button_filter) {

            // The filter screen is prefilled only while a filter is active; otherwise only
            // idTransaction is sent.
            Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
                    ActivityPaymentFilter.class));
            if (filterActive) {
                intent.putExtra("dateFrom", dateFrom);
                intent.putExtra("dateTo", dateTo);
                intent.putExtra("minAmount", minAmount);
                intent.putExtra("maxAmount", maxAmount);
                // The account criterion goes out under transactionAccount but comes back under
                // accountId.
                intent.putExtra("transactionAccount", accountFilter);
                intent.putExtra("recipient", recipient);
                intent.putExtra("description", description);

                // The flags are set only for the bounds that are present.
                if (minAmount != null) {
                    intent.putExtra("filterMinAmount", true);
                }
                if (maxAmount != null) {
                    intent.putExtra("filterMaxAmount", true);
                }
            }
            intent.putExtra("idTransaction", accountId);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1);
        } else if (view.getId() == filterCloseButton.getId()) {
            // The stored criteria keep their values but are no longer replayed, because the filter
            // button checks this flag.
            filterActive = false;
            filterLayout.setVisibility(View.GONE);
            ArrayList<KeyValue> filtersAll = new ArrayList<KeyValue>();

            // Cleared because onResult only appends. The default request is rebuilt from the
            // account id, the first balance's currency and FragmentTransactions.defaultCount.
            adapter.clear();
            String locale = account.getBalance().get(0).getCurrency();
            KeyValue accountIdFilter = new KeyValue("accountId", account.getAccountId());
            filtersAll.add(accountIdFilter);
            KeyValue localeFilter = new KeyValue("currency", locale);
            filtersAll.add(localeFilter);
            KeyValue countFilter = new KeyValue("count", FragmentTransactions.defaultCount);
            filtersAll.add(countFilter);

            GetTransactionsExecutor task = new GetTransactionsExecutor();
            task.setFilters(filtersAll);
            task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
            task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
            task.showIn(getFragmentManager());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(R.string.title_my_accounts);
        rootView = inflater.inflate(R.layout.fragment_list_with_filter, container, false);
        this.accounts = AppState.getInstance().getAccountsResponse();
        // The first account in the response is the one displayed, so the list must hold at least
        // one.
        this.account = accounts.getAccounts().get(0);
        this.filterActive = false;
        chartValues = AppState.getInstance().getFilters();
        // The label comes from the account type whose id matches; a non-empty accTypeDesc
        // additional property overrides its description. With no matching type the label is not
        // assigned.
        for (int i = 0; i < accounts.getAccountTypes().size(); i++) {
            if (accounts.getAccountTypes().get(i).getId() == this.account.getAccountTypeId()) {
                String type = BankingUtils.findTripletValue("accTypeDesc", this.account.getAdditionalProperties());
                if (type == null || type.equals("")) {
                    accountType = accounts.getAccountTypes().get(i).getDescription();
                } else {
                    accountType = type;
                }
                break;
            }
        }
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.list_main);
        // The header is inflated without a parent and added before setAdapter; onResult adds or
        // removes it later depending on the filter state.
        headerView = inflater.inflate(R.layout.header_domestic_account, null);
        listView.addHeaderView(headerView);

        adapter = new StickyHeaderAdapter(getActivity());
        rootView.findViewById(R.id.button_details).setOnClickListener(this);
        rootView.findViewById(R.id.button_payment).setOnClickListener(this);
        rootView.findViewById(R.id.button_filter).setOnClickListener(this);
        rootView.findViewById(R.id.button_full_screen).setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        filterHeader = (TextView) rootView.findViewById(R.id.text_filter_header);
        accountNameView = (TextView) rootView.findViewById(R.id.text_account_name);
        amountView = (TextView) rootView.findViewById(R.id.text_account_amount);
        ibanView = (TextView) rootView.findViewById(R.id.text_iban);
        limitView = (TextView) rootView.findViewById(R.id.text_limit);
        lastChangeView = (TextView) rootView.findViewById(R.id.text_last_change);
        // These are generic value slots whose meaning follows the labels set per category below.
        account1View = (TextView) rootView.findViewById(R.id.text_account1);
        account2View = (TextView) rootView.findViewById(R.id.text_account2);
        account3View = (TextView) rootView.findViewById(R.id.text_account3);
        filterLayout = (RelativeLayout) rootView.findViewById(R.id.layout_filter_header);
        filterCloseButton = (Button) rootView.findViewById(R.id.button_filter_close);
        filterCloseButton.setOnClickListener(this);
        ArrayList<KeyValue> filtersAll = new ArrayList<KeyValue>();

        accountId = account.getAccountId();
        adapter.clear();

        // ac is the same first account as account.
        Account ac = accounts.getAccounts().get(0);
        accountNameView.setText(accountType);
        String amount = BankingUtils.formatAmount(ac.getBalance().get(0).getAmount()) + " "
                + ac.getBalance().get(0).getCurrency();
        amountView.setText(amount);

        // Giro shows number, overdraft and last change date; the property values are shown as
        // given, unformatted.
        if (BankingUtils.getAccountCategory(ac.getAccountTypeId()).equals("giro")) {
            ibanView.setText(R.string.account_details_iban_title);
            limitView.setText(R.string.account_current_details_overdraft_title);
            lastChangeView.setText(R.string.last_change);
            account2View.setText(BankingUtils.findTripletValue("overdraft", account.getAdditionalProperties()));
            account1View.setText(ac.getAccountNumber());
            String date = BankingUtils.findTripletValue("lastChangeDate", account.getAdditionalProperties());
            account3View.setText(date);
        } else if (BankingUtils.getAccountCategory(ac.getAccountTypeId()).equals("loan")) {
            ibanView.setText(R.string.account_details_iban_title);
            limitView.setText(R.string.account_loan_details_remaining);
            lastChangeView.setText(R.string.account_loan_more_details_header_leftTitle);
            // remaining must be a numeric string, since Long.valueOf throws otherwise; it is
            // formatted and followed by the currency.
            String remaining = BankingUtils.formatAmount(Long.valueOf(BankingUtils.findTripletValue("remaining",
                    ac.getAdditionalProperties()))) + " " + ac.getBalance().get(0).getCurrency();
            account2View.setText(remaining);
            account1View.setText(ac.getAccountNumber());
            account3View.setText(BankingUtils.findTripletValue("installment", ac.getAdditionalProperties()));
        } else if (BankingUtils.getAccountCategory(ac.getAccountTypeId()).equals("savings")) {

            // Savings only swaps the amount for instantBalance, keeping the layout's default
            // labels and slots.
            String instantBalance = BankingUtils.findTripletValue("instantBalance", ac.getAdditionalProperties());
            amountView.setText(instantBalance);
            amountView.setVisibility(View.VISIBLE);
        } else {
            // Any other category shows number, interest rate and last change date.
            ibanView.setText(R.string.account_details_iban_title);
            limitView.setText(R.string.intererst_rate);
            lastChangeView.setText(R.string.last_change);
            account2View.setText(BankingUtils.findTripletValue("interestRate", ac.getAdditionalProperties()));
            account1View.setText(ac.getAccountNumber());
            String date = BankingUtils.findTripletValue("lastChangeDate", account.getAdditionalProperties());
            account3View.setText(date);
        }

        // Same as the first account's first-balance currency.
        currency = accounts.getAccounts().get(0).getBalance().get(0).getCurrency();

        KeyValue accountIdFilter = new KeyValue("accountId", accountId);
        filtersAll.add(accountIdFilter);

        KeyValue currencyFilter = new KeyValue("currency", currency);
        filtersAll.add(currencyFilter);

        // The initial page size is the literal 20, while the close button uses
        // FragmentTransactions.defaultCount.
        KeyValue countFilter = new KeyValue("count", "20");
        filtersAll.add(countFilter);
        paymentButton = (Button) rootView.findViewById(R.id.button_payment);
        // The label set here is what onClick compares: giro in RSD gets action_pay, giro in any
        // other currency the exchange label, and card and cardAccount share payment_internal_pay.
        // Loan and savings hide the button; other categories keep the layout's label and
        // visibility.
        if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("giro")) {
            paymentButton.setVisibility(View.VISIBLE);
            if (account.getBalance().get(0).getCurrency().equalsIgnoreCase("RSD")) {
                paymentButton.setText(R.string.action_pay);
            } else {
                paymentButton.setText(R.string.action_exchange_pay);
            }
        } else if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("loan")) {
            paymentButton.setVisibility(View.INVISIBLE);
        } else if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("goodMorning")) {
            paymentButton.setVisibility(View.VISIBLE);
            paymentButton.setText(R.string.action_transfer_pay);
        } else if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("card")) {
            paymentButton.setVisibility(View.VISIBLE);
            paymentButton.setText(R.string.payment_internal_pay);
        } else if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("cardAccount")) {
            paymentButton.setVisibility(View.VISIBLE);
            paymentButton.setText(R.string.payment_internal_pay);
        } else if (BankingUtils.getAccountCategory(account.getAccountTypeId()).equals("savings")) {
            paymentButton.setVisibility(View.INVISIBLE);
        }

        // Sent on every view creation; results arrive in onResult.
        GetTransactionsExecutor task = new GetTransactionsExecutor();
        task.setFilters(filtersAll);
        task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
        task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
        task.showIn(getFragmentManager());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Header rows come first in list positions, so with one header position 1 is adapter item
        // 0. A tap on the header gives a negative index and is ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }

        Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
                ActivityTransactionsHistoryDetails.class));

        // Dates go out as two-digit day and month and a four-digit year, dot-separated.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");

        intent.putExtra("idTransaction", ((TransactionItem) adapter.getItemAt(index)).getTransaction().getId());
        intent.putExtra("transactionDate", formatter.format(((TransactionItem) adapter.getItemAt(index))
                .getTransaction().getDate().getTime()));
        intent.putExtra(
                "transactionTitle",
                BankingUtils.findTripletValue("transactionTitle",
                        ((TransactionItem) adapter.getItemAt(index)).getTransaction().getAdditionalProperties()));
        intent.putExtra("transactionAmount", ((TransactionItem) adapter.getItemAt(index)).getTransaction()
                .getValue().getAmount());
        intent.putExtra("transactionCurrency", ((TransactionItem) adapter.getItemAt(index)).getTransaction()
                .getValue().getCurrency());
        intent.putExtra("transactionStatus", ((TransactionItem) adapter.getItemAt(index)).getTransaction()
                .getStatus());
        intent.putExtra("pending", ((TransactionItem) adapter.getItemAt(index)).getDistance());
        intent.putParcelableArrayListExtra("transaction",
                ((TransactionItem) adapter.getItemAt(index)).getTransaction().getAdditionalProperties());
        startActivity(intent);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** The chart's x (dates) and y (amounts) values of a newest-first transaction list, oldest first. */
    static void fillChartValues(ArrayList transactions, ArrayList xValues, ArrayList yValues) {
        for (Transaction t : (ArrayList<Transaction>) transactions) {
            // Inserting at index 0 reverses order: newest-first t3, t2, t1 ends as t1, t2, t3. The
            // lists passed in should start empty, as this only adds.
            xValues.add(0, new SimpleDateFormat("dd.MM.yyyy").format(t.getDate().getTime()));
            yValues.add(0, t.getAmount().getAmount());
        }
    }

    @Override
    public final void onResult(ArrayList result) {
        transactions = result;
        // New lists each time, so the chart data matches only the latest result.
        xValues = new ArrayList();
        yValues = new ArrayList();
        fillChartValues(transactions, xValues, yValues);

        // A new dated section starts whenever the day differs from the previous transaction.
        Calendar previousDate = null;
        for (Transaction t : (ArrayList<Transaction>) transactions) {
            if (previousDate != null
                    && previousDate.get(Calendar.DAY_OF_MONTH) == t.getDate().get(Calendar.DAY_OF_MONTH)
                    && previousDate.get(Calendar.MONTH) == t.getDate().get(Calendar.MONTH)
                    && previousDate.get(Calendar.YEAR) == t.getDate().get(Calendar.YEAR)) {
                // With days A, A, B the section flags are true, false, true. previousDate moves
                // only when a section starts, and comparing day, month and year keeps the same day
                // of different months apart.
                adapter.addSection(new TransactionItem(t), false);
            } else {
                previousDate = t.getDate();
                adapter.addSection(new TransactionItem(t), true);
            }
        }

        // Restores the header if it was removed, before the filter check below decides its final
        // state.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        adapter.notifyDataSetChanged();

        // Scrolls back to the top after each load.
        listView.smoothScrollToPosition(0);

        // The account header is hidden while a filter is applied.
        if (filterActive == false) {
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(headerView);
            }
        } else {
            // Checks for exactly one header, the only one this class adds.
            if (listView.getHeaderViewsCount() == 1) {
                listView.removeHeaderView(headerView);
            }
        }

    }

}
