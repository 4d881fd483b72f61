/*
 * Shows the user's cards in a list and lets them block the cards after PIN verification. Rows are
 * first built from the cards and accounts stored in AppState. Tapping a row stores that card and
 * its name in AppState and opens the card details screen. Text typed into the secure PIN popup,
 * opened by a(int) or reopened from onError, sends a request and runs SetupTask through the
 * LoaderManager, whose result is posted to CardsListLoaderFinished. Blocking sends each row's card
 * id to BlockCardExecutor, and its reply starts a GetCardsExecutor reload that rebuilds the rows;
 * shouldLogout, set on some errors, decides whether reset() logs out.
 */
package hr.telleza.android.cards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.Resettable;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.BlockCard;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.TypeDescription;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.BlockCardExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetCardsExecutor;

import java.util.ArrayList;

public class FragmentCardsList extends SherlockFragment implements LoaderManager.LoaderCallbacks ,TextWatcher,AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener,
		eu.inmite.android.lib.dialogs.c, Resettable,BlockCardExecutor.BlockCardErrorHandler, BlockCardExecutor.BlockCardResultHandler, GetCardsExecutor.GetCardsErrorHandler, GetCardsExecutor.GetCardsResultHandler {

	public static final String CLASS_NAME = FragmentCardsList.class.getCanonicalName();

	private static final int MENU_FILTER_ID = 1;

	/**
	 * Token returned by the request sender for the current PIN entry; onCreateLoader passes it to
	 * SetupTask, and it is null after a failed send so no loader starts.
	 */
	private Token loaderRequest;
	
	private static final int LOADER = 0;

	private Token currentKey;

	private JimbaApplication app;

	/**
	 * Created by a(int); onCreateLoader reads its PIN, so the popup must exist before a loader
	 * starts, which holds because only its own text watcher restarts the loader.
	 */
	private SecurePINTextWPopup pinPopup;

	/**
	 * Card objects kept in step with the adapter rows; onItemClick looks up the tapped card by row
	 * position, so both must be filled and cleared together.
	 */
	private ArrayList cardList;

	private ItemAdapter adapter;
	
	/**
	 * Set by onError, cleared when a block reply arrives; reset() logs the user out only while it
	 * is true.
	 */
	private boolean shouldLogout = false;
	
	private ListView listView;
	
	View view;

	/**
	 * Latest response from GetCardsExecutor, null until the first reload; once set, buildCardItems
	 * reads cards from it instead of AppState.
	 */
	GetCards cards;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("");

		// Without this the framework never calls onCreateOptionsMenu, so the block item would not
		// appear.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(0, MENU_FILTER_ID, 0, R.string.title_filter)
				.setIcon(R.drawable.ic_menu_prelogin_lock_white)
				.setOnMenuItemClickListener(this)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_FILTER_ID:
			// The dialog shows the block-all-cards message under the lock alert title, with block
			// and cancel buttons.
			SimpleDialogFragment
					.a(getActivity(), getFragmentManager())
				.b(R.string.block_all_cards)
				.c(R.string.alert_lock_title)
				.a(this)
				.d(R.string.common_block)
				.e(R.string.common_cancel)
				.c();
			break;
		default:
			break;
		}
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setTitle(R.string.title_cards);
		// Cached for onCreateLoader, afterTextChanged and blockCards.
		app = (JimbaApplication) getActivity().getApplication();

		view = inflater.inflate(R.layout.fragment_cards, container, false);
		
		adapter = new ItemAdapter(getActivity());
		listView = (ListView) view.findViewById(R.id.list_cards);
		cardList= new ArrayList();
		
		GetCards cards = AppState.getInstance().getCardsResponse();
		cards.getCards();
		// While the cards field is null, rows come from the response already stored in AppState;
		// onResult(GetCards) later rebuilds them from a fresh one.
		buildCardItems();

		listView.setAdapter(adapter);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		return view;
	}

	/**
	 * Appends one Card to cardList and at least one CardItem row to the adapter per card; the loop
	 * count comes from the AppState response while each Card is read from the cards field when
	 * set. Rebuilding callers clear both lists first.
	 */
	private void buildCardItems() {
		String primary = "";
		for(int i = 0; i < AppState.getInstance().getCardsResponse().getCards().size(); i++) {
			Card card;
			// Reset per card so a card whose type is unknown or lacks a cardName triplet gets an
			// empty name instead of the previous card's.
			primary = "";
			if(cards != null) {
			 card = (Card) cards.getCards().get(i);
			}
			else {
			 card = (Card) AppState.getInstance().getCardsResponse().getCards().get(i);
			}
			// Only a card whose type id appears in the response's card types gets a name; with
			// several cardName triplets the last one wins.
			for(int b = 0; b < AppState.getInstance().getCardsResponse().getCardTypes().size(); b++) {
				if(((TypeDescription) AppState.getInstance().getCardsResponse().getCardTypes().get(b)).getId() == card.getCardTypeId()) {
					for(Triplet t : (ArrayList<Triplet>) card.getAdditionalProperties()) {
						if(t.getKey() != null && t.getKey().equals("cardName")) {
							primary = t.getValue();
						}
					}
					break;
				}
			}
			// Status text is the cardStatus triplet's name and value joined by a space.
			String status = BankingUtils.findTripletName("cardStatus", card.getAdditionalProperties()) + " " + 
					BankingUtils.findTripletValue("cardStatus", card.getAdditionalProperties());
			Card card2 = card;
			
			cardList.add(card2);
			
			// Cards whose type resolves to the inactive state show the available amount of the
			// account matching their first account id; others show their own availableAmount
			// triplet with its name as suffix.
			if(BankingUtils.resolveState((int) card.getCardTypeId().longValue()) == BankingUtils.stateInactive) {
				boolean found = false;
				String balance = "";
				String suffix = "";
				for(Account a : AppState.getInstance().getAccountsResponse().getAccountList()) {
					if(((String) card.getAccountIds().get(0)).equals(a.getAccountId())) {
						found = true;
						balance = BankingUtils.findTripletValue("availableAmount", a.getAdditionalProperties());
						suffix = getResources().getString(R.string.card_available_balance);
						// A row is added for each account whose id matches.
						adapter.addItem(new CardItem(card.getCardId(), card.getCardTypeId().longValue(), primary, card.getCardNumber(), balance, suffix, status));
					}
				}
				// No matching account: the balance shows 0.00 and the suffix stays empty.
				if(!found) {
					balance = "0.00";
					adapter.addItem(new CardItem(card.getCardId(), card.getCardTypeId().longValue(), primary, card.getCardNumber(), balance, suffix, status));
				}
			}
			else {
				adapter.addItem(new CardItem(card.getCardId(), card.getCardTypeId().longValue(), primary, card.getCardNumber(), 
						BankingUtils.findTripletValue("availableAmount", card.getAdditionalProperties()),
						BankingUtils.findTripletName("availableAmount", card.getAdditionalProperties()), status));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Assumes the row position equals the index in cardList; card and name go through
		// AppState, only the reserved funds triplet travels in the intent.
		Card card = (Card) cardList.get(position);
		AppState.getInstance().setSourceCard(card);
		
		CardItem item = (CardItem) adapter.getItemAt(position);
		String name = item.getCardName();
		AppState.getInstance().setCardName(name);
		
		Intent intent = new Intent(getActivity(), FragmentFactory.getInstance()
				.resolveClass(ActivityCardsDetails.class));
		String reservedFundsName = BankingUtils.findTripletName("reservedFunds", card.getAdditionalProperties());
		String reservedFundsValue = BankingUtils.findTripletValue("reservedFunds", card.getAdditionalProperties());
		intent.putExtra("reservedFundsName", reservedFundsName);
		intent.putExtra("reservedFundsValue", reservedFundsValue);
		startActivity(intent);
	}

	@Override
	public void reset() {
		// Acts only after onError flagged a logout; otherwise a reset leaves the session alone.
		if(shouldLogout){
			((JimbaApplication) getActivity().getApplication()).setSession(null);
			AppPreferences prefs = new AppPreferences(getActivity());
			prefs.setCurrentUser(-1);
			startActivity(new Intent(getActivity(), FragmentFactory.getInstance()
					.resolveClass(ActivityLogin.class)));
			// Finishing removes this screen, so Back from login does not return to the cards.
			getActivity().finish();
		}
	}

	/**
	 * Codes 100000002 and 9 flag a logout and reopen the PIN popup, created through a(int) if
	 * none exists yet. Code 100000007 also marks the user deactivated and goes to login at once. Always
	 * returns false.
	 */
	@Override
	public boolean onError(ServiceException error) {
		if(error.getCode() == 100000002 || error.getCode() == 9) {
 			shouldLogout = true;
 			if(pinPopup == null) {
 				a(0);
 			}
 			else {
 				pinPopup.performClick();
 			}
 		}
 		else if(error.getCode() == 100000007) {
 			((JimbaApplication) getActivity().getApplication()).setSession(null);
 			AppPreferences prefs = new AppPreferences(getActivity());
 			prefs.setCurrentUser(-1);
 			prefs.setDeactivated(true);
 			startActivity(new Intent(getActivity(), FragmentFactory.getInstance()
 					.resolveClass(ActivityLogin.class)));
 			getActivity().finish();
 		}
		return false;
	}

	@Override
	public final void a(int requestType) {
		pinPopup = new SecurePINTextWPopup(getActivity());
		pinPopup.performClick();
		pinPopup.setListener(this);
		pinPopup.addTextChangedListener(this);
	}

	@Override
	public Loader onCreateLoader(int arg0, Bundle arg1) {
		// Uses the token from the last send and the PIN currently in the popup.
		return new SetupTask(getActivity(), loaderRequest, pinPopup.getPin(), app);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		LoaderResult result = (LoaderResult) data;
		// A null result or value is dropped and no follow-up runs.
		if (result == null || result.getValue() == null) {
			return;
		}
		Handler h = new Handler();
		// Posting defers the follow-up until after onLoadFinished returns, on the thread that
		// created the handler.
		h.post(new CardsListLoaderFinished(this, loader, result));
	}

	@Override
	public void onLoaderReset(Loader loader) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
								  int before, int count) {
	}
	
	/**
	 * Switches the app to the new session token first, then hands every adapter row's card id to
	 * BlockCardExecutor; this fragment implements the executor's result and error handlers.
	 */
	public final void blockCards(Token newKey) {
		app.replaceSession(newKey, false);
		BlockCardExecutor executor = new BlockCardExecutor();
		// The capacity of 1 only sizes the list at first; it grows to one id per row.
		ArrayList ca = new ArrayList(1);
		for(int i = 0; i < adapter.getCount(); i++) {
			CardItem item = (CardItem) adapter.getItemAt(i);
			ca.add(item.getCardId());
		}
		executor.setParams(ca, "");
		executor.showIn(getChildFragmentManager());
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		currentKey = app.getToken();
		// Any non-empty PIN text triggers send(1, ...). A thrown exception clears loaderRequest
		// and tells the user the cards were not blocked.
		if(pinPopup.getText().toString().length() > 0) {

			if(pinPopup.getText().toString().length() > 0) {
		        try {
		        	loaderRequest = app.getRequestSender().load(1, app.getConfigStore());
		        } catch (Exception e) {
		        	loaderRequest = null;
		        	Toast.makeText(getActivity().getApplicationContext(), R.string.cards_not_blocked, BankingUtils.mode).show();
		        }
	        
				if(loaderRequest != null) {
					 // restartLoader replaces any existing loader with the same id, so each PIN is verified.
					 // CardsListLoaderFinished destroys it so that the next PIN creates a new one.
					 getLoaderManager().restartLoader(LOADER, null, this);
				}
			}
			else {
				 Toast.makeText(getActivity().getApplicationContext(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
			}
		}
	}
	
	@Override
	public final void onResult(GetCards getCardsOutput) {
		// Storing the response makes buildCardItems read cards from it rather than from AppState.
		cards = getCardsOutput;
		// the reloaded cards replace the rows
		adapter.clear();
		cardList.clear();
		buildCardItems();
		adapter.notifyDataSetChanged();
	}

	@Override 
	public final void onResult(ArrayList arrayList) {
		// A block reply clears the logout flag, so a later reset() does not log out.
		shouldLogout = false;
		// Blocked only when the list is non-empty and every BlockCard status is true; statuses
		// true, false stop at the false and give the not-blocked toast.
		if(!arrayList.isEmpty() ) {
			boolean blocked = true;
			for(Object ob: arrayList) {
				BlockCard c = (BlockCard) ob;
				if(!c.getStatus()) {
					blocked = false;
					break;
				}
			}
		     if(blocked) {
	        	 Toast.makeText(getActivity().getApplicationContext(), R.string.cards_blocked, BankingUtils.mode).show();
	         }
	         else {
	        	 Toast.makeText(getActivity().getApplicationContext(), R.string.cards_not_blocked, BankingUtils.mode).show();
	         }
			// Reloads the cards so the shown statuses update; the response is handled by
			// onResult(GetCards).
			new GetCardsExecutor().showIn(getChildFragmentManager());
	      }
	         else{
	        	 Toast.makeText(getActivity().getApplicationContext(), R.string.cards_not_blocked, BankingUtils.mode).show();
	         }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag afterwards makes a pending check reload the cards on one resume only;
		// cardList is cleared when the new response rebuilds the rows.
		if(BankingUtils.checkPending){
			adapter.clear();
			new GetCardsExecutor().showIn(getChildFragmentManager());
			BankingUtils.setCheckPending(false);
		}
	}

		
}
