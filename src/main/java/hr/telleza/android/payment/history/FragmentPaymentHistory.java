/*
 * Shows the payment history of the first owned current or giro account, grouped by day under
 * sticky headers. onCreateView picks the owned accounts from AppState and, if there are any,
 * starts a GetPaymentsExecutor with the account id, the currency and a page size. The executor is
 * given this fragment's tag under both handler keys, and this fragment implements both handler
 * interfaces; onResult refills the adapter. The filter menu item opens a filter screen with
 * request code 1. onActivityResult turns its extras into a new request and into the header text,
 * and the header's close button reloads the unfiltered first page. Tapping a row opens the
 * transaction details with the payment's fields as extras.
 */
package hr.telleza.android.payment.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.transactions.ActivityTransactionsHistoryDetails;
import hr.telleza.android.transactions.TransactionItem;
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

public class FragmentPaymentHistory extends SherlockFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener,
		GetPaymentsExecutor.ErrorHandler, GetPaymentsExecutor.ResultHandler {

	// Loaded payments
	ArrayList payments;
	
	// UI
	StickyListHeadersListView paymentsList;
	RelativeLayout filterHeader;
	TextView filterHeaderText;
	TextView emptyListText;
	private StickyHeaderAdapter paymentsAdapter;

	// Data
	private ArrayList accounts;
	/**
	 * Owned current or giro accounts whose type id appears in the response's account types; every
	 * request uses only element 0.
	 */
	private ArrayList ownAccounts;
	
	// Filter vars
	private boolean filterActive;
	/**
	 * Last applied filter values, null when unset; onMenuItemClick sends them back to the filter
	 * screen so it opens prefilled.
	 */
	private String dateFrom;
	private String dateTo;
	private String minAmount;
	private String maxAmount;
	private String recipient;
	private String description;
	
	/**
	 * Sent as "count" on unfiltered requests only; the filtered request in onActivityResult adds
	 * no count.
	 */
	public static String pageSize = "30";

	@Override
	public final void onResult(ArrayList payments) {
		this.payments = payments;
		paymentsAdapter.clear();
		Calendar lastDate = null;
		for (Payment p : (ArrayList<Payment>) this.payments) {
			if (lastDate != null && (lastDate.get(Calendar.DAY_OF_MONTH) == p.getDate().get(
					Calendar.DAY_OF_MONTH))
					&& (lastDate.get(Calendar.MONTH) == p.getDate().get(
							Calendar.MONTH))
					&& lastDate.get(Calendar.YEAR) == p.getDate().get(
							Calendar.YEAR))
				paymentsAdapter.addSection(new TransactionItem(p), false);
			else {
				// Updated only when a header starts; later same-day items compare against the
				// first item of their run, which has the same day anyway.
				lastDate = p.getDate();
				paymentsAdapter.addSection(new TransactionItem(p), true);
			}
		}
		
		if(paymentsAdapter.isEmpty()){
			emptyListText.setText(R.string.transactions_list_no_transactions_title);
			emptyListText.setVisibility(View.VISIBLE);
		} else {
			emptyListText.setVisibility(View.INVISIBLE);
			paymentsAdapter.notifyDataSetChanged();
		}
		// Runs in both branches, so an empty result also refreshes the list and drops rows shown
		// before.
		paymentsAdapter.notifyDataSetChanged();
	}

	@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Request code 1 pairs with startActivityForResult(i, 1) in onMenuItemClick. Without an
			// owned account no payments are loaded, filtered or not.
			if(requestCode == 1 && resultCode == Activity.RESULT_OK && !ownAccounts.isEmpty()){
				// Kept true until the close button clears it; onMenuItemClick reads it to decide
				// whether to prefill the filter screen.
				filterActive = true;
				ArrayList filterProperties = new ArrayList();
				
				filterHeader.setVisibility(View.VISIBLE);	
				// Clears the old rows at once, so they are not shown while the filtered request is
				// pending.
				paymentsAdapter.clear();
				
				// Resets every filter field first, so a value removed in the filter screen does
				// not survive from the previous filter.
				dateFrom = null;
				dateTo = null;
				minAmount = null;
				maxAmount = null;
				recipient = null;
				description = null;
				
				// dateFrom is checked only for null, while the text fields below also skip empty
				// strings. Its setText replaces the old header text, and every later branch
				// appends to it.
				if(data.getStringExtra("dateFrom")!=null){
					dateFrom = data.getStringExtra("dateFrom");
					filterProperties.add(new KeyValue("dateFrom", dateFrom));
					filterHeaderText.setText( getActivity().getResources().getString(R.string.transactions_filter_view_date) +": ");
					filterHeaderText.setText(filterHeaderText.getText() + data.getStringExtra("dateFromDisplay"));
				}
				
				if(data.getStringExtra("dateTo")!=null){
					dateTo = data.getStringExtra("dateTo");
					filterProperties.add(new KeyValue("dateTo", dateTo));
					filterHeaderText.setText(filterHeaderText.getText() + " - " + data.getStringExtra("dateToDisplay") + "\n");
				}
				
				if(data.getStringExtra("minAmount")!=null && !data.getStringExtra("minAmount").equals("")){
					minAmount = data.getStringExtra("minAmount");
					filterProperties.add(new KeyValue("minAmount", minAmount));
					// Long.valueOf needs a whole number here; any other text throws
					// NumberFormatException before the request is sent.
					filterHeaderText.setText(filterHeaderText.getText() +  getActivity().getResources().getString(R.string.transactions_filter_view_amount)
											 + " " + getActivity().getResources().getString(R.string.from_small) + ": " 
											 + BankingUtils.formatAmount(Long.valueOf(minAmount)) + "\n");
				}
				
				if(data.getStringExtra("maxAmount")!=null && !data.getStringExtra("maxAmount").equals("")){
					maxAmount = data.getStringExtra("maxAmount");
					filterProperties.add(new KeyValue("maxAmount", maxAmount));
					filterHeaderText.setText(filterHeaderText.getText() +  getActivity().getResources().getString(R.string.transactions_filter_view_amount) 
											 + " " + getActivity().getResources().getString(R.string.to_small) + " " 
											 + BankingUtils.formatAmount(Long.valueOf(maxAmount)) + "\n");
				}
				
				if(data.getStringExtra("recipient")!=null && !data.getStringExtra("recipient").equals("")){
					recipient = data.getStringExtra("recipient");
					filterProperties.add(new KeyValue("recipient", recipient));
					filterHeaderText.setText(filterHeaderText.getText() + getActivity().getResources().getString(R.string.transactions_filter_view_recipient)
											 + ": " + recipient + "\n");
				}
				
				if(data.getStringExtra("description")!=null && !data.getStringExtra("description").equals("")){
					description = data.getStringExtra("description");
					filterProperties.add(new KeyValue("description", description));
					filterHeaderText.setText(filterHeaderText.getText() + getActivity().getResources().getString(R.string.transactions_filter_view_description)
											 + ": " + description);
				}
				
				// The owned account needs at least one balance entry; otherwise get(0) throws
				// IndexOutOfBoundsException.
				filterProperties.add(new KeyValue("accountId", ((Account) ownAccounts.get(0)).getAccountId()));
				filterProperties.add(new KeyValue("currency", ((Account) ownAccounts.get(0)).getBalance().get(0).getCurrency()));
				
				// Same executor setup as in onCreateView, but with the filter keys and without a
				// count.
				GetPaymentsExecutor executor = new GetPaymentsExecutor();
				executor.getArguments().putString(
						CustomBaseExecutor.getErrorHandlerKey(), getTag());
				executor.getArguments().putString(
						CustomBaseExecutor.getResultHandlerKey(), getTag());
				executor.setFilters(filterProperties);
				executor.showIn(getFragmentManager());
			}
	}

	@Override
	public void onClick(View v) {
			// Closing the filter hides the header and requests the first pageSize payments of the
			// same account with no other filters. The fragment's filter fields keep their values,
			// but filterActive is false, so they are no longer sent to the filter screen.
			if(v.getId()==R.id.button_filter_close){
				filterActive = false;
				filterHeader.setVisibility(View.GONE);
				ArrayList filterProperties = new ArrayList();
				
				// get(0) requires at least one owned account, or it throws
				// IndexOutOfBoundsException.
				filterProperties.add(new KeyValue("accountId", ((Account) ownAccounts.get(0)).getAccountId()));
				filterProperties.add(new KeyValue("currency", ((Account) ownAccounts.get(0)).getBalance().get(0).getCurrency()));
				filterProperties.add(new KeyValue("count", pageSize));
		
				GetPaymentsExecutor executor = new GetPaymentsExecutor();
				executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
				executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
				executor.setFilters(filterProperties);
				executor.showIn(getFragmentManager());
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.title_transaction_history);
		// Without this, onCreateOptionsMenu would not be called and the filter item would not
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Item id 1 is the id onMenuItemClick checks for.
		menu.add(0, 1, 0, R.string.title_filter)
				.setIcon(R.drawable.ic_filter)
				.setOnMenuItemClickListener(this)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each new view starts unfiltered, with an empty payment list.
		payments = new ArrayList();
		
		filterActive = false;
		View root = inflater.inflate(R.layout.fragment_list_with_filter_transactions, container, false);
		filterHeader = (RelativeLayout)root.findViewById(R.id.layout_filter_header);
		filterHeaderText = (TextView)root.findViewById(R.id.text_filter_header);
		emptyListText = (TextView)root.findViewById(R.id.text_empty_list);
		paymentsList = (StickyListHeadersListView) root
				.findViewById(R.id.list_main);
		paymentsAdapter = new StickyHeaderAdapter(getActivity());
		filterHeader.setVisibility(View.GONE);

		// Reads the accounts already loaded into AppState; this fragment does not fetch them
		// itself.
		accounts = AppState.getInstance().getAccountsResponse().getAccounts();
		ownAccounts = new ArrayList();

		for (int i = 0; i < accounts.size(); i++) {
			// only current and giro accounts owned by the user
			if ((BankingUtils.getAccountCategory(((Account) accounts.get(i)).getAccountTypeId())
					.equals("currentAccount") 
					||
					BankingUtils.getAccountCategory(((Account) accounts.get(i)).getAccountTypeId())
					.equals("giro"))
					&&
					 ((Account) accounts.get(i)).getAuthorityType().equals("OWNER"))
				for (int j = 0; j < AppState.getInstance()
						.getAccountsResponse().getAccountTypes().size(); j++)
					if (AppState.getInstance().getAccountsResponse()
							.getAccountTypes().get(j).getTypeId() == ((Account) accounts.get(i))
							.getAccountTypeId()) {
						ownAccounts.add(accounts.get(i));
					}
		}
		
		// With no owned account, no request is sent and the adapter stays empty.
		if (!ownAccounts.isEmpty()) {
		ArrayList filterProperties = new ArrayList();
		filterProperties.add(new KeyValue("accountId", ((Account) ownAccounts.get(0)).getAccountId()));
		filterProperties.add(new KeyValue("currency", ((Account) ownAccounts.get(0)).getBalance().get(0).getCurrency()));
		filterProperties.add(new KeyValue("count", pageSize));

		GetPaymentsExecutor executor = new GetPaymentsExecutor();
		executor.getArguments().putString(
				CustomBaseExecutor.getErrorHandlerKey(), getTag());
		executor.getArguments().putString(
				CustomBaseExecutor.getResultHandlerKey(), getTag());
		executor.setFilters(filterProperties);
		executor.showIn(getFragmentManager());
		}

		paymentsList.setAdapter(paymentsAdapter);
		paymentsList.setOnItemClickListener(this);

		Button exitFilterButton = (Button) root.findViewById(R.id.button_filter_close);
		exitFilterButton.setOnClickListener(this);
		
		return root;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent i = new Intent(
				getActivity(),
				FragmentFactory.getInstance().resolveClass(
						ActivityTransactionsHistoryDetails.class));
		// Day and month are padded to two digits and the year to four, separated by dots.
		DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		// Every extra reads the same row through getItemAt(position), so position must point at a
		// payment row of the adapter.
		i.putExtra("idTransaction",
				((TransactionItem) paymentsAdapter.getItemAt(position))
						.getPayment().getPaymentId());
		i.putExtra("transactionDate",
				df.format(((TransactionItem) paymentsAdapter.getItemAt(position))
						.getPayment().getDate().getTime()));
		i.putExtra(
				"transactionTitle",
				BankingUtils.findTripletValue(
						"transactionTitle",
						((TransactionItem) paymentsAdapter
								.getItemAt(position)).getPayment()
								.getAdditionalProperties()));
		i.putExtra(
				"transactionAmount",
				((TransactionItem) paymentsAdapter.getItemAt(position))
						.getPayment().getSourceAmount().getAmount());
		i.putExtra(
				"transactionCurrency",
				((TransactionItem) paymentsAdapter.getItemAt(position))
						.getPayment().getSourceAmount().getCurrency());
		i.putExtra(
				"transactionStatus",
				((TransactionItem) paymentsAdapter.getItemAt(position))
						.getPayment().getStatusDescription());
		i.putExtra("pending",
				((TransactionItem) paymentsAdapter.getItemAt(position))
						.getDistance());
		// Lets the details screen offer Repeat, as the transactions list does.
		i.putExtra("show", true);
		i.putParcelableArrayListExtra("transaction",
				((TransactionItem) paymentsAdapter.getItemAt(position))
						.getPayment().getAdditionalProperties());
		startActivity(i);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Request code 1 is the value onActivityResult checks before applying the returned filter.
		if (item.getItemId() == 1) {
			Intent i = new Intent(getActivity(),
					FragmentFactory.getInstance().resolveClass(ActivityPaymentFilter.class));
			// The previous filter is sent back only while a filter is active. The two flags tell
			// the filter screen that an amount bound was set.
			if(filterActive){
				i.putExtra("dateFrom", dateFrom);
				i.putExtra("dateTo", dateTo);
				i.putExtra("minAmount", minAmount);
				i.putExtra("maxAmount", maxAmount);
				i.putExtra("recipient", recipient);
				i.putExtra("description", description);
				if(minAmount!=null)
					i.putExtra("filterMinAmount", true);
				if(maxAmount!=null)
					i.putExtra("filterMaxAmount", true);
			}
			startActivityForResult(i, 1);
		}
		// Returning false leaves the click unconsumed.
		return false;
	}
}
