/*
 * Card choice, loading and the filter all feed one path. onCreateView fills cardList and the
 * action bar dropdown in the same order from the cached GetCards, so a dropdown position indexes
 * cardList. Picking a card, closing the filter header or returning from the filter screen builds a
 * list of KeyValue filters, always starting with "cardId", and passes it to load. load hands the
 * list to a new GetCardTransactionsExecutor, which reports back to this fragment through onResult.
 * The last filter values stay in fields so the filter screen can be opened again already filled
 * in.
 */
package hr.telleza.android.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CardTransaction;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetCardTransactionsExecutor;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Card transactions: the action bar dropdown picks one of the active cards, whose transactions
 * are listed in day sections. The filter menu item opens ActivityCardTransactionsFilter, whose
 * result (request code 1) reloads the list with the chosen dates, amounts and description.
 */
public class FragmentCardTransactions extends SherlockFragment implements View.OnClickListener,
		ActionBar.OnNavigationListener, MenuItem.OnMenuItemClickListener,
		GetCardTransactionsExecutor.GetCardTransactionsResultHandler, GetCardTransactionsExecutor.GetCardTransactionsErrorHandler {

	/**
	 * Sectioned list adapter; it is emptied when a load starts and again before the result is
	 * drawn.
	 */
	private StickyHeaderAdapter adapter;
	private RelativeLayout filterHeader;
	private TextView filterHeaderText;
	private TextView emptyText;
	private View rootView;
	/**
	 * Active cards only, at the same indexes as the names in the dropdown adapter.
	 */
	private ArrayList cardList;
	private String selectedCardId;
	/**
	 * True only after the filter screen returned OK. Changing card or closing the header resets
	 * it, and it decides whether the stored values below go back to the filter screen.
	 */
	private boolean filterApplied;

	/**
	 * Values last returned by the filter screen; a null amount means that bound is not used.
	 */
	private String dateFrom;
	private String dateTo;
	private String minAmount;
	private String maxAmount;
	private String descriptionFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("");
		// Without this the fragment's onCreateOptionsMenu is not called and the filter item never
		// appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Item id 1 is the id onMenuItemClick checks for.
		menu.add(0, 1, 0, R.string.title_filter)
				.setIcon(R.drawable.ic_filter)
				.setOnMenuItemClickListener(this)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_list_with_filter_transactions, container, false);

		StickyListHeadersListView list = (StickyListHeadersListView) rootView.findViewById(R.id.list_main);
		adapter = new StickyHeaderAdapter(getActivity());
		list.setAdapter(adapter);

		filterHeader = (RelativeLayout) rootView.findViewById(R.id.layout_filter_header);
		filterHeaderText = (TextView) rootView.findViewById(R.id.text_filter_header);
		emptyText = (TextView) rootView.findViewById(R.id.text_empty_list);
		((Button) rootView.findViewById(R.id.button_filter_close)).setOnClickListener(this);
		// The shared layout has balance fields that this screen does not use.
		rootView.findViewById(R.id.text_balance).setVisibility(View.GONE);
		rootView.findViewById(R.id.text_available_balance).setVisibility(View.GONE);

		// Active cards only, named by their "cardName" property, as the filter screen lists them.
		GetCards cards = AppState.getInstance().getCardsResponse();
		cardList = new ArrayList();
		ArrayList cardNames = new ArrayList();
		for (Object o : cards.getCards()) {
			Card card = (Card) o;
			if (card.getActive()) {
				cardList.add(card);
				cardNames.add(BankingUtils.findTripletValue("cardName", card.getAdditionalProperties()));
			}
		}

		Context context = getSherlockActivity().getSupportActionBar().getThemedContext();
		ArrayAdapter cardAdapter = new ArrayAdapter(context, com.actionbarsherlock.R.layout.sherlock_spinner_item, cardNames);
		cardAdapter.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);
		// Selecting a dropdown entry calls onNavigationItemSelected with its position.
		getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(cardAdapter, this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Puts the action bar back to standard mode so the card dropdown does not stay for the
		// next screen.
		getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		super.onDestroyView();
	}

	/**
	 * Each load uses a new executor. This fragment's tag is stored under both handler keys, so the
	 * executor's findTarget finds this fragment for the result and for the error.
	 */
	private void load(ArrayList filters) {
		adapter.clear();
		GetCardTransactionsExecutor executor = new GetCardTransactionsExecutor();
		executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
		executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
		executor.setFilters(filters);
		executor.showIn(getFragmentManager());
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The position is valid in cardList because both lists were filled in the same loop.
		Card card = (Card) cardList.get(itemPosition);
		selectedCardId = card.getCardId();
		// A new card drops any filter, and only its cardId is sent.
		filterApplied = false;
		filterHeader.setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.text_title)).setText(BankingUtils.findTripletValue("cardName", card.getAdditionalProperties()));
		((TextView) rootView.findViewById(R.id.text_iban)).setText(card.getCardNumber());

		ArrayList filters = new ArrayList();
		filters.add(new KeyValue("cardId", selectedCardId));
		load(filters);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Closing the header drops the filter and reloads the selected card unfiltered.
		if (v.getId() == R.id.button_filter_close) {
			filterApplied = false;
			filterHeader.setVisibility(View.GONE);
			ArrayList filters = new ArrayList();
			filters.add(new KeyValue("cardId", selectedCardId));
			load(filters);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityCardTransactionsFilter.class));
			if (filterApplied) {
				intent.putExtra("dateFrom", dateFrom);
				intent.putExtra("dateTo", dateTo);
				intent.putExtra("minAmount", minAmount);
				intent.putExtra("maxAmount", maxAmount);
				intent.putExtra("description", descriptionFilter);
				// These flags tell the filter screen whether each amount bound is switched on.
				intent.putExtra("filterMinAmount", minAmount != null);
				intent.putExtra("filterMaxAmount", maxAmount != null);
			}
			// The filter screen reads the selected card id from this extra.
			intent.putExtra("idTransaction", selectedCardId);
			startActivityForResult(intent, 1);
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled filter screen leaves the list and the stored filter unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			filterApplied = true;
			ArrayList filters = new ArrayList();
			dateFrom = data.getStringExtra("dateFrom");
			dateTo = data.getStringExtra("dateTo");
			minAmount = data.getStringExtra("minAmount");
			maxAmount = data.getStringExtra("maxAmount");
			descriptionFilter = data.getStringExtra("description");

			// A card id sent back by the filter screen wins; otherwise the card picked here is
			// used.
			filters.add(new KeyValue("cardId", data.getStringExtra("cardId") != null ? data.getStringExtra("cardId") : selectedCardId));
			filters.add(new KeyValue("dateFrom", dateFrom));
			filters.add(new KeyValue("dateTo", dateTo));
			// The header text is built line by line, and the date line is always present.
			filterHeaderText.setText(getResources().getString(R.string.transactions_filter_view_date) + ": "
					+ data.getStringExtra("dateFromDisplay") + " - " + data.getStringExtra("dateToDisplay") + "\n");
			if (minAmount != null) {
				filters.add(new KeyValue("minAmount", minAmount));
				// minAmount must be a whole-number string, since Long.valueOf parses it for
				// formatAmount; maxAmount below has the same rule.
				filterHeaderText.setText(filterHeaderText.getText() + getResources().getString(R.string.transactions_filter_view_amount) + " "
						+ getResources().getString(R.string.from_small) + ": " + BankingUtils.formatAmount(Long.valueOf(minAmount)) + "\n");
			}
			if (maxAmount != null) {
				filters.add(new KeyValue("maxAmount", maxAmount));
				filterHeaderText.setText(filterHeaderText.getText() + getResources().getString(R.string.transactions_filter_view_amount) + " "
						+ getResources().getString(R.string.to_small) + " " + BankingUtils.formatAmount(Long.valueOf(maxAmount)) + "\n");
			}
			// An empty description is neither sent as a filter nor shown in the header.
			if (descriptionFilter != null && !descriptionFilter.equals("")) {
				filters.add(new KeyValue("description", descriptionFilter));
				filterHeaderText.setText(filterHeaderText.getText() + getResources().getString(R.string.transactions_filter_view_description) + ": " + descriptionFilter);
			}
			filterHeader.setVisibility(View.VISIBLE);
			load(filters);
		}
	}

	@Override
	public final void onResult(ArrayList result) {
		adapter.clear();
		// cal starts at the current time and then holds the date of the last section started. Only
		// day, month and year are compared.
		Calendar cal = Calendar.getInstance();
		// A new day section starts whenever the day differs from the previous transaction.
		for (Object o : result) {
			CardTransaction transaction = (CardTransaction) o;
			if (cal.get(Calendar.DAY_OF_MONTH) == transaction.getDate().get(Calendar.DAY_OF_MONTH) && cal.get(Calendar.MONTH) == transaction.getDate().get(Calendar.MONTH) && cal.get(Calendar.YEAR) == transaction.getDate().get(Calendar.YEAR)) {
				adapter.addSection(new TransactionItem(transaction), false);
			} else {
				// For example, transactions on 3 May, 3 May and 2 May give a header, no header,
				// then a header.
				cal = transaction.getDate();
				adapter.addSection(new TransactionItem(transaction), true);
			}
		}
		// isEmpty is checked after the loop, so an empty result shows the no-transactions text.
		if (adapter.isEmpty()) {
			emptyText.setText(R.string.transactions_list_no_transactions_title);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.INVISIBLE);
		}
		// The list is told of the change once, after all sections are added.
		adapter.notifyDataSetChanged();
	}
}
