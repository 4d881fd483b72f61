/*
 * Builds the account dashboard from data already cached in AppState and keeps the slide menu in
 * step with what the user taps. onCreateView turns each cached account into a
 * DashboardAccountItem, choosing the detail fields by the category that
 * BankingUtils.getAccountCategory gives its type id, and hands them to an ItemAdapter on the list.
 * Each item's AccountItemViewHolder then sets up its row on bind: which pay buttons show and with
 * what label, the owner row, reserved funds and balance. The details activity is started with
 * request code 1, and onActivityResult turns its result into slide-menu navigation. onResume can
 * replace container_menu with a FragmentPayment, depending on AppState's page index, using the
 * fragment manager that onCreateView stored.
 */
package hr.telleza.android.jimba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.telleza.android.FragmentMakePayment;
import hr.telleza.android.accounts.ActivityAccountOverview;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.TypeDescription;

import java.util.ArrayList;

/**
 * Fragment showing one row per cached account. It also acts as a click listener for a details
 * button and a payment button identified by view id.
 */
public class FragmentDashboard extends Fragment implements View.OnClickListener {

    /**
     * Cached in onCreateView and used by onResume, so onResume relies on the view having been
     * created first, as the fragment lifecycle ensures.
     */
    private FragmentManager fragmentManager;
    /**
     * Accounts response from AppState; onCreateView reads its account types to pick each row's
     * type description.
     */
    private GetAccounts accounts;

    private ListView accountsList;
    private ItemAdapter accountsAdapter;

    /**
     * Account whose id and currency the details branch of onClick sends to the overview activity.
     */
    private Account selectedAccount;
    /**
     * Copy of the response's account list, walked by index in onCreateView; its index i lines up
     * with accounts.getAccounts() because both come from the same response.
     */
    private ArrayList accountList;
    ArrayList items;

    /**
     * Filter entries from AppState, read in onCreateView and searched in bind for savings rows to
     * choose between internal-pay and plain-pay labels.
     */
    private ArrayList keyValues;
    /**
     * Shared by every pass of the account loop: a pass whose type id matches no account type
     * leaves the value from the previous account, or "" for the first.
     */
    String accountTypeDesc = "";

    /**
     * Handles the result of the details activity that onClick starts with request code 1; any
     * other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // Only an OK result is acted on, and then its extras must be present, since
                // getExtras() is dereferenced directly for both checks.
                if (resultCode == Activity.RESULT_OK) {
                    // Result 2 opens FragmentMakePayment through the slide menu and toggles the
                    // home activity's menu; result 3 only selects FragmentPayment in the slide
                    // menu without toggling.
                    if (data.getExtras().getInt("result") == 2) {
                        ((JimbaFragmentSlideMenu) getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).clickItemForClass(FragmentMakePayment.class);
                        ((ActivityHome) getActivity()).toggle();
                    } else if (data.getExtras().getInt("result") == 3) {
                        ((JimbaFragmentSlideMenu) getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; ids other than the two buttons fall through and do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_details:
                // The target class goes through FragmentFactory.resolveClass, so a class
                // registered there in place of ActivityAccountOverview is the one started.
                Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountOverview.class));
                // The id sent is the account id with the first balance's currency appended, e.g.
                // account id 1234 with currency EUR gives "1234EUR".
                intent.putExtra("accountId", selectedAccount.getAccountId() + selectedAccount.getBalance().get(0).getCurrency());
                intent.putExtra("fromDashboard", true);
                // Request code 1 is the case handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            // Same navigation as result 2 in onActivityResult: click the FragmentMakePayment menu
            // item, then toggle the home activity's menu.
            case R.id.button_payment:
                ((JimbaFragmentSlideMenu) getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).clickItemForClass(FragmentMakePayment.class);
                ((ActivityHome) getActivity()).toggle();
                break;
        }
    }

    /**
     * Builds every row once, at view creation, from the accounts and cards responses cached in
     * AppState; nothing here fetches data, so those responses must be loaded before this fragment
     * is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.title_my_accounts);

        View view = inflater.inflate(R.layout.fragment_account_overview, container, false);
        fragmentManager = getFragmentManager();
        // Read here once per view creation; bind later uses this list, not a fresh read from
        // AppState.
        keyValues = AppState.getInstance().getFilters();

        accountsList = (ListView) view.findViewById(R.id.list_accounts);
        accountsAdapter = new ItemAdapter(getActivity());

        accounts = AppState.getInstance().getAccountsResponse();

        TypeDescription obj;
        accountList = new ArrayList(AppState.getInstance().getAccountsResponse().getAccounts());
        int listSize = accountList.size();
        for (int i = 0; i < listSize; i++) {
            Card c;
            ArrayList properties;
            // Category string that decides both where availableAmount comes from and which row
            // kind is built further down.
            String category = BankingUtils.getAccountCategory(((Account) accountList.get(i)).getAccountTypeId());
            if (category == "cardAccount") {
                // For card accounts the available amount comes from the card that
                // BankingUtils.findCardByAccount returns; when it finds none, null properties are
                // passed to findTripletValue.
                Card card = BankingUtils.findCardByAccount((Account) accountList.get(i));
                if (card != null) {
                    properties = card.getAdditionalProperties();
                } else {
                    properties = null;
                }
            } else { //give back account additional properties.
                properties = ((Account) accountList.get(i)).getAdditionalProperties();
            }
            String availableAmount = BankingUtils.findTripletValue("availableAmount", properties);
            // The last change date always comes from the account's own properties, even for card
            // accounts.
            String lastChangeDate = BankingUtils.findTripletValue("lastChangeDate", (((Account) accountList.get(i)).getAdditionalProperties()));

            for (int y = 0; y < accounts.getAccountTypes().size(); y++) {
                obj = accounts.getAccountTypes().get(y);

                if (obj.getId() == ((Account) accountList.get(i)).getAccountTypeId()) {
                    String typeDescription = obj.getDescription();
                    break;
                }
            }
            // When the account's type id is among the response's account types, the description is
            // read from the account's own accTypeDesc property, not from the matched type; the
            // matched type only gates the lookup.
            for (int y = 0; y < accounts.getAccountTypes().size(); y++) {
                obj = accounts.getAccountTypes().get(y);
                if (obj.getId() == ((Account) accountList.get(i)).getAccountTypeId()) {
                    ArrayList accountProperties = accounts.getAccounts().get(i).getAdditionalProperties();
                    String result = BankingUtils.findTripletValue("accTypeDesc", accountProperties);
                    accountTypeDesc = result;
                    break;
                }
            }
            // One row per account in the six categories giro, loan, savings, foreignSavings,
            // goodMorning and cardAccount; an account in any other category gets no row. Every row
            // reads getBalance().get(0), so each account needs at least one balance entry.
            if (BankingUtils.getAccountCategory(((Account) accountList.get(i)).getAccountTypeId()).equals("giro")) {
                // Giro arguments: overdraft becomes the item's amountText, the last change date
                // its detail3 and the available amount its amount, which bind shows in amountView.
                accountsAdapter.addItem(new DashboardAccountItem(null, (Account) accountList.get(i), "giro", ((Account) accountList.get(i)).getAccountId(), accountTypeDesc, ((Account) accountList.get(i)).getAccountNumber(),
                        BankingUtils.findTripletValue("overdraft", ((Account)accountList.get(i)).getAdditionalProperties()), lastChangeDate, availableAmount,
                        ((Account) accountList.get(i)).getBalance().get(0).getCurrency(), ((Account) accountList.get(i)).getAuthorityType()));

            } else if (BankingUtils.getAccountCategory(((Account)accountList.get(i)).getAccountTypeId()).equals("loan")) {
                // The loan's total decides the amount text; with a total, it is shown formatted
                // with the currency, otherwise the amount is left empty for bind to fill in.
                String total = BankingUtils.findTripletValue("total", ((Account)accountList.get(i)).getAdditionalProperties());
                // A non-empty total must be a plain integer string, since Long.valueOf is applied
                // to it directly; e.g. total "250000" in EUR gives formatAmount(250000) followed
                // by " EUR".
                if (total.length() > 0) {
                    Long value = Long.valueOf(total);
                    String amount = BankingUtils.formatAmount(value);
                    total = amount + " "+((Account)accountList.get(i)).getBalance().get(0).getCurrency();

                    accountsAdapter.addItem(new DashboardAccountItem(null, (Account) accountList.get(i), "loan", ((Account) accountList.get(i)).getAccountId(), accountTypeDesc, ((Account) accountList.get(i)).getAccountNumber(), BankingUtils.findTripletValue("installment", ((Account)accountList.get(i)).getAdditionalProperties()),
                            BankingUtils.findTripletValue("annuityInstallmentDate", ((Account)accountList.get(i)).getAdditionalProperties()), total, ((Account) accountList.get(i)).getBalance().get(0).getCurrency(), ((Account) accountList.get(i)).getAuthorityType()));
                } else {
                    // The empty amount makes bind fall back to the first balance entry formatted
                    // with its currency.
                    accountsAdapter.addItem(new DashboardAccountItem(null, (Account) accountList.get(i), "loan", ((Account) accountList.get(i)).getAccountId(), accountTypeDesc, ((Account) accountList.get(i)).getAccountNumber(), BankingUtils.findTripletValue("installment",((Account)accountList.get(i)).getAdditionalProperties()),
                            BankingUtils.findTripletValue("annuityInstallmentDate",((Account)accountList.get(i)).getAdditionalProperties()), "", ((Account) accountList.get(i)).getBalance().get(0).getCurrency(), ((Account) accountList.get(i)).getAuthorityType()));
                }

            } else if (BankingUtils.getAccountCategory(((Account) accountList.get(i)).getAccountTypeId()).equals("savings")) {
                // Savings rows take interestRate as amountText and the instantBalance property,
                // not availableAmount, as the amount.
                accountsAdapter.addItem(new DashboardAccountItem(null, (Account) accountList.get(i), "savings", ((Account) accountList.get(i)).getAccountId(), accountTypeDesc, ((Account) accountList.get(i)).getAccountNumber(), BankingUtils.findTripletValue("interestRate",((Account)accountList.get(i)).getAdditionalProperties()),
                        lastChangeDate, BankingUtils.findTripletValue("instantBalance",((Account)accountList.get(i)).getAdditionalProperties()),  ((Account) accountList.get(i)).getBalance().get(0).getCurrency(), ((Account) accountList.get(i)).getAuthorityType()));

            } else if (BankingUtils.getAccountCategory(((Account) accountList.get(i)).getAccountTypeId()).equals("foreignSavings")){
                // foreignSavings and goodMorning rows are built with the same fields:
                // interestRate, last change date and available amount.
                accountsAdapter.addItem(new DashboardAccountItem(null, (Account) accountList.get(i), "foreignSavings", ((Account) accountList.get(i)).getAccountId(), accountTypeDesc, ((Account) accountList.get(i)).getAccountNumber(), BankingUtils.findTripletValue("interestRate", ((Account)accountList.get(i)).getAdditionalProperties()),
                        lastChangeDate, availableAmount,  ((Account) accountList.get(i)).getBalance().get(0).getCurrency(), ((Account) accountList.get(i)).getAuthorityType()));
            } else if (BankingUtils.getAccountCategory(((Account) accountList.get(i)).getAccountTypeId()).equals("goodMorning")){
                accountsAdapter.addItem(new DashboardAccountItem(null, (Account) accountList.get(i), "goodMorning", ((Account) accountList.get(i)).getAccountId(), accountTypeDesc, ((Account) accountList.get(i)).getAccountNumber(),  BankingUtils.findTripletValue("interestRate", ((Account)accountList.get(i)).getAdditionalProperties()),
                        lastChangeDate, availableAmount,  ((Account) accountList.get(i)).getBalance().get(0).getCurrency(), ((Account) accountList.get(i)).getAuthorityType()));
            } else if (BankingUtils.getAccountCategory(((Account) accountList.get(i)).getAccountTypeId()).equals("cardAccount")) {
                // Reset for each account so a card found for an earlier account is never attached
                // to this one.
                c = null;
                // Last card linked to the account, or the first linked one in state 3.
                for (Card cards : (ArrayList<Card>) AppState.getInstance().getCardsResponse().getCards()) {
                    // Only each card's first account id is compared, so every card in the cards
                    // response needs a non-empty account id list; a card linked to this account
                    // only at a later position is not matched.
                    if(cards.getAccountIds().get(0).equals(((Account) accountList.get(i)).getAccountId())) {
                        c = cards;
                        if (cards.getCardTypeId().longValue() == 3L) {
                            break;
                        }
                    }
                }
                // c stays null when no card's first account id matches this account. bind then
                // shows such rows without card details and with the pay button hidden.
                accountsAdapter.addItem(new DashboardAccountItem(c, (Account) accountList.get(i), "cardAccount", ((Account) accountList.get(i)).getAccountId(), accountTypeDesc, ((Account) accountList.get(i)).getAccountNumber(),
                        BankingUtils.findTripletValue("interestRate", ((Account)accountList.get(i)).getAdditionalProperties()), lastChangeDate, availableAmount,
                        ((Account) accountList.get(i)).getBalance().get(0).getCurrency(), ((Account) accountList.get(i)).getAuthorityType()));
            }

        }

        // Set after all rows are added, so the list renders the complete set on its first layout.
        accountsList.setAdapter(accountsAdapter);

        return view;
    }

    /**
     * Each resume checks AppState and, with no target card, may put a new FragmentPayment into
     * container_menu.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(AppState.getInstance().getTargetCard() == null){
            // Page indexes 1 and 3 open the same FragmentPayment; index 2 and any other index
            // leave container_menu as it is.
            if (AppState.getInstance().getPageIndex() == 1) {
                FragmentPayment fragment = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, (Bundle) null);
                // Replace, tagged with the fragment's canonical class name, so each qualifying
                // resume swaps in a fresh instance instead of stacking another on top.
                fragmentManager.beginTransaction().replace(R.id.container_menu, fragment, fragment.getClass().getCanonicalName()).commit();
            } else if(AppState.getInstance().getPageIndex() == 2){
                // page 2 opens nothing here
            }
            else if(AppState.getInstance().getPageIndex() == 3){
                FragmentPayment fragment = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, (Bundle) null);
                fragmentManager.beginTransaction().replace(R.id.container_menu, fragment, fragment.getClass().getCanonicalName()).commit();
            }
        }
    }

    /**
     * One list row for an account. The fields hold what onCreateView chose for it, and the holder
     * below reads them on bind.
     */
    public final class DashboardAccountItem extends LayoutItem{

        final FragmentDashboard dashboard = FragmentDashboard.this;
        Card card;
        Account account;
        /**
         * The constructor maps its arguments onto these: id to accountNumber, detail1 to
         * typeDescription, detail2 to detail2, detail2Text to amountText, detail3 to detail3 and
         * detail3Text to amount. For a giro row that is the account id, accTypeDesc, account
         * number, overdraft, last change date and available amount.
         */
        private String type, accountNumber, typeDescription, detail2, amountText, detail3, amount, currency, ownership;
        private Context context;


        /**
         * Stores its arguments as given; no field is checked or defaulted here, so bind sees any
         * null passed in.
         */
        public DashboardAccountItem(Card c, Account o, String t, String id, String detail1, String detail2, String detail2Text, String detail3, String detail3Text, String selectedCurrency, String authorityType) {
            this.card = c;
            this.account = o;
            this.type = t;
            this.accountNumber = id;
            this.typeDescription = detail1;
            this.detail2 = detail2;
            this.amountText = detail2Text;
            this.detail3 = detail3;
            this.amount = detail3Text;
            this.currency = selectedCurrency;
            this.ownership = authorityType;

        }

        /**
         * Keeps the context the list supplies for this row, then leaves building the row view to
         * LayoutItem.getView.
         */
        @Override
        public final View getView(Context context, View convertView, ViewGroup parent) {
            this.context = context;
            return super.getView(context, convertView, parent);
        }

        /**
         * Reports every dashboard row as enabled.
         */
        @Override
        public final boolean isEnabled() {
            return true;
        }

        @Override
        protected final int getLayoutId() {
            return R.layout.item_account_with_options;
        }

        @Override
        protected final LayoutItem.ViewHolder createHolder() {
            return new AccountItemViewHolder();
        }

        /**
         * Holds the looked-up views of one row and rewrites them on each bind for whichever
         * DashboardAccountItem it is given.
         */
        final class AccountItemViewHolder implements LayoutItem.ViewHolder{

            TextView  add1ValueView,
                    add2LabelView, add2ValueView, jrLabelView, jrValueView, jr1LabelView, jr1ValueView,
                    accountNameView, ibanView, accountNumberView, amountView;
            private TextView add1LabelView;
            Button detailsButton, payment2Button, paymentButton;
            RelativeLayout itemLayout, additionalLayout;
            View dividerView, jrDividerView, jr1DividerView;
            /**
             * accountId, accountType and currencyCode mirror the last bound item: accountType is
             * set early in bind, the other two at its end.
             */
            String accountId;
            String accountType;
            String currencyCode;
            /**
             * Reference to the item that created this holder; bind works on the item passed to it,
             * which can be a different one.
             */
            final DashboardAccountItem section = DashboardAccountItem.this;


            /**
             * Looks up every view of the row once, so bind only sets text and visibility on the
             * stored references.
             */
            @Override
            public final void initViews(View convertView) {
                additionalLayout = (RelativeLayout) convertView.findViewById(R.id.layout_additional_details);
                itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_account);

                dividerView = convertView.findViewById(R.id.divider12);
                add1LabelView = (TextView) convertView.findViewById(R.id.text_add1);
                add1ValueView = (TextView) convertView.findViewById(R.id.text_add1_value);
                add2LabelView = (TextView) convertView.findViewById(R.id.text_add2);
                add2ValueView = (TextView) convertView.findViewById(R.id.text_add2_value);
                jrDividerView = convertView.findViewById(R.id.divider12JR);
                jrLabelView = (TextView) convertView.findViewById(R.id.text_add2JR);
                jrValueView = (TextView) convertView.findViewById(R.id.text_add2_valueJR);
                jr1DividerView = convertView.findViewById(R.id.divider12JR1);
                jr1LabelView = (TextView) convertView.findViewById(R.id.text_add2JR1);
                jr1ValueView = (TextView) convertView.findViewById(R.id.text_add2_valueJR1);

                accountNameView = (TextView) convertView.findViewById(R.id.text_account_name);
                ibanView = (TextView) convertView.findViewById(R.id.text_iban);
                accountNumberView = (TextView) convertView.findViewById(R.id.text_account1);
                amountView = (TextView) convertView.findViewById(R.id.text_account_amount);

                detailsButton = (Button) convertView.findViewById(R.id.button_details);
                paymentButton = (Button) convertView.findViewById(R.id.button_payment);
                payment2Button = (Button) convertView.findViewById(R.id.button_payment2);
            }

            @Override
            public final void bind(LayoutItem item) {
                DashboardAccountItem dai = (DashboardAccountItem) item;
                int px;
                float dp = 10f;
                Resources r = getResources();
                // Converts 10 dp to pixels with the screen density, e.g. density 2.0 gives 20 px,
                // used as equal padding on all four sides.
                px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
                // OWNER gets the plain cell background and any other non-null value the marked
                // one; with null ownership neither background nor padding is set, so the row keeps
                // its earlier look.
                if (dai.ownership != null) {
                    if (dai.ownership.equals("OWNER")) {
                        itemLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cell_account_acc));
                        itemLayout.setPadding(px, px, px, px);
                    } else {
                        itemLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cell_account_acc_marked));
                        itemLayout.setPadding(px, px, px, px);
                    }
                }

                accountType = dai.type;

                //Check account type
                if(dai.type.equals("giro")){
                    // Giro rows start with both buttons visible and the plain pay label; only a
                    // non-RSD currency changes the label below.
                    paymentButton.setVisibility(View.VISIBLE);
                    detailsButton.setVisibility(View.VISIBLE);
                    paymentButton.setText(R.string.action_pay);

                    // Non-RSD giro rows get the exchange-pay label. The button is hidden but keeps
                    // its space when the currency is not in getCurrencyCodes(). Here a null
                    // dai.ownership takes the owner path.
                    if (!dai.account.getBalance().get(0).getCurrency().equalsIgnoreCase("RSD")) {
                        paymentButton.setText(R.string.action_exchange_pay);
                        if (!BankingUtils.getCurrencyCodes().contains(dai.account.getBalance().get(0).getCurrency())) {
                            paymentButton.setVisibility(View.INVISIBLE);
                        }
                        additionalLayout.setVisibility(View.VISIBLE);
                        jrDividerView.setVisibility(View.VISIBLE);
                        jrLabelView.setVisibility(View.VISIBLE);
                        jrValueView.setVisibility(View.VISIBLE);

                        if (dai.ownership != null && !dai.ownership.equals("OWNER")) {
                            jrLabelView.setText(R.string.account_owner);
                            jrValueView.setText(BankingUtils.findTripletValue("OwnerName", dai.account.getAdditionalProperties()));
                            paymentButton.setText(R.string.action_exchange_pay);
                        } else {
                            paymentButton.setText(R.string.action_exchange_pay);
                            jrLabelView.setVisibility(View.GONE);
                            jrValueView.setVisibility(View.GONE);
                            jrDividerView.setVisibility(View.GONE);
                        }

                        add2LabelView.setText(R.string.reserved_funds);
                        add2ValueView.setText(BankingUtils.findTripletValue("reservedFunds", dai.account.getAdditionalProperties()));

                        long value = dai.account.getBalance().get(0).getAmount();
                        String amount = BankingUtils.formatAmount(value);
                        add1LabelView.setText(R.string.account_balance);
                        add1ValueView.setText(amount);
                    }
                    // Runs for every giro row, RSD or not, so the detail views set in the non-RSD
                    // block above are set again here; from that block only the pay button's text
                    // and visibility last.
                    add1LabelView.setText(R.string.account_loan_details_installment_title);
                    additionalLayout.setVisibility(View.VISIBLE);
                    jrDividerView.setVisibility(View.VISIBLE);
                    jrLabelView.setVisibility(View.VISIBLE);
                    jrValueView.setVisibility(View.VISIBLE);
                    ibanView.setText(R.string.account_details_iban_title);

                    // With null ownership the owner row stays visible and keeps whatever text it
                    // had before.
                    if (dai.ownership != null) {
                        if (!dai.ownership.equals("OWNER")) {
                            jrLabelView.setText(R.string.account_owner);
                            jrValueView.setText(BankingUtils.findTripletValue("OwnerName", dai.account.getAdditionalProperties()));
                        } else {
                            jrLabelView.setVisibility(View.GONE);
                            jrValueView.setVisibility(View.GONE);
                            jrDividerView.setVisibility(View.GONE);
                        }
                    }
                    add2LabelView.setText(R.string.reserved_funds);
                    add2ValueView.setText(BankingUtils.findTripletValue("reservedFunds", dai.account.getAdditionalProperties()));
                    // The first balance entry's amount, formatted by BankingUtils.formatAmount,
                    // becomes the row's balance value.
                    long value = dai.account.getBalance().get(0).getAmount();

                    String amount = BankingUtils.formatAmount(value);
                    add1LabelView.setText(R.string.account_balance);
                    add1ValueView.setText(amount);


                } else if(dai.type.equals("loan")){
                    // Loan rows never show a pay button: the main one stays invisible but keeps
                    // its space, and the second one is removed from the layout.
                    paymentButton.setVisibility(View.INVISIBLE);
                    detailsButton.setVisibility(View.VISIBLE);
                    paymentButton.setText(R.string.account_loan_pay);
                    payment2Button.setVisibility(View.GONE);


                    ibanView.setText(R.string.account_details_iban_title);
                    add1LabelView.setText(R.string.account_loan_details_installment_title);

                    additionalLayout.setVisibility(View.VISIBLE);
                    jrDividerView.setVisibility(View.VISIBLE);
                    jrLabelView.setVisibility(View.VISIBLE);
                    jrValueView.setVisibility(View.VISIBLE);

                    ibanView.setText(R.string.account_details_iban_title);
                    // Same ownership rule as the other branches: non-owners see the owner name
                    // from the OwnerName property, owners lose the owner row, and null ownership
                    // changes nothing.
                    if (dai.ownership != null) {
                        if (!dai.ownership.equals("OWNER")) {
                            jrLabelView.setText(R.string.account_owner);
                            jrValueView.setText(BankingUtils.findTripletValue("OwnerName", dai.account.getAdditionalProperties()));
                        } else {
                            jrLabelView.setVisibility(View.GONE);
                            jrValueView.setVisibility(View.GONE);
                            jrDividerView.setVisibility(View.GONE);
                        }
                    }
                    add2LabelView.setText(R.string.reserved_funds);
                    add2ValueView.setText(BankingUtils.findTripletValue("reservedFunds", dai.account.getAdditionalProperties()));

                    long value2 = dai.account.getBalance().get(0).getAmount();
                    String amount2 = BankingUtils.formatAmount(value2);
                    // The balance label and formatted first-balance amount replace the installment
                    // title set above; the installment itself reaches the screen through
                    // amountText only when another step writes it.
                    add1LabelView.setText(R.string.account_balance);
                    add1ValueView.setText(amount2);

                } else if(dai.type.equals("card")){
                    paymentButton.setVisibility(View.VISIBLE);
                    detailsButton.setVisibility(View.VISIBLE);
                    paymentButton.setText(R.string.account_loan_pay);

                    ibanView.setText(R.string.card_number);
                    add1LabelView.setText(R.string.account_loan_details_installment_title);

                    additionalLayout.setVisibility(View.VISIBLE);
                    jrDividerView.setVisibility(View.VISIBLE);
                    jrLabelView.setVisibility(View.VISIBLE);
                    jrValueView.setVisibility(View.VISIBLE);

                    ibanView.setText(R.string.account_details_iban_title);
                    if (dai.ownership != null) {
                        if (!dai.ownership.equals("OWNER")) {
                            jrLabelView.setText(R.string.account_owner);
                            jrValueView.setText(BankingUtils.findTripletValue("OwnerName", dai.account.getAdditionalProperties()));
                        } else {
                            jrLabelView.setVisibility(View.GONE);
                            jrValueView.setVisibility(View.GONE);
                            jrDividerView.setVisibility(View.GONE);
                        }
                    }
                    add2LabelView.setText(R.string.reserved_funds);
                    add2ValueView.setText(BankingUtils.findTripletValue("reservedFunds", dai.account.getAdditionalProperties()));

                    long value2 = dai.account.getBalance().get(0).getAmount();
                    String amount2 = BankingUtils.formatAmount(value2);
                    add1LabelView.setText(R.string.account_balance);
                    add1ValueView.setText(amount2);

                }else if(dai.type.equals("foreignSavings")){
                    // Account type id 10 makes the exchange-pay button invisible but keep its
                    // space; any other foreignSavings type shows it. The second pay button is
                    // removed either way.
                    if ((int) dai.account.getAccountTypeId().longValue() == 10) {
                        payment2Button.setVisibility(View.GONE);
                        paymentButton.setVisibility(View.INVISIBLE);
                        paymentButton.setText(R.string.action_exchange_pay);
                    } else {
                        payment2Button.setVisibility(View.GONE);
                        paymentButton.setVisibility(View.VISIBLE);
                        paymentButton.setText(R.string.action_exchange_pay);
                    }
                    additionalLayout.setVisibility(View.VISIBLE);
                    jrDividerView.setVisibility(View.VISIBLE);
                    jrLabelView.setVisibility(View.VISIBLE);
                    jrValueView.setVisibility(View.VISIBLE);
                    ibanView.setText(R.string.account_details_iban_title);

                    // Non-owners get the internal-pay label in place of exchange pay. With null
                    // ownership the exchange-pay label set above stays and the owner row stays
                    // visible with its earlier text.
                    if (dai.ownership != null) {
                        if (!dai.ownership.equals("OWNER")) {
                            jrLabelView.setText(R.string.account_owner);
                            jrValueView.setText(BankingUtils.findTripletValue("OwnerName", dai.account.getAdditionalProperties()));
                            paymentButton.setText(R.string.payment_internal_pay);
                        } else {
                            paymentButton.setText(R.string.action_exchange_pay);
                            jrLabelView.setVisibility(View.GONE);
                            jrValueView.setVisibility(View.GONE);
                            jrDividerView.setVisibility(View.GONE);
                        }
                    }
                    add2LabelView.setText(R.string.reserved_funds);
                    add2ValueView.setText(BankingUtils.findTripletValue("reservedFunds", dai.account.getAdditionalProperties()));

                    long value = dai.account.getBalance().get(0).getAmount();
                    String amount = BankingUtils.formatAmount(value);
                    add1LabelView.setText(R.string.account_balance);
                    add1ValueView.setText(amount);

                } else if(dai.type.equals("cardAccount")){
                    // Card-account rows show the card number in add1 and the card name in add2,
                    // and decide the pay buttons from the linked card's state.
                    paymentButton.setVisibility(View.VISIBLE);
                    paymentButton.setText(R.string.card_pay);
                    detailsButton.setVisibility(View.VISIBLE);
                    ibanView.setText(R.string.account_details_iban_title);
                    additionalLayout.setVisibility(View.VISIBLE);
                    add1LabelView.setText(R.string.card_number);
                    payment2Button.setVisibility(View.GONE);



                    // Writes the card number into the item itself. It is shown in add1ValueView
                    // after all branches have run, so a later bind of the same item shows it too.
                    // Without a linked card the number is left empty.
                    dai.amountText = dai.card != null ? dai.card.getCardNumber() : "";
                    // A card whose type id resolves to the inactive state shows the second pay
                    // button only for type ids 7 and 10; for any other inactive type it hides
                    // both.
                    if (dai.card != null && BankingUtils.resolveState((int) dai.card.getCardTypeId().longValue()) == BankingUtils.stateInactive) {
                        if(dai.card.getCardTypeId() == 7 || dai.card.getCardTypeId() == 10){
                            payment2Button.setVisibility(View.VISIBLE);
                            payment2Button.setText(R.string.card_pay2);
                        } else {
                            paymentButton.setVisibility(View.INVISIBLE);
                            payment2Button.setVisibility(View.GONE);
                        }

                    }

                    // Decided after the inactive check, so this alone sets the main pay button:
                    // visible only for a linked card in the active state, invisible otherwise,
                    // including when no card is linked.
                    if (dai.card != null && BankingUtils.resolveState((int) dai.card.getCardTypeId().longValue()) == BankingUtils.stateActive) {
                        paymentButton.setVisibility(View.VISIBLE);
                    } else {
                        paymentButton.setVisibility(View.INVISIBLE);
                    }

                    dividerView.setVisibility(View.VISIBLE);
                    add2LabelView.setVisibility(View.VISIBLE);
                    add2ValueView.setVisibility(View.VISIBLE);
                    // The owner row is always hidden for card accounts, whatever the ownership,
                    // unlike the other account types.
                    jrDividerView.setVisibility(View.GONE);
                    jrLabelView.setVisibility(View.GONE);
                    jrValueView.setVisibility(View.GONE);

                    add2LabelView.setText(R.string.card_name);
                    String stringToBold1 = getResources().getString(R.string.card_available_balance);
                    jrLabelView.setText(stringToBold1.toUpperCase());

                    // Without a linked card, the card name and card available amount are empty
                    // strings instead of values read from card properties.
                    String cardName = dai.card != null ? BankingUtils.findTripletValue("cardName", dai.card.getAdditionalProperties()) : "";
                    String cardAmount = dai.card != null ? BankingUtils.findTripletValue("availableAmount", dai.card.getAdditionalProperties()) : "";
                    add2ValueView.setText(cardName);
                    jrValueView.setText(cardAmount);


                } else if(dai.type.equals("savings")){
                    // Invisible first, so an owned EUR savings row ends with no visible pay
                    // button.
                    paymentButton.setVisibility(View.INVISIBLE);
                    // Owned EUR savings keep the pay button invisible. The loop over scheduled
                    // payments only changes its text. Every other savings row shows the button.
                    // A null dai.ownership counts as not owned.
                    if (dai.currency.equals("EUR") && "OWNER".equals(dai.ownership)){
                        for (int i = 0; i < AppState.getInstance().getScheduledPayments().size(); i++) {
                            if (dai.account.getAccountTypeId().equals(AppState.getInstance().getScheduledPayments().get(i))) {
                                paymentButton.setVisibility(View.INVISIBLE);
                                paymentButton.setText(R.string.payment_exchange_pay);
                            }
                        }
                    } else {

                        boolean containsFavoriteAccount = false;
                        // keyValues is the filter list read in onCreateView. Any entry whose value
                        // equals this item's id switches the label to internal pay. Otherwise the
                        // plain pay label is shown.
                        for (KeyValue favacc : (ArrayList<KeyValue>) keyValues) {
                            if (favacc.getValue().equals(dai.accountNumber)) {
                                containsFavoriteAccount = true;
                                break;
                            }
                        }
                        if (containsFavoriteAccount) {
                            paymentButton.setText(R.string.payment_internal_pay);
                        } else {
                            paymentButton.setText(R.string.action_pay);
                        }
                        paymentButton.setVisibility(View.VISIBLE);
                    }

                    // Same detail rows as the other account types: IBAN title, owner row by
                    // ownership, reserved funds and formatted balance.
                    detailsButton.setVisibility(View.VISIBLE);
                    ibanView.setText(R.string.account_details_iban_title);
                    additionalLayout.setVisibility(View.VISIBLE);
                    jrDividerView.setVisibility(View.VISIBLE);
                    jrLabelView.setVisibility(View.VISIBLE);
                    jrValueView.setVisibility(View.VISIBLE);
                    ibanView.setText(R.string.account_details_iban_title);
                    if (dai.ownership != null) {
                        if (!dai.ownership.equals("OWNER")) {
                            jrLabelView.setText(R.string.account_owner);
                            jrValueView.setText(BankingUtils.findTripletValue("OwnerName", dai.account.getAdditionalProperties()));
                        } else {
                            jrLabelView.setVisibility(View.GONE);
                            jrDividerView.setVisibility(View.GONE);
                            jrValueView.setVisibility(View.GONE);
                        }
                    }

                    add2LabelView.setText(R.string.reserved_funds);
                    add2ValueView.setText(BankingUtils.findTripletValue("reservedFunds", dai.account.getAdditionalProperties()));

                    long value = dai.account.getBalance().get(0).getAmount();
                    String amount = BankingUtils.formatAmount(value);
                    add1LabelView.setText(R.string.account_balance);
                    add1ValueView.setText(amount);
                } else if(dai.type.equals("goodMorning")){
                    // No detail rows of its own; a reused row keeps none of the controls and
                    // values that it showed for another account.
                    paymentButton.setVisibility(View.VISIBLE);
                    paymentButton.setText(R.string.action_pay);
                    payment2Button.setVisibility(View.GONE);
                    detailsButton.setVisibility(View.VISIBLE);
                    additionalLayout.setVisibility(View.GONE);
                }


                // These lines run for every type.
                accountNameView.setText(dai.typeDescription);
                accountNumberView.setText(dai.detail2);

                // Applied after the branches so the card number written into amountText replaces
                // add1's value only for card-account rows.
                if (dai.type.equals("cardAccount")) {
                    add1ValueView.setText(dai.amountText);
                }

                // detail3 is written only into a hidden add2 value view, so a value that a branch
                // put in a visible add2 is not replaced.
                if (add2ValueView.getVisibility() != View.VISIBLE) {
                    add2ValueView.setText(dai.detail3);
                }
                // Shows the amount chosen in onCreateView; an empty one is replaced by the first
                // balance entry, e.g. amount 1500 in RSD gives formatAmount(1500) followed by "
                // RSD".
                amountView.setText(dai.amount);
                if (dai.amount.equals("")) {
                    long value = dai.account.getBalance().get(0).getAmount();
                    String amount = BankingUtils.formatAmount(value);

                    String currencySelected = dai.account.getBalance().get(0).getCurrency();
                    amountView.setText(amount + " " + currencySelected);

                }

                // New listeners on each bind tie every button to the current item and holder, so a
                // row reused for another account never acts on the old one.
                detailsButton.setOnClickListener(new DashboardItemClickListener(this,dai));
                payment2Button.setOnClickListener(new PaymentClickListener(this, dai));
                paymentButton.setOnClickListener(new PayButtonClickListener(this, dai));
                // Saved last so the holder's fields describe the item that was just bound.
                accountId = dai.accountNumber;
                currencyCode = dai.currency;

            }

        }

    }

}
