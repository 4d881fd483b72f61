/*
 * Shows one payment card at a time. An action-bar spinner lists the cards held in AppState, and
 * picking one requests that card's full data through GetCardExecutor. The GetCards response fills
 * a list header with the number, validity, limits and a usage bar, plus detail rows and a footer
 * with pay and block buttons. Blocking a card or setting its limit goes through onPinEntered,
 * which replaces the session and then starts a block or set-limit request according to actionMode.
 * A successful result requests the card again so the view is redrawn. Certain service error codes
 * either show the PIN popup again and mark a retry, or log the user out.
 */
package hr.telleza.android.cards;

import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.accounts.DetailsItem;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;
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
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetCardExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetCardLimitExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class FragmentCardsDetails extends SherlockFragment implements LoaderManager.LoaderCallbacks, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ActionBar.OnNavigationListener, MenuItem.OnMenuItemClickListener, eu.inmite.android.lib.dialogs.c, Resettable, BlockCardExecutor.BlockCardErrorHandler, BlockCardExecutor.BlockCardResultHandler, GetCardExecutor.GetCardErrorHandler, GetCardExecutor.GetCardResultHandler, SetCardLimitExecutor.ErrorHandler, SetCardLimitExecutor.ResultHandler {
    /**
     * Holds the simple name of ActivityCardsDetails, not of this fragment.
     */
    public static final String tag = ActivityCardsDetails.class.getSimpleName();
    /**
     * Chooses the request in onPinEntered: 0 blocks the card, 1 sets its limit, and any other
     * value starts nothing. onCreateView and a(int) both reset it to 0.
     */
    public int actionMode;
    /**
     * Created in a(int). handleError and onError call performClick on it again, afterTextChanged
     * reads its text, and onCreateLoader reads its PIN.
     */
    public SecurePINTextWPopup pinPopup;
    /**
     * This and limitAmount are the currency and amount sent by SetCardLimitExecutor when
     * actionMode is 1.
     */
    public String limitCurrency;
    public Long limitAmount;
    /**
     * This and extraLabel are copied from the activity's reserved-funds fields in onCreateView.
     * They become a detail row only when both are non-empty.
     */
    String extraValue = "";
    String extraLabel = "";
    private ListView detailsList;
    private ItemAdapter detailsAdapter;
    /**
     * A copy of the cards in AppState's cards response, in the same order, indexed by spinner
     * position.
     */
    private ArrayList cards;
    private ArrayList cardNames;
    /**
     * Set from the spinner in onNavigationItemSelected, then replaced by the first card of each
     * GetCards response.
     */
    private Card selectedCard;
    private Button payButton;
    private Button blockButton;
    private View footerView;
    private View header;
    private JimbaApplication app;
    /**
     * Refreshed from the application's token on every text change in the PIN popup.
     */
    private Token sessionKey;
    /**
     * The setup parameters loaded in afterTextChanged. onCreateLoader passes them to SetupTask,
     * and null means no loader is started.
     */
    private Token loaderParams;
    /**
     * Set when a service error asks for the PIN again. Any successful block or limit result clears
     * it, and while it is set, reset() logs the user out.
     */
    private boolean pinRetry = false;

    /**
     * Runs after a successful limit change: shows a confirmation toast and requests the same card
     * again, so onResult(GetCards) redraws it with the new limits.
     */
    @Override
    public final void onResult() {
        this.pinRetry = false;
        Toast.makeText(this.getActivity().getApplicationContext(), R.string.cardLimitChanged, BankingUtils.mode).show();
        GetCardExecutor getCardExecutor = new GetCardExecutor();
        getCardExecutor.setCardId(this.selectedCard.getCardId());
        getCardExecutor.showIn(this.getChildFragmentManager());
    }

    /**
     * Starts every PIN flow in block mode: it builds a fresh popup for the current activity and
     * registers this fragment as both its listener and its text watcher.
     */
    @Override
    public final void a(int i) {
        this.actionMode = 0;
        this.pinPopup = new SecurePINTextWPopup(this.getActivity());
        this.pinPopup.performClick();
        this.pinPopup.setListener(this);
        this.pinPopup.addTextChangedListener(this);
    }

    /**
     * The session is replaced with the given token before either request is built. A block request
     * takes a one-element list holding the selected card's id and an empty second argument.
     */
    public final void onPinEntered(Token token) {
        this.app.replaceSession(token, false);
        BlockCardExecutor blockCardExecutor;
        SetCardLimitExecutor setCardLimitExecutor;
        if (this.actionMode == 0) {
            blockCardExecutor = new BlockCardExecutor();
            ArrayList params = new ArrayList(1);
            params.add(this.selectedCard.getCardId());
            blockCardExecutor.setParams(params, "");
            blockCardExecutor.showIn(this.getChildFragmentManager());
            return;
        } else if (this.actionMode == 1) {
            setCardLimitExecutor = new SetCardLimitExecutor();
            setCardLimitExecutor.setParameters(this.selectedCard.getCardId(), this.limitCurrency, this.limitAmount);
            setCardLimitExecutor.showIn(this.getChildFragmentManager());
            return;
        } else {
            return;
        }
    }

    /**
     * Renders a GetCards response, using only its first card. An empty list shows an error toast
     * and leaves the current header and rows untouched.
     */
    @Override
    public final void onResult(GetCards getCards) {
        if (getCards.getCards().size() <= 0) {
            Toast.makeText(this.getActivity(), R.string.common_alert_error_title, Toast.LENGTH_LONG).show();
            return;
        }
        this.selectedCard = (Card) getCards.getCards().get(0);
        TextView textView = (TextView) this.header.findViewById(R.id.text_card_number);
        textView.setText(this.selectedCard.getCardNumber());
        textView.setCompoundDrawablesWithIntrinsicBounds(0, BankingUtils.getCardDrawable(true, this.selectedCard.getCardTypeId().intValue()), 0, 0);
        LinearLayout linearLayout = (LinearLayout) this.header.findViewById(R.id.layout_labels);
        LinearLayout linearLayout2 = (LinearLayout) this.header.findViewById(R.id.layout_labels_data);
        ProgressBar progressBar = (ProgressBar) this.header.findViewById(R.id.progress_bar_card);
        textView = (TextView) this.header.findViewById(R.id.text_card_valid);
        TextView textView2 = (TextView) this.header.findViewById(R.id.text_contracted);
        TextView textView3 = (TextView) this.header.findViewById(R.id.text_available);
        // GONE (8) hides the progress bar and both label columns for inactive cards, and VISIBLE
        // (0) shows them for active ones. A card in any other state keeps its previous visibility.
        if (BankingUtils.resolveState(this.selectedCard.getCardTypeId().intValue()) == BankingUtils.stateInactive) {
            progressBar.setVisibility(8);
            linearLayout2.setVisibility(8);
            linearLayout.setVisibility(8);
        } else if (BankingUtils.resolveState(this.selectedCard.getCardTypeId().intValue()) == BankingUtils.stateActive) {
            progressBar.setVisibility(0);
            linearLayout2.setVisibility(0);
            linearLayout.setVisibility(0);
        }
        Calendar validTo = this.selectedCard.getValidTo();
        if (validTo != null) {
            // Calendar field 2 is the zero-based month and field 1 is the year. Month index 4 with
            // a four-digit year becomes "5/" plus the year's last two digits and a final dot.
            textView.setText(this.getResources().getString(R.string.credit_cards_lbl_valid_to) + " " + Integer.toString(validTo.get(2) + 1) + "/" + Integer.toString(validTo.get(1)).substring(Integer.toString(validTo.get(1)).length() - 2, Integer.toString(validTo.get(1)).length()) + ".");
        }
        if (this.selectedCard.getLimitContracted() != null) {
            textView2.setText(BankingUtils.formatAmount(this.selectedCard.getLimitContracted().getAmount().longValue()) + " " + this.selectedCard.getLimitContracted().getCurrency());
        }
        if (this.selectedCard.getLimitAvailable() != null) {
            textView3.setText(BankingUtils.formatAmount(this.selectedCard.getLimitAvailable().getAmount().longValue()) + " " + this.selectedCard.getLimitAvailable().getCurrency());
        }
        if (this.selectedCard.getLimitContracted() != null && this.selectedCard.getLimitAvailable() != null) {
            if (!(this.selectedCard.getLimitContracted().getAmount() == null || this.selectedCard.getLimitAvailable().getAmount() == null || this.selectedCard.getLimitContracted().getAmount() == null)) {
                // Shows the used share of the contracted limit as a percentage. For example,
                // contracted 1000 and available 250 give (1000 − 250) × 100 / 1000 = 75.
                progressBar.setProgress(Math.round(((float) ((this.selectedCard.getLimitContracted().getAmount().longValue() - this.selectedCard.getLimitAvailable().getAmount().longValue()) * 100)) / ((float) this.selectedCard.getLimitContracted().getAmount().longValue())));
            }
        } else {
            // With either limit missing, the bar is hidden even for an active card.
            progressBar.setVisibility(8);
        }
        // Rows are rebuilt from scratch on each response, so switching cards never keeps rows from
        // the previous one.
        this.detailsAdapter.clear();
        for (int i = 0; i < this.selectedCard.getAdditionalProperties().size(); i++) {
            Triplet triplet = (Triplet) this.selectedCard.getAdditionalProperties().get(i);
            // A property becomes a row only with a non-null name and a non-empty value. Keys
            // containing "_RSD" or "_EUR" are left out, and properties without a key are always
            // kept when the name and value pass.
            if (!(triplet.getName() == null || triplet.getValue() == null || triplet.getValue().equals(""))) {
                if (triplet.getKey() != null) {
                    if (!(triplet.getKey().contains("_RSD") || triplet.getKey().contains("_EUR"))) {
                        this.detailsAdapter.addItem(new DetailsItem(triplet.getName(), triplet.getValue()));
                    }
                } else {
                    this.detailsAdapter.addItem(new DetailsItem(triplet.getName(), triplet.getValue()));
                }
            }
        }
        if (!(this.extraLabel.equals("") || this.extraValue.equals(""))) {
            this.detailsAdapter.addItem(new DetailsItem(this.extraLabel, this.extraValue));
        }
        // Any state other than active is labelled as a debit card. The rows from the linked
        // account appear only when both the triplet's name and value are non-empty.
        if (BankingUtils.resolveState(this.selectedCard.getCardTypeId().intValue()) != BankingUtils.stateActive) {
            this.detailsAdapter.addItem(new DetailsItem(this.getResources().getString(R.string.card_type), this.getResources().getString(R.string.card_type_debit)));
            // Only the first account linked to the card is shown
            for (Object item : AppState.getInstance().getAccountsResponse().getAccounts()) {
                Account account = (Account) item;
                if (((String) this.selectedCard.getAccountIds().get(0)).equals(account.getAccountId())) {
                    String findTripletName = BankingUtils.findTripletName("lastChangeDate", account.getAdditionalProperties());
                    String findTripletValue = BankingUtils.findTripletValue("lastChangeDate", account.getAdditionalProperties());
                    String findTripletName2 = BankingUtils.findTripletName("lastChange", account.getAdditionalProperties());
                    String findTripletValue2 = BankingUtils.findTripletValue("lastChange", account.getAdditionalProperties());
                    if (!(findTripletName == null || findTripletName.equals("") || findTripletValue == null || findTripletValue.equals(""))) {
                        this.detailsAdapter.addItem(new DetailsItem(findTripletName, findTripletValue));
                    }
                    if (!(findTripletName2 == null || findTripletName2.equals("") || findTripletValue2 == null || findTripletValue2.equals(""))) {
                        this.detailsAdapter.addItem(new DetailsItem(findTripletName2, findTripletValue2));
                    }
                    break;
                }
            }
        } else {
            // Active cards are labelled as credit. When the total debit has no amount, the
            // fallback string is either empty or a space followed by the currency.
            this.detailsAdapter.addItem(new DetailsItem(this.getResources().getString(R.string.card_type), this.getResources().getString(R.string.card_type_credit)));
            if (this.selectedCard.getTotalDebit() != null) {
                String valueOf = "";
                if (this.selectedCard.getTotalDebit().getAmount() != null) {
                    valueOf = "" + this.selectedCard.getTotalDebit().getAmount();
                }
                if (this.selectedCard.getTotalDebit().getCurrency() != null) {
                    valueOf = new StringBuilder().append(valueOf).append(" ").append(this.selectedCard.getTotalDebit().getCurrency()).toString();
                }
                // The due amount uses the dot-separator format when an amount is present, otherwise
                // the string built above.
                this.detailsAdapter.addItem(new DetailsItem(this.getResources().getString(R.string.card_details_due_amount), this.selectedCard.getTotalDebit().getAmount() != null ? BankingUtils.formatAmountDotSeparator(this.selectedCard.getTotalDebit().getAmount().longValue()) + " " + this.selectedCard.getTotalDebit().getCurrency() : valueOf));
            }
        }
        this.detailsList.setAdapter(this.detailsAdapter);
        this.detailsList.setOnItemClickListener(this);
        // The footer is added only while the list has none, so later responses reuse it. Inactive
        // cards hide the pay button, while active ones show it and route its clicks to onClick.
        if (BankingUtils.resolveState(this.selectedCard.getCardTypeId().intValue()) == BankingUtils.stateInactive) {
            if (this.detailsList.getFooterViewsCount() == 0) {
                this.detailsList.addFooterView(this.footerView);
            }
            this.payButton = (Button) this.detailsList.findViewById(R.id.button_pay);
            this.payButton.setVisibility(8);
            this.blockButton = (Button) this.detailsList.findViewById(R.id.button_block);
            this.blockButton.setOnClickListener(this);
        } else if (BankingUtils.resolveState(this.selectedCard.getCardTypeId().intValue()) == BankingUtils.stateActive) {
            if (this.detailsList.getFooterViewsCount() == 0) {
                this.detailsList.addFooterView(this.footerView);
            }
            this.payButton = (Button) this.detailsList.findViewById(R.id.button_pay);
            this.payButton.setVisibility(0);
            this.payButton.setOnClickListener(this);
            this.blockButton = (Button) this.detailsList.findViewById(R.id.button_block);
            this.blockButton.setOnClickListener(this);
        }
        // Whatever the state, the block button's visibility follows the card's active flag, so an
        // inactive-flagged card never offers blocking.
        if (this.selectedCard.getActive()) {
            this.blockButton = (Button) this.detailsList.findViewById(R.id.button_block);
            this.blockButton.setVisibility(0);
        } else {
            this.blockButton = (Button) this.detailsList.findViewById(R.id.button_block);
            this.blockButton.setVisibility(8);
        }
    }

    /**
     * Handles the block response, checking only the first element. An empty list or a false status
     * shows the not-blocked toast. Success sets the pending-check flag and requests the card again
     * to redraw it.
     */
    @Override
    public final void onResult(ArrayList list) {
        this.pinRetry = false;
        if (list.isEmpty()) {
            Toast.makeText(this.getActivity().getApplicationContext(), R.string.card_not_blocked, BankingUtils.mode).show();
            return;
        }
        Iterator it = list.iterator();
        if (it.hasNext()) {
            BlockCard blockCard = (BlockCard) it.next();
            if (blockCard.getStatus()) {
                BankingUtils.setCheckPending(true);
                Toast.makeText(this.getActivity().getApplicationContext(), R.string.card_blocked, BankingUtils.mode).show();
                GetCardExecutor getCardExecutor = new GetCardExecutor();
                getCardExecutor.setCardId(this.selectedCard.getCardId());
                getCardExecutor.showIn(this.getChildFragmentManager());
                return;
            }
            Toast.makeText(this.getActivity().getApplicationContext(), R.string.card_not_blocked, BankingUtils.mode).show();
        }
    }

    /**
     * Codes 100000002 and 9 mark a PIN retry and call performClick on the popup again. Code
     * 100000007 clears the session, sets the current user to −1, marks the app deactivated, and
     * replaces this activity with the login screen. Every path returns false.
     */
    @Override
    public final boolean handleError(SessionData.ServiceException serviceException) {
        if (serviceException.getCode().intValue() == 100000002 || serviceException.getCode().intValue() == 9) {
            this.pinRetry = true;
            this.pinPopup.performClick();
        } else if (serviceException.getCode().intValue() == 100000007) {
            ((JimbaApplication) this.getActivity().getApplication()).setSession(null);
            AppPreferences appPreferences = new AppPreferences(this.getActivity());
            appPreferences.setCurrentUser(-1);
            appPreferences.setDeactivated(true);
            this.startActivity(new Intent(this.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
            this.getActivity().finish();
            return false;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The token is read before the length check, so it is refreshed even when the popup is
        // empty.
        this.sessionKey = this.app.getToken();
        // Once the popup holds any text, setup parameters are requested. If the request throws,
        // loaderParams is cleared, and the loader starts only when it is non-null.
        if (this.pinPopup.getText().toString().length() > 0) {
            if (this.pinPopup.getText().toString().length() > 0) {
                try {
                    this.loaderParams = this.app.getRequestSender().load(1, this.app.getConfigStore());
                } catch (Exception e) {
                    this.loaderParams = null;
                }
                if (this.loaderParams != null) {
                    // restartLoader with id 0 creates a new loader through onCreateLoader, so the
                    // current PIN and parameters are used.
                    this.getLoaderManager().restartLoader(0, null, this);
                    return;
                }
                return;
            }
            Toast.makeText(this.getActivity().getApplicationContext(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Acts only during a PIN retry, logging out like code 100000007 but without setting the
     * deactivated flag.
     */
    @Override
    public final void reset() {
        if (this.pinRetry) {
            ((JimbaApplication) this.getActivity().getApplication()).setSession(null);
            new AppPreferences(this.getActivity()).setCurrentUser(-1);
            this.startActivity(new Intent(this.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
            this.getActivity().finish();
        }
    }

    /**
     * Applies the same code handling as handleError, for the executors that report through this
     * callback.
     */
    @Override
    public final boolean onError(SessionData.ServiceException serviceException) {
        if (serviceException.getCode().intValue() == 100000002 || serviceException.getCode().intValue() == 9) {
            this.pinRetry = true;
            this.pinPopup.performClick();
        } else if (serviceException.getCode().intValue() == 100000007) {
            ((JimbaApplication) this.getActivity().getApplication()).setSession(null);
            AppPreferences appPreferences = new AppPreferences(this.getActivity());
            appPreferences.setCurrentUser(-1);
            appPreferences.setDeactivated(true);
            this.startActivity(new Intent(this.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
            this.getActivity().finish();
            return false;
        }
        return false;
    }

    /**
     * Buttons are matched by view id. Pay stores the card as AppState's source card and drops the
     * card spinner from the action bar before showing FragmentPayment in the inner frame. Block
     * builds the confirmation dialog, passing this fragment to it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == this.payButton.getId()) {
            AppState.getInstance().setSourceCard(this.selectedCard);
            this.getSherlockActivity().getSupportActionBar().setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_STANDARD);
            this.getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(null, this);
            FragmentPayment factfrag = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, null);
            this.getChildFragmentManager().beginTransaction().replace(R.id.inner_frag, factfrag, factfrag.getClass().getCanonicalName()).commit();
        } else if (view.getId() == this.blockButton.getId()) {
            SimpleDialogFragment.a(this.getActivity(), this.getActivity().getSupportFragmentManager()).b(R.string.block_card).c(R.string.alert_lock_card_title).a(this).d(R.string.common_block).e(R.string.common_cancel).c();
        }
    }

    /**
     * Without setHasOptionsMenu, onCreateOptionsMenu would never be called for this fragment.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
    }

    /**
     * Item ids 1 and 2 are what onMenuItemClick and onOptionsItemSelected switch on.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.add(0, 1, 0, R.string.block_card).setOnMenuItemClickListener(this);
        menu.add(0, 2, 0, R.string.label_card_limit).setOnMenuItemClickListener(this);
    }

    /**
     * Ignores the id and bundle and reads the parameters and PIN current at the time the loader is
     * created.
     */
    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new SetupTask(this.getActivity(), this.loaderParams, this.pinPopup.getPin(), this.app);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The application is stored first because the PIN and loader callbacks all go through it.
        this.app = (JimbaApplication) this.getActivity().getApplication();
        View inflate = layoutInflater.inflate(R.layout.activity_cards_details, viewGroup, false);
        this.getActivity().setTitle("");
        this.detailsList = (ListView) inflate.findViewById(R.id.list_details);
        // The header takes list position 0, which is why onItemClick subtracts 1 to reach the
        // adapter item.
        // The card views live in this header, so they are looked up in it, not in the activity.
        this.header = layoutInflater.inflate(R.layout.card_details_header, null);
        this.detailsList.addHeaderView(this.header);
        ArrayList cards = AppState.getInstance().getCardsResponse().getCards();
        this.cards = new ArrayList();
        Iterator it = cards.iterator();
        while (it.hasNext()) {
            this.cards.add((Card) it.next());
        }
        this.actionMode = 0;
        this.detailsAdapter = new ItemAdapter(this.getActivity());
        this.cardNames = new ArrayList(this.cards.size());
        // onNavigationItemSelected indexes cards and cardNames with the same position, so these
        // lists must stay aligned at one name per card. A name is taken from the "cardName"
        // property once the card's type is found among the card types. Otherwise the card number
        // is used.
        for (int i = 0; i < AppState.getInstance().getCardsResponse().getCards().size(); i++) {
            ArrayList additionalProperties = ((Card) AppState.getInstance().getCardsResponse().getCards().get(i)).getAdditionalProperties();
            for (int i2 = 0; i2 < AppState.getInstance().getCardsResponse().getCardTypes().size(); i2++) {
                if (((TypeDescription) AppState.getInstance().getCardsResponse().getCardTypes().get(i2)).getId() == ((Card) this.cards.get(i)).getCardTypeId()) {
                    Iterator it2 = additionalProperties.iterator();
                    while (it2.hasNext()) {
                        Triplet triplet = (Triplet) it2.next();
                        if (triplet.getKey() != null) {
                            if (triplet.getKey().equals("cardName")) {
                                this.cardNames.add(triplet.getValue());
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            // If no name was added for card i, the list still has exactly i entries. For example,
            // at i = 2 it holds 2 names, so the card number is appended and the size becomes 3.
            if (this.cardNames.size() == i) {
                this.cardNames.add(((Card) this.cards.get(i)).getCardNumber());
            }
        }
        int i4 = 0;
        this.extraValue = ((ActivityCardsDetails) this.getActivity()).reservedFundsValue;
        this.extraLabel = ((ActivityCardsDetails) this.getActivity()).reservedFundsName;
        Context themedContext = getSherlockActivity().getSupportActionBar().getThemedContext();
        ArrayAdapter arrayAdapter = new ArrayAdapter(themedContext, com.actionbarsherlock.R.layout.sherlock_spinner_item, this.cardNames);
        arrayAdapter.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);
        getSherlockActivity().getSupportActionBar().setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_LIST);
        getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(arrayAdapter, this);
        // Selects the spinner position whose card id and first account id both match the source
        // card. If several match, the last one wins.
        Card sourceCard = AppState.getInstance().getSourceCard();
        for (i4 = 0; i4 < this.cards.size(); i4++) {
            String str = (String) ((Card) this.cards.get(i4)).getAccountIds().get(0);
            if (((Card) this.cards.get(i4)).getCardId().equals(sourceCard.getCardId()) && str.equals(sourceCard.getAccountIds().get(0))) {
                getSherlockActivity().getSupportActionBar().setSelectedNavigationItem(i4);
            }
        }
        // Inflated here but added to the list only in onResult(GetCards), once a card's state is
        // known.
        this.footerView = layoutInflater.inflate(R.layout.footer_card_details, null);
        return inflate;
    }

    /**
     * Position 0 is the header, so only positions from 1 up reach the adapter.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (i != 0) {
            this.detailsAdapter.getItemAt(i - 1);
        }
    }

    /**
     * A null result or a result without a value is dropped. Otherwise the follow-up work is posted
     * to the current thread's message queue so it runs after this callback returns.
     */
    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        LoaderResult loaderResult = (LoaderResult) obj;
        if (loaderResult != null && loaderResult.getValue() != null) {
            new Handler().post(new CardDetailsLoaderFinished(this, loader, loaderResult));
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Item 1 opens the same block dialog as the footer button. Item 2 starts the change-limit
     * activity with the selected card as the "card" extra. Returning false leaves the item
     * unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            SimpleDialogFragment.a(this.getActivity(), this.getActivity().getSupportFragmentManager()).b(R.string.block_card).c(R.string.alert_lock_card_title).a(this).d(R.string.common_block).e(R.string.common_cancel).c();
        }
        if (menuItem.getItemId() == 2) {
            Intent intent = new Intent(this.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityCardsChangeLimit.class));
            intent.putExtra("card", this.selectedCard);
            this.startActivity(intent);
        }
        return false;
    }

    /**
     * The position indexes cards and cardNames together. The header name changes at once, while
     * the rest of the header and the rows change only when the GetCards response arrives.
     */
    @Override
    public boolean onNavigationItemSelected(int i, long j) {
        this.selectedCard = (Card) this.cards.get(i);
        ((TextView) this.header.findViewById(R.id.text_card_name)).setText((CharSequence) this.cardNames.get(i));
        GetCardExecutor getCardExecutor = new GetCardExecutor();
        getCardExecutor.setCardId(this.selectedCard.getCardId());
        getCardExecutor.showIn(this.getChildFragmentManager());
        return false;
    }

    /**
     * Items 1 and 2 are consumed without action here because onMenuItemClick handles them. Any
     * other item acts as back, and true is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
            case 2:
                break;
            default:
                this.getActivity().onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
