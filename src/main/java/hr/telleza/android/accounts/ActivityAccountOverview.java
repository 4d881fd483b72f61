/*
 * Shows one account's header details and its transactions, with an action-bar drop-down that
 * switches between accounts of the same category, or between all accounts when opened with
 * fromDashboard. onCreate finds the starting account from the "accountId" extra, which is the
 * account id followed by its first balance's currency, then builds the drop-down entries and
 * selects the matching one. onNavigationItemSelected fills the header and, except for loans,
 * starts a GetTransactionsExecutor. onResult, which implements the executor's ResultHandler,
 * appends the transactions to the sticky-header list and computes chart series. Filters chosen in
 * ActivityPaymentFilter return through onActivityResult and trigger a filtered reload, and the
 * close button on the filter header reloads without them.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.jimba.charts.ActivityFullScreenChart;
import hr.telleza.android.payment.history.ActivityPaymentFilter;
import hr.telleza.android.transactions.AccountHeaderItem;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own listener for view clicks, list item clicks, drop-down navigation and menu items,
 * so each listener registered in onCreate calls back into this instance.
 */
public class ActivityAccountOverview extends SberbankActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener, ActionBar.OnNavigationListener, MenuItem.OnMenuItemClickListener,
		GetTransactionsExecutor.ResultHandler, GetTransactionsExecutor.ErrorHandler {

	/**
	 * List of transactions; its header view shifts item positions, which onItemClick corrects for.
	 */
	private StickyListHeadersListView listView;
	private StickyHeaderAdapter transactionAdapter;

	/**
	 * Account picked in the drop-down; only assigned in onNavigationItemSelected and handed to
	 * AppState for transfers in onClick.
	 */
	private Account selectedAccount;

	private GetAccounts accountsData;
	/**
	 * Drop-down entries as Account objects; kept index-aligned with accountTypeNames and
	 * accountIds because onCreate appends to all three in the same step.
	 */
	private ArrayList accountsList;
	/**
	 * True while a filtered result is shown; decides whether the filter screen opens prefilled and
	 * whether the account header stays in the list.
	 */
	private boolean filterActive;
	private ArrayList savedAccounts;

	/**
	 * Last transaction list delivered to onResult.
	 */
	ArrayList transactions;

	private TextView emptyListText, filterHeaderText;
	private Button paymentButton;
	private TextView ibanText, limitText, lastChangeText, account1Text, account2Text, account3Text, accountNameText, amountText;
	private RelativeLayout filterHeaderLayout;
	/**
	 * Account header inflated once in onCreate and then added to or removed from the list as
	 * filtering changes.
	 */
	private View headerView;

	private ArrayList accountTypeNames;
	private ArrayList accountIds;
	/**
	 * Account whose details, actions and transaction requests are in effect; onClick and
	 * onActivityResult read its id and first balance currency.
	 */
	private Account currentAccount;
	/**
	 * The L suffix on the last factor matters: 30*24*60*60 is 2,592,000 as an int, and multiplying
	 * by 1000L promotes the result to long, giving 2,592,000,000, which is above the int maximum
	 * of 2,147,483,647.
	 */
	public static long thirtyDaysMillis = 30 * 24 * 60 * 60 * 1000L;
	public static long oneDayMillis = 24 * 60 * 60 * 1000L;

	private String startDate, endDate, currency;
	/**
	 * Chart series filled by FragmentAccountOverview.fillChartValues in onResult and forwarded to
	 * the full-screen chart.
	 */
	private ArrayList xValues, yValues;

	/**
	 * When false, the next drop-down callback is ignored and the flag is re-armed to true.
	 */
	private boolean navigationEnabled = true;
	private boolean reloadPending = false;
	private Button filterCloseButton;
	/**
	 * Values of the last applied filter, null for criteria that were not set; they are sent back
	 * to the filter screen so it opens with the current filter.
	 */
	private String filterDateFrom, filterDateTo, filterMinAmount, filterMaxAmount, filterDescription, filterExtra, filterRecipient,
			selectedAccountId;

	@Override
	public final void onResult(final ArrayList pTransactions) {
		this.transactions = pTransactions;
		xValues = new ArrayList();
		yValues = new ArrayList();
		FragmentAccountOverview.fillChartValues(transactions, xValues, yValues);
		// Holds the date of the first transaction in the current day group. For dates 3 Mar 10:00,
		// 3 Mar 08:00 and 2 Mar, the flags are true, false and true. A day that reappears later in
		// the list starts a new section.
		Calendar previousDate = null;

		for (final Object transaction1 : transactions) {
			Transaction transaction = (Transaction) transaction1;

			// a new date section starts whenever the day changes
			if (previousDate != null && previousDate.get(Calendar.DAY_OF_MONTH) == transaction.getDate().get(Calendar.DAY_OF_MONTH)
					&& previousDate.get(Calendar.MONTH) == transaction.getDate().get(Calendar.MONTH)
					&& previousDate.get(Calendar.YEAR) == transaction.getDate().get(Calendar.YEAR)) {

				transactionAdapter.addSection(new TransactionItem(transaction), false);
			} else {
				// Only updated when a new section starts, so the comparison is always against the
				// group's first transaction.
				previousDate = transaction.getDate();
				transactionAdapter.addSection(new TransactionItem(transaction), true);
			}
		}

		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}

		transactionAdapter.notifyDataSetChanged();
		listView.smoothScrollToPosition(0);

		// With a filter active the account header is removed, so the list shows only the filtered
		// results. A header count of 1 is taken to mean headerView is present.
		if (filterActive == false) {
			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
			}
		} else {
			if (listView.getHeaderViewsCount() == 1) {
				listView.removeHeaderView(headerView);
			}
		}

		// Empty results show the "no transactions" text instead of a blank list.
		if (transactionAdapter.isEmpty()) {
			emptyListText.setText(R.string.transactions_list_no_transactions_title);
			emptyListText.setVisibility(View.VISIBLE);
		} else {
			emptyListText.setVisibility(View.INVISIBLE);
			transactionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the filter screen, started from both the filter button and the filter
		// menu item. Only RESULT_OK applies a new filter. Cancelling leaves the current list and
		// filter unchanged.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				filterActive = true;
				ArrayList parameters = new ArrayList();
				filterHeaderText.setVisibility(View.VISIBLE);

				// Existing rows are dropped before the filtered request, because onResult only
				// appends.
				transactionAdapter.clear();

				// Every criterion is reset first, so a criterion removed on the filter screen does
				// not survive from the previous filter.
				filterDateFrom = null;
				filterDateTo = null;
				filterMinAmount = null;
				filterMaxAmount = null;
				filterExtra = null;
				filterRecipient = null;
				filterDescription = null;

				if (data.getStringExtra("dateFrom") != null) {
					filterDateFrom = data.getStringExtra("dateFrom");
					parameters.add(new KeyValue("dateFrom", filterDateFrom));
					// The header text starts with the display form of the start date. Each later
					// criterion is appended to whatever text is already there.
					filterHeaderText.setText(data.getStringExtra("dateFromDisplay"));
				}

				if (data.getStringExtra("dateTo") != null) {
					filterDateTo = data.getStringExtra("dateTo");
					parameters.add(new KeyValue("dateTo", filterDateTo));
					filterHeaderText.setText(filterHeaderText.getText() + " - " + data.getStringExtra("dateToDisplay") + "\n");
				}

				// Empty strings count as absent. The amount must parse with Long.valueOf, which
				// throws NumberFormatException on non-integer text.
				if (data.getStringExtra("minAmount") != null && !data.getStringExtra("minAmount").equals("")) {
					filterMinAmount = data.getStringExtra("minAmount");
					parameters.add(new KeyValue("minAmount", filterMinAmount));
					filterHeaderText.setText(filterHeaderText.getText() + getResources().getString(R.string.transactions_filter_view_amount)
							+ " " + getResources().getString(R.string.from_small) + ": "
							+ BankingUtils.formatAmount(Long.valueOf(filterMinAmount).longValue()) + "\n");
				}

				if (data.getStringExtra("maxAmount") != null && !data.getStringExtra("maxAmount").equals("")) {
					filterMaxAmount = data.getStringExtra("maxAmount");
					parameters.add(new KeyValue("maxAmount", filterMaxAmount));
					filterHeaderText.setText(filterHeaderText.getText() + getResources().getString(R.string.transactions_filter_view_amount)
							+ " " + getResources().getString(R.string.to_small) + ": "
							+ BankingUtils.formatAmount(Long.valueOf(filterMaxAmount).longValue()) + "\n");
				}

				// Account id and currency are always sent, taken from currentAccount's first
				// balance. Unlike the unfiltered reloads, no "count" parameter is added here.
				parameters.add(new KeyValue("accountId", currentAccount.getAccountId()));
				parameters.add(new KeyValue("currency", currentAccount.getBalance().get(0).getCurrency()));

				if (data.getStringExtra("recipient") != null && !data.getStringExtra("recipient").equals("")) {
					filterRecipient = data.getStringExtra("recipient");
					parameters.add(new KeyValue("recipient", filterRecipient));
					filterHeaderText.setText(filterHeaderText.getText()
							+ getApplicationContext().getResources().getString(R.string.transactions_filter_view_recipient) + ": "
							+ filterRecipient + "\n");
				}

				if (data.getStringExtra("description") != null && !data.getStringExtra("description").equals("")) {
					filterDescription = data.getStringExtra("description");
					parameters.add(new KeyValue("description", filterDescription));
					filterHeaderText.setText(filterHeaderText.getText()
							+ getApplicationContext().getResources().getString(R.string.transactions_filter_view_description) + ": "
							+ filterDescription);
				}

				filterHeaderLayout.setVisibility(View.VISIBLE);
				// The filtered results arrive through onResult, which removes the account header
				// because filterActive is now true.
				final GetTransactionsExecutor executor = new GetTransactionsExecutor();

				executor.setFilters(parameters);
				executor.showIn(getSupportFragmentManager());
			}
		}
	}

	@Override
	public void onClick(final View view) {
		// The details screen is chosen by account category, and foreignSavings shares the savings
		// screen. Categories not listed here, such as card or cardAccount, start nothing.
		if (view.getId() == R.id.button_details) {
			if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()).equals("giro")) {
				Intent intent = new Intent(ActivityAccountOverview.this,
						FragmentFactory.getInstance().resolveClass(ActivityAccountCurrentDetails.class));

				// Passes the same id-plus-currency key that onCreate of these screens' sibling,
				// this activity, matches against.
				intent.putExtra("accountId", currentAccount.getAccountId() + currentAccount.getBalance().get(0).getCurrency());
				startActivity(intent);
			} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()).equals("loan")) {
				Intent intent = new Intent(ActivityAccountOverview.this,
						FragmentFactory.getInstance().resolveClass(ActivityAccountLoanDetails.class));

				intent.putExtra("accountId", currentAccount.getAccountId() + currentAccount.getBalance().get(0).getCurrency());
				startActivity(intent);
			} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()).equals("savings")) {
				Intent intent = new Intent(ActivityAccountOverview.this,
						FragmentFactory.getInstance().resolveClass(ActivityAccountSavingsDetails.class));

				intent.putExtra("accountId", currentAccount.getAccountId() + currentAccount.getBalance().get(0).getCurrency());
				startActivity(intent);
			} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()).equals("foreignSavings")) {
				Intent intent = new Intent(ActivityAccountOverview.this,
						FragmentFactory.getInstance().resolveClass(ActivityAccountSavingsDetails.class));

				intent.putExtra("accountId", currentAccount.getAccountId() + currentAccount.getBalance().get(0).getCurrency());
				startActivity(intent);
			} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()).equals("goodMorning")) {
				Intent intent = new Intent(ActivityAccountOverview.this,
						FragmentFactory.getInstance().resolveClass(ActivityAccountDJDetails.class));

				intent.putExtra("accountId", currentAccount.getAccountId() + currentAccount.getBalance().get(0).getCurrency());
				startActivity(intent);
			}
		} else if (view.getId() == R.id.button_payment) {
			// The action is chosen by comparing the button's current label with string resources.
			// The label set in onCreate or onNavigationItemSelected therefore decides what a tap
			// does.
			if (paymentButton.getText().toString().equals(getResources().getString(R.string.action_exchange_pay))) {
				// Exchange only records the account key and a request flag in AppState and sets no
				// result before finishing.
				AppState.getInstance().setExchangeAccountId(currentAccount.getAccountId() + currentAccount.getBalance().get(0).getCurrency());
				AppState.getInstance().setExchangeRequested(true);
			} else if (paymentButton.getText().toString().equals(getResources().getString(R.string.action_pay))) {
				Intent intent = new Intent(this, FragmentAccountListGiro.class);
				// Result extra 2 marks a payment request, and 3 below marks a transfer. The
				// transfer also stores selectedAccount in AppState.
				intent.putExtra("result", 2);

				setResult(RESULT_OK, intent);
			} else if (paymentButton.getText().toString().equals(getResources().getString(R.string.action_transfer_pay))) {
				AppState.getInstance().setTransferAccount(this.selectedAccount);

				Intent intent = new Intent(this, FragmentAccountListGiro.class);
				intent.putExtra("result", 3);

				setResult(RESULT_OK, intent);
			}

			// The activity finishes after every payment-button tap, including when no label
			// matched.
			finish();
		} else if (view.getId() == R.id.button_full_screen) {
			final Intent intent = new Intent(ActivityAccountOverview.this,
					FragmentFactory.getInstance().resolveClass(ActivityFullScreenChart.class));

			// Chart data comes from the last onResult; before any result arrives these are still
			// null.
			intent.putExtra("xValues", xValues);
			intent.putExtra("yValues", yValues);
			intent.putExtra("currency", currency);
			intent.putExtra("startDate", startDate);
			intent.putExtra("endDate", endDate);
			startActivity(intent);
		} else if (view.getId() == R.id.button_filter) {
			final Intent intent = new Intent(ActivityAccountOverview.this,
					FragmentFactory.getInstance().resolveClass(ActivityPaymentFilter.class));

			// The two boolean extras mark which amount bounds were set, alongside the raw values.
			if (filterActive) {
				intent.putExtra("dateFrom", filterDateFrom);
				intent.putExtra("dateTo", filterDateTo);
				intent.putExtra("minAmount", filterMinAmount);
				intent.putExtra("maxAmount", filterMaxAmount);
				intent.putExtra("recipient", filterRecipient);
				intent.putExtra("description", filterDescription);

				if (filterMinAmount != null) {
					intent.putExtra("filterMinAmount", true);
				}

				if (filterMaxAmount != null) {
					intent.putExtra("filterMaxAmount", true);
				}
			}

			startActivityForResult(intent, 1);
		} else if (view.getId() == filterCloseButton.getId()) {
			filterActive = false;
			filterHeaderLayout.setVisibility(View.GONE);

			ArrayList parameters = new ArrayList();

			transactionAdapter.clear();
			String currency = currentAccount.getBalance().get(0).getCurrency();
			parameters.add(new KeyValue("accountId", currentAccount.getAccountId()));
			parameters.add(new KeyValue("currency", currency));
			parameters.add(new KeyValue("count", FragmentTransactions.defaultCount));

			final GetTransactionsExecutor executor = new GetTransactionsExecutor();
			executor.setFilters(parameters);
			executor.showIn(getSupportFragmentManager());
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the login check asks for a login, the activity closes before any layout or data setup
		// runs.
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
			return;
		}

		setContentView(R.layout.fragment_list_with_filter);
		setTitle("");

		savedAccounts = AppState.getInstance().getFilters();
		filterActive = false;
		accountsData = AppState.getInstance().getAccountsResponse();

		accountTypeNames = new ArrayList();
		accountIds = new ArrayList();
		accountsList = new ArrayList();

		// The "accountId" extra is required. It must equal an account id plus its first balance
		// currency, or currentAccount stays null and the category lookup below fails.
		String selectedAccountId2 = getIntent().getStringExtra("accountId");
		boolean allAccountsSet = getIntent().getBooleanExtra("fromDashboard", false);

		for (int i = 0; i < accountsData.getAccounts().size(); i++) {
			if (selectedAccountId2.equals(accountsData.getAccounts().get(i).getAccountId()
					+ accountsData.getAccounts().get(i).getBalance().get(0).getCurrency())) {
				currentAccount = accountsData.getAccounts().get(i);
				break;
			}
		}

		ItemAdapter adapter = new ItemAdapter(this);

		final int listSize = accountsData.getAccounts().size();

		final String currentAccountCategory = BankingUtils.getAccountCategory(currentAccount.getAccountTypeId());

		// Drop-down candidates are accounts in the current account's category, or all accounts
		// when fromDashboard is set. Accounts with type id 3 and loan accounts are always skipped.
		for (int i = 0; i < listSize; i++) {
			if (currentAccountCategory.equals(BankingUtils.getAccountCategory(accountsData.getAccounts().get(i).getAccountTypeId()))
					|| allAccountsSet) {
				if (accountsData.getAccounts().get(i).getAccountTypeId() == 3
						|| BankingUtils.getAccountCategory(accountsData.getAccounts().get(i).getAccountTypeId()).equals("loan")) {
					continue;
				}

				final GetAccounts response = AppState.getInstance().getAccountsResponse();

				// The display name prefers the account's "accTypeDesc" property and falls back to
				// the matching type's description. Accounts without a matching type entry are left
				// out of all three lists, keeping them aligned.
				for (int j = 0; j < response.getAccountTypes().size(); j++) {
					if (response.getAccountTypes().get(j).getTypeId() == response.getAccounts().get(i).getAccountTypeId()) {
						String name = BankingUtils.findTripletValue("accTypeDesc", response.getAccounts().get(i).getAdditionalProperties());
						if (name == null || name.equals("")) {
							name = response.getAccountTypes().get(j).getDescription();
						}

						accountTypeNames.add(name);
						accountIds.add(accountsData.getAccounts().get(i).getAccountId());
						accountsList.add(accountsData.getAccounts().get(i));
						break;
					}
				}
			}
		}

		// navigation entries: type name plus "(currency) number \n owner"
		for (int i = 0; i < accountsList.size(); i++) {
			// If no "OwnerName" property exists, ownerName stays null and string concatenation
			// shows it as the text "null".
			String ownerName = null;
			for (int j = 0; j < ((Account) accountsList.get(i)).getAdditionalProperties().size(); j++) {
				if (((Account) accountsList.get(i)).getAdditionalProperties().get(j).getKey().equals("OwnerName")) {
					ownerName = ((Account) accountsList.get(i)).getAdditionalProperties().get(j).getValue();
					break;
				}
			}

			adapter.addItem(new AccountHeaderItem((String) accountTypeNames.get(i),
					"(" + ((Account) accountsList.get(i)).getBalance().get(0).getCurrency() + ") "
							+ ((Account) accountsList.get(i)).getAccountNumber() + " \n" + ownerName));
		}

		listView = (StickyListHeadersListView) findViewById(R.id.list_main);

		emptyListText = (TextView) findViewById(R.id.text_empty_list);

		// Inflated without a parent and added as a list header before the adapter is set.
		headerView = LayoutInflater.from(ActivityAccountOverview.this).inflate(R.layout.header_domestic_account, null);
		listView.addHeaderView(headerView);

		transactionAdapter = new StickyHeaderAdapter(ActivityAccountOverview.this);

		findViewById(R.id.button_details).setOnClickListener(this);
		findViewById(R.id.button_payment).setOnClickListener(this);
		findViewById(R.id.button_filter).setOnClickListener(this);
		findViewById(R.id.button_full_screen).setOnClickListener(this);

		listView.setAdapter(transactionAdapter);
		listView.setOnItemClickListener(this);

		// Sets the initial label, which onClick later reads. Giro in RSD gets pay. Other giro
		// currencies get exchange, shown only for currencies in BankingUtils.getCurrencyCodes.
		// goodMorning, card and cardAccount get transfer, with goodMorning also gated by currency.
		// Loan and savings types stay hidden.
		paymentButton = (Button) findViewById(R.id.button_payment);
		if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()) == "giro") {
			if (!currentAccount.getBalance().get(0).getCurrency().equalsIgnoreCase("RSD")) {
				paymentButton.setText(R.string.action_exchange_pay);

				if (BankingUtils.getCurrencyCodes().contains(currentAccount.getBalance().get(0).getCurrency())) {
					paymentButton.setVisibility(View.VISIBLE);
				} else {
					paymentButton.setVisibility(View.INVISIBLE);
				}
			} else {
				paymentButton.setVisibility(View.VISIBLE);
				paymentButton.setText(R.string.action_pay);
			}
		} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()) == "loan") {
			paymentButton.setVisibility(View.INVISIBLE);
		} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()) == "goodMorning") {
			if (BankingUtils.getCurrencyCodes().contains(currentAccount.getBalance().get(0).getCurrency())) {
				paymentButton.setVisibility(View.VISIBLE);
			} else {
				paymentButton.setVisibility(View.INVISIBLE);
			}

			paymentButton.setText(R.string.action_transfer_pay);
		} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()) == "card") {
			paymentButton.setVisibility(View.VISIBLE);
			paymentButton.setText(R.string.action_transfer_pay);
		} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()) == "cardAccount") {
			paymentButton.setVisibility(View.VISIBLE);
			paymentButton.setText(R.string.action_transfer_pay);
		} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()) == "savings") {
			paymentButton.setVisibility(View.INVISIBLE);
		} else if (BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()) == "foreignSavings") {
			paymentButton.setVisibility(View.INVISIBLE);
		}

		filterHeaderText = (TextView) findViewById(R.id.text_filter_header);
		accountNameText = (TextView) findViewById(R.id.text_account_name);
		amountText = (TextView) findViewById(R.id.text_account_amount);
		ibanText = (TextView) findViewById(R.id.text_iban);
		limitText = (TextView) findViewById(R.id.text_limit);
		lastChangeText = (TextView) findViewById(R.id.text_last_change);
		account1Text = (TextView) findViewById(R.id.text_account1);
		account2Text = (TextView) findViewById(R.id.text_account2);
		account3Text = (TextView) findViewById(R.id.text_account3);

		filterHeaderLayout = (RelativeLayout) findViewById(R.id.layout_filter_header);

		filterCloseButton = (Button) findViewById(R.id.button_filter_close);
		filterCloseButton.setOnClickListener(this);

		// Switches the action bar to list navigation backed by the account entries built above.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(adapter, this);

		// Rebuilds the id-plus-currency key to find the starting account's position. There is no
		// break, so if several entries match, the last one is selected.
		for (int i = 0; i < accountIds.size(); i++) {
			if ((((String) accountIds.get(i) + ((Account) accountsList.get(i)).getBalance().get(0).getCurrency()).equals(selectedAccountId2))) {
				getSupportActionBar().setSelectedNavigationItem(i);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));

		getSupportActionBar().setLogo(R.drawable.invisible_placeholder);

		menu.add(0, 1, 0, R.string.title_filter).setIcon(R.drawable.ic_filter).setOnMenuItemClickListener(this)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		// List positions count header views, so one header shifts the rows: position 3 becomes
		// adapter item 2. Taps on the header give a negative index and are ignored.
		final int positionAdjusted = position - listView.getHeaderViewsCount();
		if (positionAdjusted < 0) {
			return;
		}

		final Intent intent = new Intent(ActivityAccountOverview.this,
				FragmentFactory.getInstance().resolveClass(ActivityTransactionsHistoryDetails.class));
		// The date is passed as preformatted text in day.month.year form, for example 05.03.2014.
		final DateFormat df = new SimpleDateFormat("dd.MM.yyyy");

		// Each adapter item is cast to TransactionItem, and its fields are copied into extras for
		// the details screen.
		intent.putExtra("idTransaction", ((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction().getId());
		intent.putExtra("transactionDate",
				df.format(((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction().getDate().getTime()));
		intent.putExtra(
				"transactionTitle",
				BankingUtils.findTripletValue("transactionTitle",
						((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction().getDetails()));
		intent.putExtra("transactionAmount", ((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction().getAmount().getValue());
		intent.putExtra("transactionCurrency", ((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction().getAmount()
				.getCurrency());
		intent.putExtra(
				"senderModel",
				BankingUtils.findTripletValue("senderModel",
						((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction().getDetails()));
		// The "pending" extra carries the item's getDistance value unchanged.
		intent.putExtra("pending", ((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getDistance());
		intent.putExtra("sendersAcc", ((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction().getSendersAccount());

		intent.putParcelableArrayListExtra("transaction", ((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction()
				.getDetails());
		intent.putExtra("transactionStatus", (((TransactionItem) transactionAdapter.getItemAt(positionAdjusted)).getTransaction()).getStatus());

		startActivity(intent);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Same flow as the filter button in onClick, using request code 1 so the result reaches
		// onActivityResult.
		if (item.getItemId() == 1) {
			final Intent intent = new Intent(ActivityAccountOverview.this,
					FragmentFactory.getInstance().resolveClass(ActivityPaymentFilter.class));

			if (filterActive) {
				intent.putExtra("dateFrom", filterDateFrom);
				intent.putExtra("dateTo", filterDateTo);
				intent.putExtra("minAmount", filterMinAmount);
				intent.putExtra("maxAmount", filterMaxAmount);
				intent.putExtra("recipient", filterRecipient);
				intent.putExtra("description", filterDescription);

				if (filterMinAmount != null) {
					intent.putExtra("filterMinAmount", true);
				}

				if (filterMaxAmount != null) {
					intent.putExtra("filterMaxAmount", true);
				}
			}

			startActivityForResult(intent, 1);
		}

		// Returning false leaves the menu click unconsumed, so the standard options-item handling
		// can still run.
		return false;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// A disabled flag swallows exactly one callback and re-arms itself.
		if (navigationEnabled == false) {
			navigationEnabled = true;
		} else {
			// The button is hidden first, and only the giro and goodMorning branches below show it
			// again.
			paymentButton.setVisibility(View.INVISIBLE);

			selectedAccount = (Account) accountsList.get(itemPosition);

			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
			}

			// Switching accounts drops the filter view, but the filter fields keep their old
			// values. Because filterActive is false, the filter screen opens blank anyway.
			filterActive = false;
			filterHeaderLayout.setVisibility(View.GONE);

			accountNameText.setText((CharSequence) accountTypeNames.get(itemPosition));
			// Savings accounts show "instantBalance"; all other categories show "availableAmount".
			String amount = BankingUtils.findTripletValue("availableAmount", selectedAccount.getAdditionalProperties());

			if (BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("savings")) {
				amount = BankingUtils.findTripletValue("instantBalance", selectedAccount.getAdditionalProperties());
				amountText.setText(amount);
			} else {
				amountText.setText(amount);
			}

			// Each category fills the same three label/value rows with different properties. A
			// category matching none of these branches, such as card, keeps the previous account's
			// row texts and leaves the button hidden.
			if (BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("giro")) {
				paymentButton.setVisibility(View.VISIBLE);
				if (!selectedAccount.getBalance().get(0).getCurrency().equalsIgnoreCase("RSD")) {
					paymentButton.setText(R.string.action_exchange_pay);
					if (BankingUtils.getCurrencyCodes().contains(selectedAccount.getBalance().get(0).getCurrency())) {
						paymentButton.setVisibility(View.VISIBLE);
					} else {
						paymentButton.setVisibility(View.INVISIBLE);
					}
				} else {
					paymentButton.setText(R.string.action_pay);
				}
				ibanText.setText(R.string.account_details_iban_title);
				limitText.setText(R.string.account_current_details_overdraft_title);
				lastChangeText.setText(R.string.last_change);

				account2Text.setText(BankingUtils.findTripletValue("overdraft", selectedAccount
						.getAdditionalProperties()));
				account1Text.setText(selectedAccount.getAccountNumber());

				String changeDate = BankingUtils.findTripletValue("lastChangeDate",
						selectedAccount.getAdditionalProperties());
				account3Text.setText(changeDate);
			} else if (BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("loan")
					|| BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("cardAccount")) {
				// Loan and card-account views clear the list here. Loans then load nothing, while
				// card accounts go on to reload below.
				transactionAdapter.clear();
				transactionAdapter.notifyDataSetChanged();
				ibanText.setText(R.string.account_details_iban_title);
				limitText.setText(R.string.account_loan_details_installment_title);
				lastChangeText.setText(R.string.account_loan_details_date_title);

				account2Text.setText(BankingUtils.findTripletValue("installment", selectedAccount.getAdditionalProperties()));
				account1Text.setText(selectedAccount.getAccountNumber());
				String changeDate = BankingUtils.findTripletValue("annuityInstallmentDate", selectedAccount.getAdditionalProperties());
				account3Text.setText(changeDate);
			} else if (BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("savings")
					|| BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("foreignSavings")
					|| BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("goodMorning")) {
				if (BankingUtils.getAccountCategory(selectedAccount.getAccountTypeId()).equals("goodMorning")) {
					paymentButton.setVisibility(View.VISIBLE);
					paymentButton.setText(R.string.action_transfer_pay);
					if (BankingUtils.getCurrencyCodes().contains(selectedAccount.getBalance().get(0).getCurrency())) {
						paymentButton.setVisibility(View.VISIBLE);
					} else {
						paymentButton.setVisibility(View.INVISIBLE);
					}
				} else {
					paymentButton.setVisibility(View.INVISIBLE);
				}
				ibanText.setText(R.string.account_details_iban_title);
				limitText.setText(R.string.intererst_rate);
				lastChangeText.setText(R.string.last_change);

				account2Text.setText(BankingUtils.findTripletValue("interestRate", selectedAccount.getAdditionalProperties()));
				account1Text.setText(selectedAccount.getAccountNumber());

				String changeDate = BankingUtils.findTripletValue("lastChangeDate", selectedAccount.getAdditionalProperties());
				account3Text.setText(changeDate);

				// The last-change row and its divider are hidden for savings-type accounts without
				// a change date.
				if (changeDate != null && !changeDate.equals("")) {
					lastChangeText.setVisibility(View.VISIBLE);
					account3Text.setVisibility(View.VISIBLE);
					findViewById(R.id.divider3).setVisibility(View.VISIBLE);
				} else {
					lastChangeText.setVisibility(View.GONE);
					account3Text.setVisibility(View.GONE);
					findViewById(R.id.divider3).setVisibility(View.GONE);
				}
			}

			// Later clicks, filters and detail requests act on the newly selected account.
			currentAccount = selectedAccount;

			if (navigationEnabled) {
				// Loans show only header details. Other categories reload the latest transactions,
				// sending the bare account id and the currency as separate parameters.
				if (!BankingUtils.getAccountCategory(currentAccount.getAccountTypeId()).equals("loan")) {
					ArrayList parameters = new ArrayList();

					selectedAccountId = ((String) accountIds.get(itemPosition));
					transactionAdapter.clear();

					currency = selectedAccount.getBalance().get(0).getCurrency();
					parameters.add(new KeyValue("accountId", selectedAccountId));
					parameters.add(new KeyValue("currency", currency));
					parameters.add(new KeyValue("count", FragmentTransactions.defaultCount));

					final GetTransactionsExecutor executor = new GetTransactionsExecutor();
					executor.setFilters(parameters);
					executor.showIn(getSupportFragmentManager());
				} else {
					navigationEnabled = true;
				}
			}
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Any AppState page index other than 0 closes this screen as it returns to the foreground.
		if (AppState.getInstance().getPageIndex() != 0) {
			finish();
		}
	}
}
