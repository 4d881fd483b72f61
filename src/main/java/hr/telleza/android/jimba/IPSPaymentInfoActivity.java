/*
 * Shows the result of an instant payment passed in from IPSPaymentActivity: a Template, a status
 * message, a fee and the isFromBeforeLogin flag. onCreate finds the source account among the
 * accounts held in AppState to show its type, then fills the detail views from the payment's
 * fields and additional-property triplets. Up, back and the done button leave the screen, with up
 * and back going to login or home depending on the flag.
 */
package hr.telleza.android.jimba;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;

public class IPSPaymentInfoActivity extends SberbankActivityBase {
	private JimbaApplication application;
	private AppPreferences sessionStore;
	private User user;
	private TextView statusView;
	private Template template;
	/**
	 * Read from the intent with a default of true, and decides where up and back lead.
	 */
	boolean isFromBeforeLogin;
	/**
	 * Stays null when no loaded account matches the source account number; the account-type label
	 * is then left as the layout defines it.
	 */
	private Account domesticAccount;
	/**
	 * Action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem arg0) {
		if(isFromBeforeLogin)
			startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
		else startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
		
		finish();
		return true;
	}

	/**
	 * Back button
	 */
	@Override
	public void onBackPressed() {
		if(isFromBeforeLogin)
			startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
			else startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
			
			finish();
	}

	/**
	 * On Create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes before the layout is set, so no views are filled in this case.
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
			return;
		}

		setContentView(R.layout.ips_payment_info_activity);
		getSupportActionBar().setIcon(R.drawable.ic_menu);
		getSupportActionBar().setTitle(R.string.title_make_a_payment);
		application = (JimbaApplication) getApplication();
		sessionStore = new AppPreferences(this);
		// Must be present: every field below is read from it without a null check.
		Template template = (Template) getIntent().getParcelableExtra("template");
		this.template=template;
		String accountId =template.getPayment().getSourceAccountNumber();
		
		// Requires the accounts response to be loaded in AppState. Numbers are compared ignoring
		// case, and if several accounts match, the last one is kept.
		for(int i=0; i<AppState.getInstance().getAccountsResponse().getAccounts().size();i++){
			
			if(AppState.getInstance().getAccountsResponse().getAccounts().get(i).getAccountNumber().equalsIgnoreCase(accountId))
				domesticAccount = AppState.getInstance().getAccountsResponse().getAccounts().get(i);
			
		}
		
		isFromBeforeLogin=getIntent().getBooleanExtra("isFromBeforeLogin", true);
		statusView=(TextView) findViewById(R.id.text_status);
		statusView.setText(getIntent().getStringExtra("status"));
		if(domesticAccount!=null){
			
			
			TextView accountTypeView=(TextView) findViewById(R.id.text_domestic_account);



			accountTypeView.setText(BankingUtils.getAccountTypeName(domesticAccount, AppState.getInstance().getAccountsResponse()));
			
			
			
			
		}
			
			
			
			
		
		
		TextView accountNumberView=(TextView) findViewById(R.id.text_account_number);
		accountNumberView.setText(template.getPayment().getSourceAccountNumber());
		
		TextView paymentDateView=(TextView) findViewById(R.id.text_date_payment);
		String dateLabel = BankingUtils.formatDate(template.getPayment().getDate());
		paymentDateView.setText((this.getString(R.string.payment_on)) + " " 
				+ dateLabel);
		
		// The destination amount is in minor units, as built by IPSPaymentActivity.buildTemplate.
		// The currency comes from the transactionCurrency triplet.
		String amount = BankingUtils.formatAmount(template.getPayment().getDestinationAmount().getAmount().longValue());
		TextView amountView=(TextView) findViewById(R.id.text_pay_amount);
		amountView.setText(amount+" "+BankingUtils.findTripletValue("transactionCurrency", template.getPayment().getAdditionalProperties()));	
		TextView feeView=(TextView) findViewById(R.id.text_payment_fee);
		// The fee string is shown as passed in; IPSPaymentActivity starts it at "0" when no fee
		// has been read.
		feeView.setText(getResources().getString(R.string.payment_fee)+" "+getIntent().getStringExtra("paymentFee")+" "+BankingUtils.findTripletValue("transactionCurrency", template.getPayment().getAdditionalProperties()));
		
		TextView payeeNameView=(TextView) findViewById(R.id.text_destination_account_name);
		payeeNameView.setText(BankingUtils.findTripletValue("recipientName", template.getPayment().getAdditionalProperties()));
		TextView payeeCodeView=(TextView) findViewById(R.id.text_code_purpose);
		// This is the purpose triplet: either the transaction's own purpose, a text looked up from
		// the payment code, or a single space.
		payeeCodeView.setText(BankingUtils.findTripletValue("purpose", template.getPayment().getAdditionalProperties()));
		TextView referenceView=(TextView) findViewById(R.id.text_model_reference_number);
		// buildTemplate adds no senderReferenceNumber triplet when the transaction had no
		// reference text.
		referenceView.setText(BankingUtils.findTripletValue("senderReferenceNumber", template.getPayment().getAdditionalProperties()));
		TextView recipientAccountNumberView=(TextView) findViewById(R.id.text_destination_account_number);
		recipientAccountNumberView.setText(template.getPayment().getDestinationAccountNumber());
		

		UserDao usersDao = new UserDao(this);
		usersDao.open();
		user = usersDao.getAllUsers().get(0);
		usersDao.close();

		findViewById(R.id.done_button)
		.setOnClickListener(
				new ReturnClickListener(this));
	}

	

	/**
	 * On action bar create
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setIcon(R.drawable.ic_menu);
		return true;
	}

}
