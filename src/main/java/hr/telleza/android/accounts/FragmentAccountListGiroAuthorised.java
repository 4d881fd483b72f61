/*
 * Builds the screen that lists accounts the user may use but does not own, from the accounts
 * response cached in AppState, and can send the user on to payment screens. onCreateView keeps
 * each account whose authority type is not "OWNER". It reads the type description and the owner
 * name from the account's additional-property triplets and wraps the account in a
 * GiroAuthorisedAccountItem. That item's holder finds the row views once and fills them in bind,
 * adding an owner row. onResume and onActivityResult work as in the owned-giro list, with onResume
 * depending on the FragmentManager captured in onCreateView.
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

public class FragmentAccountListGiroAuthorised extends Fragment{

    
    private ListView listView;
    private ItemAdapter adapter;
    /**
     * Set in onCreateView and reused by onResume; it is null before the view exists.
     */
    private FragmentManager fragmentManager;
    /**
     * The cached accounts response; only its account list is read here, and its account-type table
     * is not consulted.
     */
    GetAccounts accounts;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK selects the FragmentMakePayment entry in the slide menu
        // and toggles the host, which must be an ActivityHome; any other result is ignored.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
        	JimbaFragmentSlideMenu f = (JimbaFragmentSlideMenu)getFragmentManager().findFragmentById(R.id.container_frame_slidemenu);
    		f.clickItemForClass(FragmentMakePayment.class);
            ((ActivityHome)getActivity()).toggle();
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    	
    	// Inflates the same layout as the owned-giro list; only this title differs.
    	getActivity().setTitle(R.string.title_account_authorized);
    	fragmentManager = getFragmentManager();
        final View view = inflater.inflate(R.layout.fragment_account_overview, container, false);

        listView = (ListView)view.findViewById(R.id.list_accounts);
        adapter = new ItemAdapter(getActivity());

        accounts = AppState.getInstance().getAccountsResponse();
        int len = accounts.getAccounts().size();
        for(int i = 0; i<len; i++){
        	// Filters on authority alone. Any account category passes, and every listed row is
        	// given the type "giro". Example: an account whose authority is "OWNER" is skipped,
        	// and one with any other authority value is shown whatever its type id. An empty
        	// response leaves the list empty.
        	if(!accounts.getAccounts().get(i).getAuthorityType().equals("OWNER")){
            	String amount = BankingUtils.findTripletValue("availableAmount", accounts.getAccounts().get(i).getAdditionalProperties());
            	String noticeOfPayment = BankingUtils.findTripletValue("lastChangeDate", accounts.getAccounts().get(i).getAdditionalProperties());
            	// Unlike the owned list, the row name comes from the accTypeDesc triplet instead
            	// of the type table, and the owner name from the OwnerName triplet.
            	String accName = BankingUtils.findTripletValue("accTypeDesc", accounts.getAccounts().get(i).getAdditionalProperties());
            	String owner = BankingUtils.findTripletValue("OwnerName", accounts.getAccounts().get(i).getAdditionalProperties());
        		
            	// The owner is the extra last argument. As in the owned list, the account id fills
            	// the iban slot and the currency comes from the first balance entry, which has to
            	// exist.
            	adapter.addItem(new GiroAuthorisedAccountItem((accounts.getAccounts().get(i)), "giro", accounts.getAccounts().get(i).getAccountId(), accName, accounts.getAccounts().get(i).getAccountNumber(),
        				BankingUtils.findTripletValue("overdraft", accounts.getAccounts().get(i).getAdditionalProperties()), noticeOfPayment, amount, accounts.getAccounts().get(i).getBalance().get(0).getCurrency(), owner));
        	}
        }
        
        
        
        listView.setAdapter(adapter);
        
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Page 1 replaces container_menu with the domestic FragmentPayment and page 3 with the
        // own-accounts one, each tagged with its canonical class name. Any other index keeps this
        // list. This runs on every resume, so the AppState index can forward the user away as soon
        // as the screen returns.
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
     * One row for an account the user is authorised on. It carries the same data as the owned-giro
     * row plus the owner's name, and supplies the row layout and holder.
     */
    public final class GiroAuthorisedAccountItem extends LayoutItem {

        String iban;
        private String accountName;
        private String accountNumber;
        private String availableAmount;
        String currency;
        private String overdraft;
        private String type;
        private String lastChangeDate;
        /**
         * Shown in the third detail row, which the owned-giro list hides.
         */
        private String owner;
        
        private Account account;
        final FragmentAccountListGiroAuthorised fragment = FragmentAccountListGiroAuthorised.this;

        private Context context;
        
        public GiroAuthorisedAccountItem(final Account account, final String type, final String iban, final String accountName, final String accountNumber, final String overdraft,	 final String lastChangeDate, final String availableAmount, final String currency, final String owner) {
            this.account = account;
        	this.type = type;
        	this.iban = iban;
            this.accountName = accountName;
            this.accountNumber = accountNumber;
            this.overdraft = overdraft;
            this.lastChangeDate = lastChangeDate;
            this.availableAmount = availableAmount;
            this.currency = currency;
            this.owner = owner;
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
            return new GiroAuthorisedItemHolder();
        }

        final class GiroAuthorisedItemHolder implements ViewHolder {
            final GiroAuthorisedAccountItem item = GiroAuthorisedAccountItem.this;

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
            TextView ownerValue;
            TextView ownerLabel;
            RelativeLayout detailsLayout;
            View divider;
            View dividerAlt;
            String currencyCode;
            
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
                // The layout's third label and value views are reused here as the owner row.
                ownerLabel = (TextView)container.findViewById(R.id.text_add2JR);
                ownerValue = (TextView)container.findViewById(R.id.text_add2_valueJR);
                detailsLayout = (RelativeLayout) container.findViewById(R.id.layout_additional_details);
            }

            @Override
            public void bind(final LayoutItem layoutItem) {
                // Bind assumes the adapter only gives this holder GiroAuthorisedAccountItem
                // instances; any other item type would fail this cast.
                final GiroAuthorisedAccountItem localItem = (GiroAuthorisedAccountItem)layoutItem;
                
                // Reset before the currency check because views are recycled, so a button hidden
                // for one account does not stay hidden for the next.
                paymentButton.setVisibility(View.VISIBLE);
                // Any currency other than "RSD" gets the internal-pay label, and the button
                // becomes INVISIBLE when the currency is missing from
                // BankingUtils.getCurrencyCodes(). "RSD" gets the plain pay label.
                if(!localItem.account.getBalance().get(0).getCurrency().equals("RSD")){
                	paymentButton.setText(R.string.payment_internal_pay);
                	if(!BankingUtils.getCurrencyCodes().contains(localItem.account.getBalance().get(0).getCurrency())){
                		paymentButton.setVisibility(View.INVISIBLE);
                	}
                	// As in the owned-giro list, the detail rows are shown for every currency,
                	// including one whose pay button is hidden; the owner row only in this list.
                	detailsLayout.setVisibility(View.VISIBLE);
                    balanceLabel.setVisibility(View.VISIBLE);
                    balanceValue.setVisibility(View.VISIBLE);
                    reservedLabel.setVisibility(View.VISIBLE);
                    reservedValue.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    dividerAlt.setVisibility(View.VISIBLE);
                    ownerLabel.setVisibility(View.VISIBLE);
                    ownerValue.setVisibility(View.VISIBLE);
                    
                    reservedLabel.setText(R.string.reserved_funds);
                    reservedValue.setText(BankingUtils.findTripletValue("reservedFunds", localItem.account.getAdditionalProperties()));
                    // The balance row shows the first balance's formatted amount; the header
                    // amount below is the availableAmount triplet and may differ from it.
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
                    dividerAlt.setVisibility(View.VISIBLE);
                    ownerLabel.setVisibility(View.VISIBLE);
                    ownerValue.setVisibility(View.VISIBLE);
                    
                    reservedLabel.setText(R.string.reserved_funds);
                    reservedValue.setText(BankingUtils.findTripletValue("reservedFunds", localItem.account.getAdditionalProperties()));
                    final String amount = BankingUtils.formatAmount(localItem.account.getBalance().get(0).getAmount());
                    balanceLabel.setText(R.string.account_balance);
                    balanceValue.setText(amount);
                }
                
                // Set after the branch because the owner text does not depend on the currency.
                ownerLabel.setText(R.string.account_owner);
                ownerValue.setText(localItem.owner);
                
                if(!localItem.type.equals("giro")){
                    localItem.type.equals("loan");
                }
                // Shows a fixed IBAN title string rather than the account id stored in the item.
                iban.setText(R.string.account_details_iban_title);

                accountName.setText(localItem.accountName);
                accountNumber.setText(localItem.accountNumber);
                amount.setText(localItem.availableAmount);
                // Uses the authorised-account listener classes, new on each bind, so a recycled
                // row always acts on the account bound to it now.
                detailsButton.setOnClickListener(new AuthorisedDetailsClickListener(this, localItem));
                paymentButton.setOnClickListener(new AuthorisedPayClickListener(this, localItem));
            }

        }
    }
}
