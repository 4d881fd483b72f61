/*
 * Hosts a payment between the user's own accounts. It puts step 1 into the payment_pager container
 * through the child fragment manager and holds the chosen source and target accounts. It also
 * holds a PaymentDetails model and a dirty flag, which other code reaches through the public
 * getters and markDirty. showStepIndicator places a two-step indicator in the action bar, and
 * onDestroyView hides it again. The model comes from AppState when a templateId argument is
 * present; otherwise a new one is created.
 */
package hr.telleza.android.payment.ownaccounts;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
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
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

public class FragmentPayment extends SherlockFragment {

	private PaymentDetails paymentModel;

	private FragmentManager childFragmentManager;

	private Account sourceAccount;
	private Account targetAccount;
	private GetAccounts accounts;
	/**
	 * Starts false; markDirty sets it, and nothing in this class sets it back.
	 */
	private boolean dirty = false;
	private String templateId = "-1";

	public final void setSourceAccount(Account sourceAccount) {
		this.sourceAccount = sourceAccount;
	}

	public final void setTargetAccount(Account targetAccount) {
		this.targetAccount = targetAccount;
	}

	public final PaymentDetails getPaymentModel() {
		return paymentModel;
	}

	/**
	 * Prefers the "accTypeDesc" property of the account. When that is null or empty, it returns
	 * the description of the first account type with the same type id. With no match, the null or
	 * empty value found first is returned. accounts must already be set by onCreateView, or this
	 * throws NullPointerException.
	 */
	public final String getAccountTypeName(Account account) {
		String accountTypeName = BankingUtils.findTripletValue("accTypeDesc", account.getAdditionalProperties());
		if (accountTypeName == null || accountTypeName.equals("")) {
			for (int j = 0; j < accounts.getAccountTypes().size(); j++)
				if (accounts.getAccountTypes().get(j).getTypeId() == account
						.getAccountTypeId())
					return accounts.getAccountTypes().get(j).getDescription();
		}
		return accountTypeName;
	}

	public final Account getSourceAccount() {
		return sourceAccount;
	}

	public final GetAccounts getAccounts() {
		return accounts;
	}

	public final Account getTargetAccount() {
		return targetAccount;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.title_make_a_payment);
		setHasOptionsMenu(true);
	}

	public static void reset() {

	}

	/**
	 * Builds a fresh indicator on each call, with circles for steps 1 and 2 and a line before the
	 * second. Only the step equal to highlightedStep is drawn active, so any value other than 1 or
	 * 2 leaves both inactive.
	 */
	public final void showStepIndicator(int highlightedStep) {
		View stepIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.titlebar_custom, null);
		LinearLayout indicator = (LinearLayout) stepIndicator.findViewById(R.id.indicator);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		indicator.removeAllViews();
		for (int i = 1; i < 3; i++) {
			ImageView circle = new ImageView(getActivity().getApplicationContext());
			ImageView line = new ImageView(getActivity().getApplicationContext());
			line.setBackgroundResource(R.drawable.indicator_line);
			if (i == highlightedStep)
				circle.setBackgroundResource(R.drawable.indicator_circle_active);
			else
				circle.setBackgroundResource(R.drawable.indicator_circle_inactive);
			if (i == 1) {
				indicator.addView(circle);
			} else {
				indicator.addView(line);
				indicator.addView(circle);
			}
		}
		getSherlockActivity().getSupportActionBar().setCustomView(stepIndicator, params);
		// The custom view only shows once display of custom views is enabled; onDestroyView turns
		// it off again.
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("TESTDEV", "own");
		View root = inflater.inflate(R.layout.fragment_payment, container,
				false);

		accounts = AppState.getInstance().getAccountsResponse();

		childFragmentManager = getChildFragmentManager();
		// Step 1 is added under its canonical class name as tag, so it can later be found by that
		// tag in the child fragment manager.
		FragmentPaymentStep_1 step1 = (FragmentPaymentStep_1) FragmentFactory.getInstance()
				.createFragment(FragmentPaymentStep_1.class, null);
		childFragmentManager.beginTransaction()
				.replace(R.id.payment_pager, step1, step1.getClass().getCanonicalName()).commit();

		// With a templateId argument, the model is the one held by AppState rather than a fresh
		// PaymentDetails.
		if (getArguments() != null
				&& getArguments().getString("templateId") != null)
			paymentModel = AppState.getInstance().getOwnAccounts();
		else
			paymentModel = new PaymentDetails();
		return root;
	}

	@Override
	public void onDestroyView() {
		// Disables the custom action bar view before the view goes away, so the step indicator
		// does not stay on the next screen.
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(false);
		super.onDestroyView();
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void markDirty() {
		this.dirty = true;
	}
}
