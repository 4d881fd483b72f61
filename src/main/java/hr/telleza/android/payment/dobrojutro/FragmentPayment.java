/*
 * Hosts a two-step payment between accounts. It takes the account list from AppState, puts the
 * first step into its payment_pager container through the child fragment manager, and holds the
 * state the steps share. The child steps reach it through getParentFragment() to read and set the
 * chosen source and destination accounts, the PaymentDetails being filled in, and the done flag.
 * showStepIndicator draws the step dots in the action bar, and onDestroyView hides them again.
 * Accounts and payment details are set only in onCreateView, so getAccounts, getAccountTypeName
 * and getPaymentParams give nothing useful before the view exists.
 */
package hr.telleza.android.payment.dobrojutro;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.ownaccounts.PaymentDetails;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

public class FragmentPayment extends SherlockFragment {

    /**
     * Amount, currency and description of the payment being built. It is created once per fragment
     * instance, so a recreated view keeps what was entered.
     */
    private PaymentDetails paymentParams;
    /**
     * Set only by markPaymentDone, after step 3 sees a successful result, and never cleared. The
     * steps read it to choose the finished footer and to skip their animations.
     */
    private boolean paymentDone = false;
    private String templateId = "-1";

    /**
     * Account list and account types from AppState. Null until onCreateView runs.
     */
    private GetAccounts accounts;
    private FragmentManager childFragmentManager;
    /**
     * Source and destination chosen in step 1; null means not picked yet, which step 1 checks
     * before moving on.
     */
    private Account sourceAccount;
    private Account destinationAccount;

    /**
     * Inflates a new action bar view on each call. The loop runs for i = 1 and 2: the first circle
     * goes in alone, and the second is preceded by a line. The circle whose number equals step is
     * active, so 1 lights the left dot and 2 the right. Any other value leaves both inactive.
     */
    public final void showStepIndicator(int step) {
        View customView = LayoutInflater.from(getActivity()).inflate(
                R.layout.titlebar_custom, null);
        LinearLayout indicator = (LinearLayout) customView
                .findViewById(R.id.indicator);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Starts from an empty indicator, so only the dots added below are shown.
        indicator.removeAllViews();
        for (int i = 1; i < 3; i++) {

            ImageView circle = new ImageView(getActivity()
                    .getApplicationContext());
            ImageView line = new ImageView(getActivity().getApplicationContext());
            line.setBackgroundResource(R.drawable.indicator_line);

            if (i == step) {
                circle.setBackgroundResource(R.drawable.indicator_circle_active);
            } else {
                circle.setBackgroundResource(R.drawable.indicator_circle_inactive);
            }

            if (i == 1) {
                indicator.addView(circle);
            } else {
                indicator.addView(line);
                indicator.addView(circle);
            }
        }

        getSherlockActivity().getSupportActionBar().setCustomView(customView,
                params);
        getSherlockActivity().getSupportActionBar()
                .setDisplayShowCustomEnabled(true);
    }

    public final void setSourceAccount(Account sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public final boolean isPaymentDone() {
        return paymentDone;
    }

    public final void markPaymentDone() {
        paymentDone = true;
    }

    public final void setDestinationAccount(Account destinationAccount) {
        this.destinationAccount = destinationAccount;
    }

    public final PaymentDetails getPaymentParams() {
        return paymentParams;
    }

    /**
     * Returns the description of the first account type whose id equals the account's type id, or
     * null when none matches. Needs accounts, so it only works after onCreateView.
     */
    public final String getAccountTypeName(Account account) {

        String accountTypeName = null;

        for (int i = 0; i < accounts.getAccountTypes().size(); i++) {

            if (accounts.getAccountTypes().get(i).getTypeId() == account.getAccountTypeId()) {
                accountTypeName = accounts.getAccountTypes().get(i).getDescription();
                break;
            }
        }

        return accountTypeName;
    }

    public final Account getSourceAccount() {
        return sourceAccount;
    }

    public final GetAccounts getAccounts() {
        return accounts;
    }

    public final Account getDestinationAccount() {
        return destinationAccount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.title_make_a_payment);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);

        // Read again on every view creation, so a rebuilt view sees the current AppState response.
        accounts = AppState.getInstance().getAccountsResponse();
        childFragmentManager = getChildFragmentManager();

        FragmentPaymentStep_1 fragmentPaymentBetweenOwnAccounts_1 = (FragmentPaymentStep_1) FragmentFactory
                .getInstance().createFragment(
                        FragmentPaymentStep_1.class,
                        (Bundle) null);

        // Adds step 1 only when the container is empty. After a view rebuild, the child manager
        // restores the step already shown, and replacing it would send the user back to step 1.
        if (childFragmentManager.findFragmentById(R.id.payment_pager) == null) {
            childFragmentManager.beginTransaction().replace(R.id.payment_pager, fragmentPaymentBetweenOwnAccounts_1,
                    (fragmentPaymentBetweenOwnAccounts_1.getClass().getCanonicalName())).commit();
        }

        if (paymentParams != null) {
            // Keeps the details already entered when only the view is recreated.
        } else if (getArguments() != null && getArguments().getString("templateId") != null) {
            // A templateId argument makes the details come from AppState instead of starting
            // empty.
            paymentParams = AppState.getInstance().getOwnAccounts();
        } else {
            paymentParams = new PaymentDetails();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Turns the custom action bar view off, so the screen that follows shows no step dots.
        getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(false);
        super.onDestroyView();
    }
}
