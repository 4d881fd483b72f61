/*
 * Builds a list of the accounts in the shared AppState accounts response that BankingUtils puts in
 * the "loan" category, with no authority-type test. onCreateView takes each loan's formatted
 * balance with its currency, its installment, its annuity installment date and its type
 * description, and passes them to a LoanAccountItem in an ItemAdapter. Each row's LoanItemHolder
 * shows the type description as the title, the account number beneath it and the balance as the
 * amount, and always keeps the pay button invisible. onResume uses the fragment manager stored in
 * onCreateView to swap in a payment fragment according to the AppState page index.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

/**
 * Fragment for loan accounts. It has no activity-result handling, unlike the giro lists.
 */
public class FragmentAccountListLoan extends Fragment{
	
    private ListView listView;
    private ItemAdapter adapter;
    private FragmentManager fragmentManager;

    GetAccounts accounts;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    	
    	getActivity().setTitle(R.string.title_account_loans);
        final View view = inflater.inflate(R.layout.fragment_account_overview, container, false);

        // Kept in a field so onResume can start transactions with it.
        fragmentManager = getFragmentManager();
        listView = (ListView)view.findViewById(R.id.list_accounts);
        adapter = new ItemAdapter(getActivity());
        
        // AppState must already hold a response with an account list, since size() is called on it
        // immediately.
        accounts = AppState.getInstance().getAccountsResponse();
        int len = accounts.getAccounts().size();
        for(int i = 0; i<len; i++){
        	// Category alone decides inclusion, so a loan is listed whatever its authority type.
        	if(BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()).equals("loan")){
            	String amount = BankingUtils.formatAmount(accounts.getAccounts().get(i).getBalance().get(0).getAmount());
            	// The amount is the formatted first balance, a space, then that balance's currency
            	// code, so the header needs no separate currency view. Each listed loan therefore
            	// needs at least one balance entry.
            	amount = amount + " " + accounts.getAccounts().get(i).getBalance().get(0).getCurrency();
            	String noticeOfPayment = BankingUtils.findTripletValue("lastChangeDate", accounts.getAccounts().get(i).getAdditionalProperties());
            	// Stays empty when no account type has an equal id. Otherwise the first match wins
            	// and the loop stops there.
            	String accName = "";
            	for(int j = 0; j<accounts.getAccountTypes().size(); j++){
            		if(accounts.getAccountTypes().get(j).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()){
            			accName = accounts.getAccountTypes().get(j).getDescription();
            			break;
            		}
            	}
            	// length() is called on the lookup result, so findTripletValue must return a
            	// non-null string for the remaining key. Both paths then add an item built from
            	// the same arguments.
            	if(BankingUtils.findTripletValue("remaining", accounts.getAccounts().get(i).getAdditionalProperties()).length()>0){
            		// Argument order follows the constructor: the account id fills iban, accName
            		// fills typeDescription, the account number fills accountName, and the amount
            		// string fills remaining.
            		adapter.addItem(new LoanAccountItem((accounts.getAccounts().get(i)), "loan", accounts.getAccounts().get(i).getAccountId(), accName, accounts.getAccounts().get(i).getAccountNumber(),
            				BankingUtils.findTripletValue("installment", accounts.getAccounts().get(i).getAdditionalProperties()), BankingUtils.findTripletValue("annuityInstallmentDate", accounts.getAccounts().get(i).getAdditionalProperties()), amount, accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));
            	}else {
            		adapter.addItem(new LoanAccountItem((accounts.getAccounts().get(i)), "loan", accounts.getAccounts().get(i).getAccountId(), accName, accounts.getAccounts().get(i).getAccountNumber(),
            				BankingUtils.findTripletValue("installment", accounts.getAccounts().get(i).getAdditionalProperties()), BankingUtils.findTripletValue("annuityInstallmentDate", accounts.getAccounts().get(i).getAdditionalProperties()), amount, accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));
            	}
        	}
        }
        // When no loan is found, the list shows no rows.
        listView.setAdapter(adapter);

        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Index 1 replaces container_menu with the payment.domestic FragmentPayment, and index 3
        // with the payment.ownaccounts one, each tagged with its canonical class name. Any other
        // index leaves the screen unchanged, and the check repeats on every resume.
        if (AppState.getInstance().getPageIndex() == 1) {
            // go to MAKE PAYMENT screen
            FragmentPayment f = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, null);
            fragmentManager.beginTransaction()
                .replace(R.id.container_menu, f, f.getClass().getCanonicalName())
                .commit();
            
        } else if (AppState.getInstance().getPageIndex() == 2) {
            // page 2 opens nothing from here
        } else if (AppState.getInstance().getPageIndex() == 3) {
            // Fully qualified because the imported domestic FragmentPayment has the same simple
            // name.
            hr.telleza.android.payment.ownaccounts.FragmentPayment f = (hr.telleza.android.payment.ownaccounts.FragmentPayment) FragmentFactory.getInstance().createFragment(hr.telleza.android.payment.ownaccounts.FragmentPayment.class, null);
            fragmentManager.beginTransaction()
                .replace(R.id.container_menu, f, f.getClass().getCanonicalName())
                .commit();
        }
    }
    
    /**
     * Row model for one loan. Its field names differ from what they hold: accountName holds the
     * account number and remaining holds the formatted balance with its currency.
     */
    public final class LoanAccountItem extends LayoutItem {

        String iban;
        private String accountName;
        private String typeDescription;
        private String installment;
        private String annuityInstallmentDate;
        private String remaining;
        String currency;
        
        private String type;

        Account account;
        final FragmentAccountListLoan fragment = FragmentAccountListLoan.this;
        private Context context;
        
        public LoanAccountItem(final Account account, final String type, final String iban, final String typeDescription, final String accountName, final String installment, final String annuityInstallmentDate, final String remaining, final String currency) {
        	this.account = account;
        	this.type = type;
        	this.iban = iban;
            this.typeDescription = typeDescription;
            this.accountName = accountName;
            this.installment = installment;
            this.annuityInstallmentDate = annuityInstallmentDate;
            this.remaining = remaining;
            this.currency = currency;
        }

        @Override
        public View getView(Context context, View convertView, ViewGroup parent) {
            // Keeps the context from the latest getView call, then lets LayoutItem build or reuse
            // the row view.
            this.context = context;
            return super.getView(context, convertView, parent);
        }
        
        @Override
        public boolean isEnabled() {
            // Every loan row reports itself enabled.
            return true;
        }
        
        @Override
        protected int getLayoutId() {
            // The same layout as the giro lists, so the same view ids are looked up.
            return R.layout.item_account_with_options;
        }

        @Override
        protected ViewHolder createHolder() {
            return new LoanItemHolder();
        }

        /**
         * Caches the row views. addValue and reservedValue both refer to text_add2_value, so
         * hiding one affects the other.
         */
        final class LoanItemHolder implements ViewHolder {
            final LoanAccountItem item = LoanAccountItem.this;

            TextView iban;
            TextView accountNumber;
            TextView accountName;
            TextView amount;
            private TextView balanceValue;
            private TextView reservedValue;
            Button detailsButton;
            Button paymentButton;
            RelativeLayout detailsLayout;
            View divider;
            View addLabel;
            View addValue;
            
            @Override
            public void initViews(View container) {
            	detailsLayout = (RelativeLayout) container.findViewById(R.id.layout_additional_details);
            	divider = container.findViewById(R.id.divider12);
            	addLabel = container.findViewById(R.id.text_add2);
            	addValue = container.findViewById(R.id.text_add2_value);
            	
            	accountName = (TextView)container.findViewById(R.id.text_account_name);
                iban = (TextView)container.findViewById(R.id.text_iban);
                accountNumber = (TextView)container.findViewById(R.id.text_account1);
                balanceValue = (TextView)container.findViewById(R.id.text_add1_value);
                reservedValue = (TextView)container.findViewById(R.id.text_add2_value);
                amount = (TextView)container.findViewById(R.id.text_account_amount);
                detailsButton = (Button)container.findViewById(R.id.button_details);
                paymentButton = (Button)container.findViewById(R.id.button_payment);
            }

            @Override
            public void bind(final LayoutItem layoutItem) {
                final LoanAccountItem localItem = (LoanAccountItem)layoutItem;
                
                // The pay button is INVISIBLE on every path through bind, keeping its space but
                // never showing.
                paymentButton.setVisibility(View.INVISIBLE);
                // Items built in onCreateView always carry type "loan", so this branch runs for
                // them. It shows the details button and detail layout, and hides divider12 and the
                // text_add2 row.
                if(!localItem.type.equals("giro") && localItem.type.equals("loan")){
                	detailsButton.setVisibility(View.VISIBLE);
                	paymentButton.setVisibility(View.INVISIBLE);
                	paymentButton.setText(R.string.account_loan_pay);
                	detailsLayout.setVisibility(View.VISIBLE);
                	divider.setVisibility(View.GONE);
                    addLabel.setVisibility(View.GONE);
                    addValue.setVisibility(View.GONE);
                	
                    iban.setText(R.string.account_details_iban_title);
                }else {
                	// Only an item whose type is not "loan" reaches here, and its whole detail
                	// layout is removed.
                	detailsLayout.setVisibility(View.GONE);
                	
                    iban.setText(R.string.account_details_iban_title);
                }

                // The title shows the type description, the second line the account number, and
                // the header amount the formatted balance with its currency.
                accountName.setText(localItem.typeDescription);
                accountNumber.setText(localItem.accountName);
                // The installment goes into text_add1_value. The annuity installment date is
                // written into text_add2_value, the same view the loan branch set GONE.
                balanceValue.setText(localItem.installment);
                reservedValue.setText(localItem.annuityInstallmentDate);
                amount.setText(localItem.remaining);
                // Both listeners receive the holder and the item and are set again on each bind,
                // so a reused row acts on its current loan.
                detailsButton.setOnClickListener(new LoanDetailsClickListener(this, localItem));
                paymentButton.setOnClickListener(new LoanPaymentClickListener(this, localItem));
            }

        }
    }
}
