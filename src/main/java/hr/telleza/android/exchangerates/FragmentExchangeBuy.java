/*
 * Holds the state of a currency exchange flow whose steps run as child fragments inside the
 * buy_pager container. onCreateView loads the accounts response from AppState and places step one
 * there. Step one writes the chosen accounts, labels, types, currencies, amount and operation into
 * this fragment through its setters, and the getters expose the same values. Each step calls
 * showStepIndicator to put a progress indicator into the action bar's custom view, and
 * onDestroyView switches that custom view off again.
 */
package hr.telleza.android.exchangerates;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

import java.util.ArrayList;

public class FragmentExchangeBuy extends SherlockFragment {

	private GetAccounts accounts;
	
	private String sourceAccount;
	private String destinationAccount;
	private String amountText;
	/**
	 * Holds the parsed amount from AmountEdit.getValue, kept beside amountText, which is the text
	 * as typed; step one treats a value of 0 as no amount entered.
	 */
	private long amountValue;
	private String currency;
	private String sourceAccountLabel;
	private String destinationAccountLabel;
	/**
	 * Starts false and only disableAnimation changes it, with no way back, so once set every step
	 * that checks it in onCreateAnimation gets a zero-duration animation.
	 */
	private boolean animationDisabled = false;
	private String sourceCurrency;
	private String destinationCurrency;
	private String sourceAccountType;
	private String destinationAccountType;
	
	/**
	 * Holds the localized payment_exchange_buy or payment_exchange_sell text, chosen by step one
	 * from its seek bar mode.
	 */
	private String operation;
	
	private ArrayList currencies;
	
	public final GetAccounts getAccounts() {
		return accounts;
	}
	
	/**
	 * Inflates a fresh title bar on every call and adds circles joined by a line, drawing only the
	 * circle whose index equals step as active. For step 1 the children are active circle, line,
	 * inactive circle; a step outside 1..2 leaves both circles inactive.
	 */
	public final void showStepIndicator(int step) {

		View titleBarView = 
				LayoutInflater.from(getActivity()).inflate(R.layout.titlebar_custom, null);
		LinearLayout indicator = (LinearLayout) titleBarView.findViewById(R.id.indicator);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Empties the container so only the views built below remain.
		indicator.removeAllViews();
		
		for (int i = 1; i < 3; i++) {

		    ImageView circle = new ImageView(getActivity().getApplicationContext());
		    ImageView line = new ImageView(getActivity().getApplicationContext());
		    line.setBackgroundResource(R.drawable.indicator_line);
		    if (i == step) {
			    circle.setBackgroundResource(R.drawable.indicator_circle_active);		    	
		    } else {
			    circle.setBackgroundResource(R.drawable.indicator_circle_inactive);
		    }

		    // The first circle is added alone and each later one is preceded by a line, so two
		    // circles get one line between them.
		    if (i == 1) {
				indicator.addView(circle);
		    } else {
				indicator.addView(line);
				indicator.addView(circle);    	
		    }
		}
		// Replaces any earlier custom view, so repeated calls do not stack indicators; the second
		// call is needed for it to be shown at all.
		getSherlockActivity().getSupportActionBar().setCustomView(titleBarView, lp);
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);		
	}

	public final void setAmountValue(long amountValue) {

		this.amountValue = amountValue;
	}

	public final void setSourceAccount(String sourceAccount) {
		
		this.sourceAccount = sourceAccount;
	}
	
	public final String getSourceAccount() {
		
		return sourceAccount;
	}

	public final void setDestinationAccount(String destinationAccount) {
		
		this.destinationAccount = destinationAccount;
	}
	
	public final String getDestinationAccount() {
		
		return destinationAccount;
	}

	public final void setAmountText(String amountText) {
		this.amountText = amountText;
	}
	
	public final String getAmountText() {
		return amountText;
	}

	public final void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public final String getCurrency() {
		return currency;
	}

	public final void setSourceAccountLabel(String sourceAccountLabel) {
		this.sourceAccountLabel = sourceAccountLabel;
	}

	public final void setDestinationAccountLabel(
			String destinationAccountLabel) {
		this.destinationAccountLabel = destinationAccountLabel;
	}

	public final boolean isAnimationDisabled() {
		return animationDisabled;
	}
	
	public final void disableAnimation() {
		this.animationDisabled = true;
	}

	public final void setSourceCurrency(String sourceCurrency) {
		
		this.sourceCurrency = sourceCurrency;
	}

	public final long getAmountValue() {
		return amountValue;
	}

	public final void setSourceAccountType(String sourceAccountType) {
		this.sourceAccountType = sourceAccountType;
	}

	public final String getSourceAccountLabel() {
		return this.sourceAccountLabel;
	}

	public final void setDestinationAccountType(String destinationAccountType) {
		this.destinationAccountType = destinationAccountType;
	}

	public final String getDestinationAccountLabel() {
		return destinationAccountLabel;
	}

	public final void setDestinationCurrency(String destinationCurrency) {
		this.destinationCurrency = destinationCurrency;
	}

	public final String getSourceCurrency() {
		return sourceCurrency;
	}
	
	public final void setOperation(String operation) {
		this.operation = operation;
	}

	public final ArrayList getCurrencies() {
		return currencies;
	}

	public final String getSourceAccountType() {
		return sourceAccountType;
	}

	public final String getDestinationAccountType() {
		return destinationAccountType;
	}

	public final String getDestinationCurrency() {
		return destinationCurrency;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.title_exchange_office2);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_exchange_buy, container, false);
		
		// Cached here before step one is created, and getAccounts returns this same reference.
		accounts = AppState.getInstance().getAccountsResponse();
		
		// U glavnom fragmentu pokrecomo prvi korak
		FragmentExchangeBuyStep_1 childFragment = (FragmentExchangeBuyStep_1) FragmentFactory.getInstance().createFragment(FragmentExchangeBuyStep_1.class, null);
		childFragment.setArguments(getArguments());
        // Uses the child fragment manager so steps swap inside buy_pager, tagged with the
        // canonical class name; no back stack entry is added for this first step.
        getChildFragmentManager().beginTransaction().replace(R.id.buy_pager, childFragment, childFragment.getClass().getCanonicalName()).commit();
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Turns the custom view off before the view goes so the step indicator does not stay in
		// the shared action bar.
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(false);
		super.onDestroyView();
		
	}

	public final String getOperation() {
		return this.operation;
	}
}
