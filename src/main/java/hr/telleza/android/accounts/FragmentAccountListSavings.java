/*
 * Builds the savings-account screen from the accounts response cached in AppState: onCreateView
 * keeps only accounts whose category is "savings", finds a type description for each, and wraps
 * each one in an AccountListItem row inside an ItemAdapter. Each row's ViewHolder fills in the
 * name, number and balance, then decides whether the payment button shows and with which label.
 * The filters list, read in onCreateView, is shared with the row binding, so rows depend on the
 * view having been created first. onResume may swap the menu container for a payment fragment,
 * depending on AppState's page index.
 */
package hr.telleza.android.accounts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.utils.AppState;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;

import java.util.ArrayList;

public class FragmentAccountListSavings extends Fragment {
    private ListView accountList;
    private ItemAdapter adapter;
    /**
     * The cached response supplies both the accounts and the account-type table used to look up
     * descriptions.
     */
    GetAccounts accounts;

    /**
     * Filter entries whose values are compared with account ids in bind to decide whether a
     * non-EUR account gets the internal-payment button.
     */
    private ArrayList<KeyValue> keyValues;

    //Navigation
    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.title_account_savings);
        final View view = inflater.inflate(R.layout.fragment_account_overview, container, false);
        //Navigation
        fragmentManager = getFragmentManager();

        // Re-read each time the view is created, so rows bound later see the filters from the
        // latest onCreateView.
        keyValues = AppState.getInstance().getFilters();

        accountList = (ListView) view.findViewById(R.id.list_accounts);
        adapter = new ItemAdapter(getActivity());
        accounts = AppState.getInstance().getAccountsResponse();
        // The count is read once, and the list is assumed to be non-null.
        int size = accounts.getAccounts().size();
        for(int i = 0; i < size; i++ ) {
            // The category comes from the account type id alone, and only accounts whose category
            // equals "savings" become rows.
            if( BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()).equals("savings")) {
                // Only the first balance entry is used: the formatted amount, one space, then its
                // currency, such as the formatted amount followed by " EUR". An account with no
                // balance entries makes get(0) throw.
                String amount = BankingUtils.formatAmount(accounts.getAccounts().get(i).getBalance().get(0).getAmount()) + " " +accounts.getAccounts().get(i).getBalance().get(0).getCurrency();
                String lastChangeDate = BankingUtils.findTripletValue( "lastChangeDate", accounts.getAccounts().get(i).getAdditionalProperties());
                // Stays empty when no account type matches, so the row then falls back to an empty
                // name unless accTypeDesc is set.
                String typeDescription = "";
                // A linear search over the account types in which the first matching id wins.
                for(int j = 0; j <accounts.getAccountTypes().size(); j++)
                {
                    if(accounts.getAccountTypes().get(j).getId() == accounts.getAccounts().get(i).getAccountTypeId()) {
                        typeDescription = accounts.getAccountTypes().get(j).getDescription();
                        break;
                    }
                }
                // The type is fixed to "savings", and the interest rate and last change date are
                // taken from the account's additional properties.
                adapter.addItem( new AccountListItem(accounts.getAccounts().get(i), "savings" ,accounts.getAccounts().get(i).getAccountId(), typeDescription, accounts.getAccounts().get(i).getAccountNumber(),BankingUtils.findTripletValue("interestRate", accounts.getAccounts().get(i).getAdditionalProperties()) , lastChangeDate , amount ,accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));
            }
        }

        accountList.setAdapter( adapter );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page index 1 opens the domestic payment screen and 3 opens the own-accounts payment
        // screen; 2 and any other value leave this list showing.
        if(AppState.getInstance().getPageIndex() == 1){
            // Created through the factory with no arguments and tagged with its canonical class
            // name, so it can be found again by tag.
            FragmentPayment fragment = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, null);
            fragmentManager.beginTransaction().replace(
                    R.id.container_menu, fragment, fragment.getClass().getCanonicalName()).commit();
        }else if(AppState.getInstance().getPageIndex() == 2){

        }else if(AppState.getInstance().getPageIndex() == 3){
            // Written fully qualified because it shares the simple name FragmentPayment with the
            // domestic class imported above.
            hr.telleza.android.payment.ownaccounts.FragmentPayment fragment = (hr.telleza.android.payment.ownaccounts.FragmentPayment) FragmentFactory.getInstance().createFragment(hr.telleza.android.payment.ownaccounts.FragmentPayment.class, null);
            fragmentManager.beginTransaction().replace(
                    R.id.container_menu, fragment, fragment.getClass().getCanonicalName()).commit();
        }
    }

    /**
     * A row model that holds display strings already formatted in onCreateView, plus the raw
     * Account for property lookups during binding.
     */
    public final class AccountListItem extends LayoutItem {
        private Context context;
        private String type;
        private String typeDescription;
        private String interestRate;
        private String number;
        private String lastChangeDate;
        private String balance;
        String currency;
        String accountId;
        Account account;
        final FragmentAccountListSavings fragment = FragmentAccountListSavings.this;


        public AccountListItem( Account account, String type, String accountId, String typeDescription, String accNumber, String interestRate,  String lastChangeDate, String amount, String currency ) {
            this.account = account;
            this.type = type;
            this.accountId = accountId;
            this.typeDescription = typeDescription;
            this.number = accNumber;
            this.interestRate = interestRate;
            this.lastChangeDate = lastChangeDate;
            this.balance = amount;
            this.currency = currency;
        }



        @Override
        public final View getView( Context context, View convertView, ViewGroup list ) {
            // The context is kept on the item before the base class builds or reuses the row view.
            this.context = context;
            return super.getView( context, convertView, list );
        }
        @Override
        public final boolean isEnabled() {
            return true;
        }


        @Override
        protected final int getLayoutId() {
            return R.layout.item_account_with_options;
        }

        @Override
        protected final ViewHolder createHolder() {
            return new ViewHolder();
        }

        final class ViewHolder implements LayoutItem.ViewHolder {
            final AccountListItem item = AccountListItem.this;
            String amountText;
            TextView nameView, amountView, numberView, ibanView;
            Button detailsButton, paymentButton;

            @Override
            public final void initViews( View convertView ) {
                nameView = (TextView) convertView.findViewById(R.id.text_account_name);
                ibanView = (TextView) convertView.findViewById(R.id.text_iban);
                numberView = (TextView) convertView.findViewById(R.id.text_account1);
                amountView = (TextView) convertView.findViewById(R.id.text_account_amount);
                detailsButton = (Button) convertView.findViewById(R.id.button_details);
                paymentButton = (Button) convertView.findViewById(R.id.button_payment);
            }


            @Override
            public final void bind( LayoutItem item ) {
                final AccountListItem i = (AccountListItem) item;

                // The button starts hidden; only the currency checks further down make it visible.
                paymentButton.setVisibility(View.INVISIBLE);

                if(i.type.equals("giro"))
                {

                }else if(i.type.equals("loan"))
                {

                }

                ibanView.setText(R.string.account_details_iban_title);
                // The row name prefers the account's own accTypeDesc property and falls back to
                // the type description found in onCreateView.
                String accDisc =  BankingUtils.findTripletValue("accTypeDesc", i.account.getAdditionalProperties());
                if(!accDisc.equals("") && (accDisc != null))
                {
                    nameView.setText(accDisc);
                }else
                {
                    nameView.setText(i.typeDescription);
                }


                numberView.setText(i.number);
                amountView.setText(i.balance);



                // Both listeners get the holder and the bound item, so a click can act on this
                // row's account.
                detailsButton.setOnClickListener(new SavingsDetailsClickListener2(this, i));

                paymentButton.setOnClickListener(new SavingsPayClickListener(this, i));

                // EUR accounts offer exchange payment, others internal payment when their id is among the filters
                if(i.currency.equals("EUR"))
                {
                    // For EUR accounts the button becomes visible with the exchange label when the
                    // account type id equals any scheduled-payments entry. The loop does not
                    // break, so extra matches only repeat the same settings, and with no match the
                    // button stays hidden from the earlier step.
                    for(int j = 0; j < AppState.getInstance().getScheduledPayments().size(); j++)
                    {
                        if(i.account.getAccountTypeId().equals(AppState.getInstance().getScheduledPayments().get(j)))
                        {
                            paymentButton.setVisibility(View.VISIBLE);
                            paymentButton.setText(R.string.payment_exchange_pay);
                        }

                    }
                }else {
                    // The loop sets stop as soon as one filter value equals this row's account id,
                    // for example a filter whose value matches accountId.
                    boolean stop = false;
                    for (KeyValue kv : keyValues) {
                        if (kv.getValue().equals(i.accountId)) {
                            stop = true;
                            break;
                        }
                    }
                    if (stop) {
                        paymentButton.setVisibility(View.VISIBLE);
                        paymentButton.setText(R.string.payment_internal_pay);
                    }else
                    {
                        // Hidden explicitly when no filter value matches the account id.
                        paymentButton.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }
    }
}
