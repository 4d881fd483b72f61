/*
 * Lists the payment history of one account picked from the action-bar dropdown, grouping rows
 * under per-day headers. onCreateView builds accountList from AppState and feeds it to the
 * dropdown. onNavigationItemSelected keeps the chosen account and currency, fills the header texts
 * and starts a GetPaymentsExecutor, whose onResult refills the sticky adapter. The filter menu
 * item opens the filter screen with request code 1, and onActivityResult rebuilds the filters,
 * reloads and may move the dropdown, with reloadOnNavigation stopping the navigation callback from
 * loading a second time. Closing the filter header reloads with the default count, and tapping a
 * row opens the details activity with the payment in extras.
 */
package hr.telleza.android.transactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.payment.history.ActivityPaymentFilter;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetPaymentsExecutor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Transactions fragment.
 */
public class FragmentTransactions extends SherlockFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ActionBar.OnNavigationListener,
        MenuItem.OnMenuItemClickListener, GetPaymentsExecutor.ErrorHandler,
		GetPaymentsExecutor.ResultHandler {

	/**
	 * Holds the last list handed to onResult.
	 */
	ArrayList payments;
	StickyListHeadersListView transactionsList;
    RelativeLayout filterHeader;
    TextView filterHeaderText;
    TextView emptyText;
    /**
     * True after a filter result and false after the filter header is closed; it decides whether
     * the filter screen gets the current filter values.
     */
    private boolean filterApplied;
    private StickyHeaderAdapter adapter;
	private ArrayList accounts;
    /**
     * Account and currency of the dropdown selection; they are sent with every request, including
     * filtered ones that name no account.
     */
    private String selectedAccountId;
    private String selectedCurrency;
    private View rootView;
    /**
     * Index i of this list is dropdown position i, so onNavigationItemSelected can use
     * itemPosition directly.
     */
    private ArrayList accountList;

    /**
     * Page size sent as "count" on unfiltered loads; the filtered request sends no count.
     */
    public static String defaultCount = "30";

    /**
     * The current filter values are null when unset and are all reset on each filter result.
     */
    private String dateFrom;
    private String dateTo;
    private String minAmount;
    private String maxAmount;
    private String accountFilter;
    private String recipientFilter;
    private String descriptionFilter;
    
    private FragmentManager fragmentManager;
	/**
	 * Set to false when a filter result moves the dropdown, so the next onNavigationItemSelected
	 * only updates the header texts; that call then sets it back to true.
	 */
	private boolean reloadOnNavigation = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
        // Without this, onCreateOptionsMenu is not called and the filter item is missing.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is the id matched in onMenuItemClick.
        menu.add(0, 1, 0, R.string.title_filter)
                .setIcon(R.drawable.ic_filter)
                .setOnMenuItemClickListener(this)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the filter screen; a cancelled result leaves the list and the filters
        // as they were.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        	
        	filterApplied = true;
        	
        	ArrayList filters = new ArrayList();

            // set the filter header to VISIBLE
            filterHeader.setVisibility(View.VISIBLE);

            // clear the adapter before inserting the new data
            adapter.clear();

            // clear all the previously set variables
            dateFrom = null;
            dateTo = null;
            minAmount = null;
            maxAmount = null;
            accountFilter = null;
            recipientFilter = null;
            descriptionFilter = null;
            filterHeaderText.setText("");

            // check for set values
            if (data.getStringExtra("dateFrom") != null) {

                dateFrom = data.getStringExtra("dateFrom");

                // add the parameter to the filter list
                filters.add(new KeyValue("dateFrom", dateFrom));

                // add the label to the filter header header
                filterHeaderText.setText(getActivity().getResources().getString(R.string.transactions_filter_view_date) + ": ");
                filterHeaderText.setText(filterHeaderText.getText() + data.getStringExtra("dateFromDisplay"));

            }

            if (data.getStringExtra("dateTo") != null) {

                dateTo = data.getStringExtra("dateTo");

                // add the parameter to the filter list
                filters.add(new KeyValue("dateTo", dateTo));

                // add the label to the filter header header
                filterHeaderText.setText(filterHeaderText.getText() + " - " + data.getStringExtra("dateToDisplay") + "\n");
            }

            // An empty string counts as unset; Long.valueOf expects a whole number in the string.
            if (data.getStringExtra("minAmount") != null && !data.getStringExtra("minAmount").equals("")) {
                minAmount = data.getStringExtra("minAmount");
                // add the parameter to the filter list
                filters.add(new KeyValue("minAmount", minAmount));
                // add the label to the filter header header (FROM amount)
                filterHeaderText.setText(filterHeaderText.getText() + getActivity().getResources().getString(R.string.transactions_filter_view_amount) + " " + getActivity().getResources().getString(R.string.from_small) + ": " + BankingUtils.formatAmount(Long.valueOf(minAmount)) + "\n");
            }

            if (data.getStringExtra("maxAmount") != null && !data.getStringExtra("maxAmount").equals("")) {
                maxAmount = data.getStringExtra("maxAmount");
                // add the parameter to the filter list
                filters.add(new KeyValue("maxAmount", maxAmount));
                // add the label to the filter header header (TO amount)
                filterHeaderText.setText(filterHeaderText.getText() + getActivity().getResources().getString(R.string.transactions_filter_view_amount) + " " + getActivity().getResources().getString(R.string.to_small) + " " + BankingUtils.formatAmount(Long.valueOf(maxAmount)) + "\n");
            }

            // "-1" means no specific account: accountFilter stays null and the current selection
            // is sent instead.
            if (data.getStringExtra("accountId") != null && !data.getStringExtra("accountId").equals("-1")) {
            	accountFilter = data.getStringExtra("accountId");
            	
            	selectedAccountId = accountFilter;
            	
            	// add the parameter to the filter list
            	filters.add(new KeyValue("accountId", accountFilter));
            	// NOTE: no need to display it in the text label
            } else {
            	filters.add(new KeyValue("accountId", selectedAccountId));
            }

            // selected currency
            if (data.getStringExtra("currency") != null) {
            	selectedCurrency = data.getStringExtra("currency");
            	filters.add(new KeyValue("currency", data.getStringExtra("currency")));
            } else {
            	filters.add(new KeyValue("currency", selectedCurrency));
            }

            if (data.getStringExtra("recipient") != null && !data.getStringExtra("recipient").equals("")) {
				recipientFilter = data.getStringExtra("recipient");
				// add the parameter to the filter list
				filters.add(new KeyValue("recipient", recipientFilter));
				// add the label to the filter header header
				filterHeaderText.setText(filterHeaderText.getText() + getActivity().getResources().getString(R.string.transactions_filter_view_recipient) + ": " + recipientFilter + "\n");
			}

            if (data.getStringExtra("description") != null && !data.getStringExtra("description").equals("")) {
                descriptionFilter = data.getStringExtra("description");
                // add the parameter to the filter list
                filters.add(new KeyValue("description", descriptionFilter));
                // add the label to the filter header header
                filterHeaderText.setText(filterHeaderText.getText() + getActivity().getResources().getString(R.string.transactions_filter_view_description) + ": " + descriptionFilter);
            }

            // RUN THE EXECUTOR NOW!
            GetPaymentsExecutor executor = new GetPaymentsExecutor();
            // The fragment tag is passed under both handler keys, so the executor's errors and
            // results are directed to this fragment.
            executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
            executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
            executor.setFilters(filters);
            executor.showIn(getFragmentManager());
            
            // now also select the correct value in the dropdown bar
            for (int i = 0; i < accountList.size(); i++) {
            	if (((Account) accountList.get(i)).getAccountId().equals(accountFilter)) {
            		// update the selected value in the top dropdown menu
            		if (((ActivityHome) getActivity()).getSupportActionBar().getSelectedNavigationIndex() != i) {
            			((ActivityHome) getActivity()).getSupportActionBar().setSelectedNavigationItem(i);
            			// Set only when the selection really changes, since selecting the same
            			// index again leads to no navigation callback that would reset the flag.
            			reloadOnNavigation = false;
            		}
            		// break from the loop
            		break;
            	}
            }
            
        }

    }

    @Override
    public void onClick(View v) {

        // Only the filter header's close button is handled here.
        if (v.getId() == R.id.button_filter_close) {
        	filterApplied = false;
            filterHeader.setVisibility(View.GONE);

            // Reloads with the selected account, its currency and the default count; the filter
            // fields keep their values, but filterApplied is false so they are no longer passed to
            // the filter screen.
            ArrayList filters = new ArrayList();
            filters.add(new KeyValue("accountId", selectedAccountId));
            filters.add(new KeyValue("currency", selectedCurrency));
            filters.add(new KeyValue("count", defaultCount));

            // RUN THE EXECUTOR NOW!
            GetPaymentsExecutor executor = new GetPaymentsExecutor();

            executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
            executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());

            executor.setFilters(filters);

            executor.showIn(getFragmentManager());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        payments = new ArrayList();

        rootView = inflator.inflate(R.layout.fragment_list_with_filter_transactions, container, false);
        
        filterApplied = false;
        
        // Kept so that onResume can replace the sliding menu fragment.
        fragmentManager = getFragmentManager();
        
        // get UI elements
        transactionsList = (StickyListHeadersListView) rootView.findViewById(R.id.list_main);
        adapter = new StickyHeaderAdapter(this.getActivity());
        transactionsList.setAdapter(adapter);
        transactionsList.setOnItemClickListener(this);

        // all accounts of the user
        accounts = AppState.getInstance().getAccountsResponse().getAccounts();
        
        accountList = new ArrayList();
        ArrayList accountFullNames = new ArrayList();
        
        // filter out the current and giro accounts
    	for (int i=0; i < accounts.size(); i++) {
    		// Only current and giro accounts (other than type 3) with a matching type description
    		// enter accountList, once per matching type entry. accountFullNames is filled in the
    		// same step, so index i in both lists refers to the same account.
    		if (((Account) accounts.get(i)).getAccountTypeId() != 3 && (BankingUtils.getAccountCategory(((Account) accounts.get(i)).getAccountTypeId()).equals("currentAccount") || BankingUtils.getAccountCategory(((Account) accounts.get(i)).getAccountTypeId()).equals("giro"))) {
    			// An account is added once for each account type whose id matches, and its
    			// description is added in the same step, so both lists stay aligned.
    			for (int j=0; j < AppState.getInstance().getAccountsResponse().getAccountTypes().size(); j++) {
	    			if (AppState.getInstance().getAccountsResponse().getAccountTypes().get(j).getTypeId() == ((Account) accounts.get(i)).getAccountTypeId()) {
	    				accountFullNames.add(AppState.getInstance().getAccountsResponse().getAccountTypes().get(j).getDescription());
	    				accountList.add(accounts.get(i));
	    			}
    			}
    		}
    	}
    	
    	// full names of the listed accounts
    	String[] stockArr = new String[accountFullNames.size()];
    	// stockArr[i] is the type description for accountList entry i.
    	stockArr = (String[]) accountFullNames.toArray(stockArr);
    	
    	int i;
    	
    	Context context = ((ActivityHome) getActivity()).getSupportActionBar().getThemedContext();
    	ItemAdapter accountAdapter = new ItemAdapter(context);
    	
        for (i=0; i < accountList.size(); i++) {
        	    		
	    	if (((Account) accountList.get(i)).getAccountTypeId() != 3) {
	    		
	    		String ownerName = null;
	    		
	    		// The first "OwnerName" property wins; ownerName stays null when there is none.
	    		for (int j=0; j < ((Account) accountList.get(i)).getAdditionalProperties().size(); j++) {
		    		if (((Account) accountList.get(i)).getAdditionalProperties().get(j).getKey().equals("OwnerName")) {
		    			ownerName = ((Account) accountList.get(i)).getAdditionalProperties().get(j).getValue();
		    			break;
		    		}
		    	}
	    		
	    		// The row title is the type description; the subtitle is "(currency) account
	    		// number", a newline and the owner, with the currency taken from the first balance
	    		// entry.
	    		accountAdapter.addItem(new AccountHeaderItem(stockArr[i], "(" + ((Account) accountList.get(i)).getBalance().get(0).getCurrency() + ") " + ((Account) accountList.get(i)).getAccountNumber() + "\n" + ownerName));
	    		
	    	}
        }
        
    	// show the accounts in the dropdown menu
    	((ActivityHome) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    	((ActivityHome) getActivity()).getSupportActionBar().setListNavigationCallbacks(accountAdapter, this);

        // filtering stuff
        filterHeader = (RelativeLayout) rootView.findViewById(R.id.layout_filter_header);
        filterHeaderText = (TextView) rootView.findViewById(R.id.text_filter_header);

        // get the view for the empty list
        emptyText = (TextView) rootView.findViewById(R.id.text_empty_list);

        // get the "CLOSE" button for filter display and set on click listeners
        Button hideFilterButton = (Button) rootView.findViewById(R.id.button_filter_close);
        hideFilterButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Restores standard navigation so that later screens do not keep the account dropdown.
        getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        super.onDestroyView();
    }

    @Override
	public final void onResult(ArrayList data) {
		// save the result
		payments = data;
		// Each result replaces the whole list instead of appending to it.
		adapter.clear();
		
		Calendar cal = null;
		
		// Payments are grouped by consecutive calendar day, so the list is expected in date order;
		// a day that comes back later gets a second header. cal starts empty, so the first
		// payment always gets a header.
		for (Payment payment: (ArrayList<Payment>) payments) {
			// Day, month and year are all compared, so the same day of another month starts a new
			// header.
			if (cal != null && cal.get(Calendar.DAY_OF_MONTH) == payment.getDate().get(Calendar.DAY_OF_MONTH) && cal.get(Calendar.MONTH) == payment.getDate().get(Calendar.MONTH) && cal.get(Calendar.YEAR) == payment.getDate().get(Calendar.YEAR)) {
    			adapter.addSection(new TransactionItem(payment), false);
			} else {
				// update the current date holder
				cal = payment.getDate();
    			adapter.addSection(new TransactionItem(payment), true);
			}
		}
		
		// The text "no transactions" is shown only for an empty result; otherwise the adapter is
		// told to redraw.
		if (adapter.isEmpty()) {
            emptyText.setText(R.string.transactions_list_no_transactions_title);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }
		
	}

    // when we're done with data selection in our listview, pass the desired
    // data to the repayment-capable details view
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The target class is resolved through FragmentFactory rather than named directly.
        Intent detailsIntent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityTransactionsHistoryDetails.class));
        // Dates are passed as day.month.four-digit year.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy");

        // transaction ID
        detailsIntent.putExtra("idTransaction", ((TransactionItem) adapter.getItemAt(position)).getPayment().getPaymentId());
        // transaction date
        detailsIntent.putExtra("transactionDate", df.format(((TransactionItem) adapter.getItemAt(position)).getPayment().getDate().getTime()));
        // transaction title
        detailsIntent.putExtra("transactionTitle", BankingUtils.findTripletValue("transactionTitle", ((TransactionItem) adapter.getItemAt(position)).getPayment().getAdditionalProperties()));
        // transaction amount
        detailsIntent.putExtra("transactionAmount", ((TransactionItem) adapter.getItemAt(position)).getPayment().getSourceAmount().getAmount());
        // transaction currency
        detailsIntent.putExtra("transactionCurrency", ((TransactionItem) adapter.getItemAt(position)).getPayment().getSourceAmount().getCurrency());
        // transaction status
        detailsIntent.putExtra("transactionStatus", ((TransactionItem) adapter.getItemAt(position)).getPayment().getStatusDescription());
        // pending marker
        detailsIntent.putExtra("pending", ((TransactionItem) adapter.getItemAt(position)).getDistance());
        // set the BUTTON_REPAYMENT visible or not
        detailsIntent.putExtra("show", true);
        // put all the other data in a list
        detailsIntent.putParcelableArrayListExtra("transaction", ((TransactionItem) adapter.getItemAt(position)).getPayment().getAdditionalProperties());

        // go
        startActivity(detailsIntent);

    }
    
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        // Id 1 is the filter item added in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityPaymentFilter.class));
            // The current values are passed only while a filter is active; otherwise the filter
            // screen opens without them.
            if (filterApplied) {
                intent.putExtra("dateFrom", dateFrom);
                intent.putExtra("dateTo", dateTo);
                intent.putExtra("minAmount", minAmount);
                intent.putExtra("maxAmount", maxAmount);
                intent.putExtra("transactionAccount", accountFilter);
                intent.putExtra("recipient", recipientFilter);
                intent.putExtra("description", descriptionFilter);

                if (minAmount != null) {
                    intent.putExtra("filterMinAmount", true);
                }

                if (maxAmount != null) {
                    intent.putExtra("filterMaxAmount", true);
                }
            }
            // The selected account id is sent under the key "idTransaction".
            intent.putExtra("idTransaction", selectedAccountId);
            startActivityForResult(intent, 1);
        }
		return false;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
	    	    
	    // fetch the corresponding account ID
	    String accountId = ((Account) accountList.get(itemPosition)).getAccountId();
	    
	    // remove the filter header, it is no longer valid
	    if (reloadOnNavigation) {
	    	// When the change came from a filter result, the header stays because it still
	    	// describes the shown list.
	    	filterHeader.setVisibility(View.GONE);
	    }
	    
	    // create a list to store the parameters
	    ArrayList filters = new ArrayList();	    
	    
	    selectedAccountId = accountId;

	    // Currency comes from the first balance entry of the account.
	    selectedCurrency = ((Account) accountList.get(itemPosition)).getBalance().get(0).getCurrency();
	    
	    // add the appropriate values to the filters list
	    filters.add(new KeyValue("accountId", accountId));
	    filters.add(new KeyValue("currency", ((Account) accountList.get(itemPosition)).getBalance().get(0).getCurrency()));
	    filters.add(new KeyValue("count", defaultCount));
	    
	    Account account = null;
	    
	    // find the selected account
	    for(int i=0; i < accountList.size(); i++) {
	    	if (((Account) accountList.get(i)).getAccountId().equals(selectedAccountId)) {
	    		account = (Account) accountList.get(i);
	    		break;
	    	}
	    }
	    
	    // The screen title becomes the description of the account's type; the loop stops at the
	    // first matching type id.
	    for (int i=0; i < AppState.getInstance().getAccountsResponse().getAccountTypes().size(); i++) {
			if (account.getAccountTypeId() == AppState.getInstance().getAccountsResponse().getAccountTypes().get(i).getTypeId()) {
				if (AppState.getInstance().getAccountsResponse().getAccountTypes() != null) {
					if (AppState.getInstance().getAccountsResponse().getAccountTypes().get(i).getDescription() != null)
						((TextView) rootView.findViewById(R.id.text_title)).setText(AppState.getInstance().getAccountsResponse().getAccountTypes().get(i).getDescription());
				}
				break;
			}
    	}
	    
	    // set the texts
	    String balance = BankingUtils.findTripletName("availableAmount", account.getAdditionalProperties()) + ": " + BankingUtils.findTripletValue("availableAmount", account.getAdditionalProperties());
	    String reservedFunds = BankingUtils.findTripletName("reservedFunds", account.getAdditionalProperties()) + ": " + BankingUtils.findTripletValue("reservedFunds", account.getAdditionalProperties());
	    
	    // The text is "name: value"; if both lookups give null it is "null: null", ten characters,
	    // and the row is hidden.
	    if (balance.length() > 10) {
	    	((TextView) rootView.findViewById(R.id.text_balance)).setVisibility(View.VISIBLE);
	    	((TextView) rootView.findViewById(R.id.text_balance)).setText(balance);
	    } else {
	    	((TextView) rootView.findViewById(R.id.text_balance)).setVisibility(View.GONE);
	    }
	    
	    if (reservedFunds.length() > 10) {
	    	((TextView) rootView.findViewById(R.id.text_available_balance)).setVisibility(View.VISIBLE);
	    	((TextView) rootView.findViewById(R.id.text_available_balance)).setText(reservedFunds);
	    } else {
	    	((TextView) rootView.findViewById(R.id.text_available_balance)).setVisibility(View.GONE);
	    }
	    
	    ((TextView) rootView.findViewById(R.id.text_iban)).setText(account.getAccountNumber());
	    
	    // Either loads the account's payments or, after a filter-driven change, skips the load and
	    // re-arms the flag.
	    if (reloadOnNavigation) {
		    // RUN THE EXECUTOR NOW!
		    GetPaymentsExecutor executor = new GetPaymentsExecutor();
		    
		    executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
		    executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
		    
		    executor.setFilters(filters);
		    
		    executor.showIn(getFragmentManager());
	    } else {
	    	reloadOnNavigation = true;
	    }

	    return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// add the appropriate menu fragment to the sliding menu
        if (AppState.getInstance().getPageIndex() == 1) {
        	FragmentPayment menuFragment = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, null);
        	// begin the replacement transaction
        	fragmentManager.beginTransaction().replace(R.id.container_menu, menuFragment, menuFragment.getClass().getCanonicalName()).commit();
        } else if (AppState.getInstance().getPageIndex() == 2) {
        	
        } else if (AppState.getInstance().getPageIndex() == 3) {
        	hr.telleza.android.payment.ownaccounts.FragmentPayment menuFragment = (hr.telleza.android.payment.ownaccounts.FragmentPayment) FragmentFactory.getInstance().createFragment(hr.telleza.android.payment.ownaccounts.FragmentPayment.class, null);
        	// begin the replacement transaction
        	fragmentManager.beginTransaction().replace(R.id.container_menu, menuFragment, menuFragment.getClass().getCanonicalName()).commit();
        }
	}

}
