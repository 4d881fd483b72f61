/*
 * Builds the screen that lists the user's own giro accounts from the accounts response cached in
 * AppState, and can send the user on to payment screens. onCreateView filters the accounts and
 * looks up each one's type description in the response's type table. It wraps each match in a
 * GiroAccountItem and adds it to an ItemAdapter. Each item creates a GiroItemHolder, which finds
 * the row views once in initViews and fills them in bind. onResume reads the page index from
 * AppState and may swap in a payment fragment using the FragmentManager stored by onCreateView, so
 * it relies on onCreateView having run earlier in the fragment lifecycle.
 */
package hr.telleza.android.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import hr.telleza.android.FragmentMakePayment;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

public class FragmentAccountListGiro extends Fragment{

    
    private ListView listView;
    private ItemAdapter adapter;
    /**
     * Captured in onCreateView and used by onResume for fragment transactions; it stays null until
     * the view has been created.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared response object from AppState; it supplies both the account list and the account-type
     * table used to name each row.
     */
    private GetAccounts accounts;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to request code 1 with RESULT_OK: the slide-menu fragment in
        // container_frame_slidemenu is asked to select its FragmentMakePayment entry, then the
        // host is cast to ActivityHome and toggled. Any other code or a cancelled result does
        // nothing beyond the superclass call.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
        	JimbaFragmentSlideMenu f = (JimbaFragmentSlideMenu)getFragmentManager().findFragmentById(R.id.container_frame_slidemenu);
    		f.clickItemForClass(FragmentMakePayment.class);
            ((ActivityHome)getActivity()).toggle();
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    	
    	getActivity().setTitle(R.string.title_account_current);
    	fragmentManager = getFragmentManager();
        // Uses the same list layout as the authorised-accounts screen; only the title set above
        // differs.
        final View view = inflater.inflate(R.layout.fragment_account_overview, container, false);

        listView = (ListView)view.findViewById(R.id.list_accounts);
        adapter = new ItemAdapter(getActivity());

        accounts = AppState.getInstance().getAccountsResponse();
        int len = accounts.getAccounts().size();
        for(int i = 0; i<len; i++){
        	// An account is listed only when its type id maps to the "giro" category and its
        	// authority type is exactly "OWNER". Example: with three accounts, one owned giro, one
        	// authorised giro and one owned non-giro, a single row is added. An empty response, or
        	// one where every account is filtered out, leaves the adapter empty.
        	if(BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()).equals("giro") && accounts.getAccounts().get(i).getAuthorityType().equals("OWNER") ){
            	// The header amount and last-change date come from the account's
            	// additional-property triplets, not from its balance list, and are kept as raw
            	// strings.
            	String amount = BankingUtils.findTripletValue("availableAmount", accounts.getAccounts().get(i).getAdditionalProperties());
            	String noticeOfPayment = BankingUtils.findTripletValue("lastChangeDate", accounts.getAccounts().get(i).getAdditionalProperties());
            	String accName = "";
            	// Scans the type table for the first entry whose type id matches the account's and
            	// stops at that match, so with duplicate ids the earliest description wins; with
            	// no match the name stays empty.
            	for(int j = 0; j<accounts.getAccountTypes().size(); j++){
            		if(accounts.getAccountTypes().get(j).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()){
            			accName = accounts.getAccountTypes().get(j).getDescription();
            			break;
            		}
            	}
        		// The constructor takes many positional strings, so order matters: the account id
        		// goes into the iban slot and the type description into accountName. The currency
        		// is read from the first balance entry, so every listed account must have at least
        		// one balance.
        		adapter.addItem(new GiroAccountItem((accounts.getAccounts().get(i)), "giro", accounts.getAccounts().get(i).getAccountId(), accName, accounts.getAccounts().get(i).getAccountNumber(),
        				BankingUtils.findTripletValue("overdraft", accounts.getAccounts().get(i).getAdditionalProperties()), noticeOfPayment, amount, accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));
        	}
        }
        
        
        
        listView.setAdapter(adapter);
        
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Page index 1 opens the domestic FragmentPayment and index 3 the own-accounts
        // FragmentPayment; each replaces whatever is in container_menu and is tagged with its
        // canonical class name. Any other index leaves this list in place. Because this runs on
        // every resume, the index stored in AppState decides whether coming back to this screen
        // forwards straight on to a payment screen.
        if (AppState.getInstance().getPageIndex() == 1) {
            // go to MAKE PAYMENT screen
            FragmentPayment f = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, null);
            fragmentManager.beginTransaction()
                .replace(R.id.container_menu, f, f.getClass().getCanonicalName())
                .commit();
            
        } else if (AppState.getInstance().getPageIndex() == 2) {
            // page 2 opens nothing from here
        } else if (AppState.getInstance().getPageIndex() == 3) {
            hr.telleza.android.payment.ownaccounts.FragmentPayment f = (hr.telleza.android.payment.ownaccounts.FragmentPayment) FragmentFactory.getInstance().createFragment(hr.telleza.android.payment.ownaccounts.FragmentPayment.class, null);
            fragmentManager.beginTransaction()
                .replace(R.id.container_menu, f, f.getClass().getCanonicalName())
                .commit();
        }
    }
    
    /**
     * One list row. It keeps the Account plus the strings prepared in onCreateView, names the row
     * layout, and creates the holder that fills that layout.
     */
    public final class GiroAccountItem extends LayoutItem {

        String iban;
        private String accountName;
        private String accountNumber;
        private String availableAmount;
        String currency;
        private String overdraft;
        private String type;
        private String lastChangeDate;
        
        /**
         * Kept so that bind can read the balance list and additional properties directly, beyond
         * the strings copied in at construction.
         */
        private Account account;
        final FragmentAccountListGiro fragment = FragmentAccountListGiro.this;

        private Context context;
        
        public GiroAccountItem(final Account account, final String type, final String iban, final String accountName, final String accountNumber, final String overdraft,	 final String lastChangeDate, final String availableAmount, final String currency) {
            this.account = account;
        	this.type = type;
        	this.iban = iban;
            this.accountName = accountName;
            this.accountNumber = accountNumber;
            this.overdraft = overdraft;
            this.lastChangeDate = lastChangeDate;
            this.availableAmount = availableAmount;
            this.currency = currency;
        }

        @Override
        public View getView(Context context, View convertView, ViewGroup parent) {
            this.context = context;
            return super.getView(context, convertView, parent);
        }
        
        @Override
        public boolean isEnabled() {
            return true;
        }
        
        @Override
        protected int getLayoutId() {
            return R.layout.item_account_with_options;
        }

        @Override
        protected ViewHolder createHolder() {
            return new GiroItemHolder();
        }

        final class GiroItemHolder implements ViewHolder {
            final GiroAccountItem item = GiroAccountItem.this;

            TextView iban;
            TextView accountNumber;
            TextView accountName;
            TextView amount;
            Button detailsButton;
            Button paymentButton;
            TextView balanceLabel;
            TextView balanceValue;
            TextView reservedLabel;
            TextView reservedValue;
            RelativeLayout detailsLayout;
            TextView addLabel;
            TextView addValue;
            View divider;
            View dividerAlt;
            String currencyCode;
            String statusCode;
            
            @Override
            public void initViews(View container) {
            	accountName = (TextView)container.findViewById(R.id.text_account_name);
                iban = (TextView)container.findViewById(R.id.text_iban);
                accountNumber = (TextView)container.findViewById(R.id.text_account1);
                amount = (TextView)container.findViewById(R.id.text_account_amount);
                detailsButton = (Button)container.findViewById(R.id.button_details);
                paymentButton = (Button)container.findViewById(R.id.button_payment);
                divider = container.findViewById(R.id.divider12);
                balanceLabel =  (TextView)container.findViewById(R.id.text_add1);
                balanceValue = (TextView)container.findViewById(R.id.text_add1_value);
                reservedLabel = (TextView)container.findViewById(R.id.text_add2);
                reservedValue = (TextView)container.findViewById(R.id.text_add2_value);
                dividerAlt = container.findViewById(R.id.divider12JR);
                addLabel = (TextView)container.findViewById(R.id.text_add2JR);
                addValue = (TextView)container.findViewById(R.id.text_add2_valueJR);
                detailsLayout = (RelativeLayout) container.findViewById(R.id.layout_additional_details);
            }

            @Override
            public void bind(final LayoutItem layoutItem) {
                // The holder assumes it is only ever bound to a GiroAccountItem; any other item
                // type would fail this cast.
                final GiroAccountItem localItem = (GiroAccountItem)layoutItem;
                
                // Reset to VISIBLE first because row views are recycled. Without this, a row that
                // hid the button for an unsupported currency would keep it hidden when the view is
                // reused for another account.
                paymentButton.setVisibility(View.VISIBLE);
                // Every branch fills the detail rows, so a reused view shows this account's figures.
                if(!localItem.account.getBalance().get(0).getCurrency().equals("RSD")){
                	paymentButton.setText(R.string.action_exchange_pay);
                	if(!BankingUtils.getCurrencyCodes().contains(localItem.account.getBalance().get(0).getCurrency())){
                		paymentButton.setVisibility(View.INVISIBLE);
                	}
                	detailsLayout.setVisibility(View.VISIBLE);
                    balanceLabel.setVisibility(View.VISIBLE);
                    balanceValue.setVisibility(View.VISIBLE);
                    reservedLabel.setVisibility(View.VISIBLE);
                    reservedValue.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    // The alternate third row and its divider stay GONE in this list; the
                    // authorised list uses them for the owner name.
                    addLabel.setVisibility(View.GONE);
                    addValue.setVisibility(View.GONE);
                    dividerAlt.setVisibility(View.GONE);
                	
                    reservedLabel.setText(R.string.reserved_funds);
                    reservedValue.setText(BankingUtils.findTripletValue("reservedFunds", localItem.account.getAdditionalProperties()));
                    // The balance row shows the first balance's amount as formatted by
                    // BankingUtils, while the header amount set below is the availableAmount
                    // triplet, so the two figures can differ.
                    final String amount = BankingUtils.formatAmount(localItem.account.getBalance().get(0).getAmount());
                    balanceLabel.setText(R.string.account_balance);
                    balanceValue.setText(amount);
                }else {
                	paymentButton.setText(R.string.action_pay);
                	detailsLayout.setVisibility(View.VISIBLE);
                    balanceLabel.setVisibility(View.VISIBLE);
                    balanceValue.setVisibility(View.VISIBLE);
                    reservedLabel.setVisibility(View.VISIBLE);
                    reservedValue.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    addLabel.setVisibility(View.GONE);
                    addValue.setVisibility(View.GONE);
                    dividerAlt.setVisibility(View.GONE);
                	
                    reservedLabel.setText(R.string.reserved_funds);
                    reservedValue.setText(BankingUtils.findTripletValue("reservedFunds", localItem.account.getAdditionalProperties()));
                    final String amount = BankingUtils.formatAmount(localItem.account.getBalance().get(0).getAmount());
                    balanceLabel.setText(R.string.account_balance);
                    balanceValue.setText(amount);
                }
                if(!localItem.type.equals("giro")){
                    localItem.type.equals("loan");
                }
                // The IBAN view gets a fixed title string, not the account id held in the item's
                // iban field.
                iban.setText(R.string.account_details_iban_title);

                accountName.setText(localItem.accountName);
                accountNumber.setText(localItem.accountNumber);
                amount.setText(localItem.availableAmount);
                // New listeners are created on every bind, so a recycled row acts on the account
                // bound to it now and not on the one it showed before.
                detailsButton.setOnClickListener(new CurrentDetailsClickListener(this, localItem));
                paymentButton.setOnClickListener(new GiroPayClickListener(this, localItem));
            }

        }
    }
}
