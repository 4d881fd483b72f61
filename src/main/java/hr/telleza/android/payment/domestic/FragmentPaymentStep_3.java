/*
 * Runs the confirmation and signing step of a domestic payment. It shows the payment held in the
 * template passed on by step 2, asks for a PIN, and sends the payment through
 * SetPaymentCas_macExecutor. A pay click opens a PIN popup that reports back through
 * onIndexSelected; that call prepares loaderRequest and restarts loader 0, whose SetupTask
 * receives the PIN, and a non-empty load result is posted to LoaderFinishRunnable.
 * sendPaymentWithKey installs a session token and runs the executor, whose outcome reaches
 * onResult3 or handleError. logoutPending links handleError and reset: two error codes set it,
 * reset then sends the user to login, and onResult3 clears it.
 */
package hr.telleza.android.payment.domestic;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.selection.IndexListener;
import hr.telleza.android.selection.Selectable;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.payment.qr.ActivityQrPayment;
import hr.telleza.android.payment.template.ActivityTemplate;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.Resettable;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPaymentCas_macExecutor;

public class FragmentPaymentStep_3 extends Fragment implements LoaderManager.LoaderCallbacks,  View.OnClickListener,
        IndexListener, Resettable, SetPaymentCas_macExecutor.ErrorHandler, SetPaymentCas_macExecutor.ResultHandler {
    public static final String TAG = FragmentPaymentStep_3.class.getCanonicalName();

    /**
     * Application object set in onCreateView; it supplies tokens, the request sender, the config
     * store and the session.
     */
    private JimbaApplication app;
    private Token signingKey;
    /**
     * Request returned by the application's request sender in onIndexSelected and handed to
     * SetupTask in onCreateLoader; null means no loader is started.
     */
    private Token loaderRequest;
    private User user;

    private Template template;
    private Account account;
    private TextView statusText;
    private LinearLayout statusLayout;
    /**
     * Replaced by a new popup on every pay click; onCreateView creates one so that pinPopup is not
     * null before the first click.
     */
    private SecurePINTextWPopup pinPopup;
    private Button saveTemplateButton;
    private Button payButton;
    private Button doneButton;
    /**
     * Set by handleError for two session error codes and cleared by onResult3; reset acts only
     * while it is true.
     */
    private boolean logoutPending = false;

    private Selectable parentCallbacks;

    /**
     * Footers swapped by onResult3 and onCreateView: the payment footer before signing, the finish
     * footer after success.
     */
    View paymentFooterView;
    View finishFooterView;

    private void showAlert(String output) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.common_alert_info_title)
                .setMessage(output)
                .setPositiveButton(R.string.common_alert_ok, null)
                .setCancelable(false)
                .show();
    }

    /**
     * The parent's search mode hides the save-as-template buttons and the destination account
     * number, much as the QR source does for the buttons.
     */
    private boolean isPrepaymentSource() {
        return ((FragmentPayment) getParentFragment()).isSearchMode();
    }

    private boolean isQrSource() {
        Bundle args = getArguments();
        return "SOURCE_QR".equals(args != null ? args.getString("EXTRA_SOURCE", "") : "");
    }

    final public void sendPaymentWithKey(Token token) {
        // Pay stays disabled while the request runs; onResult3 on failure and handleError both
        // enable it again.
        payButton.setEnabled(false);
        // The given token replaces the session before the executor is created and shown.
        app.replaceSession(token, false);

        SetPaymentCas_macExecutor executor = new SetPaymentCas_macExecutor();
        // The parent converts the template's payment, now carrying everything step 2 wrote, into
        // the request.
        executor.setPaymentCas(((FragmentPayment) getParentFragment()).toPaymentCas(template.getPayment()));
        executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
        executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
        // Unlike step 2, the executor is shown in the child fragment manager, which onResult3
        // later empties with popBackStack.
        executor.showIn(getChildFragmentManager());
    }

    @Override
    final public void reset() {
        // The logout runs only after handleError has flagged it; otherwise reset does nothing
        // here.
        if (logoutPending) {
            ((JimbaApplication)getActivity().getApplication()).setSession(null);

            AppPreferences pref = new AppPreferences(getActivity());
            // The current user is set to -1 before the login screen is started and this activity
            // is finished.
            pref.setCurrentUser(-1);

            Intent i = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
            startActivity(i);
            getActivity().finish();
        }
    }

    @Override
    final public void onIndexSelected(int index) {
        // Indexes below 4 are ignored; from 4 on, the PIN is submitted and signing begins.
        if (index >= 4) {
            pinPopup.submitPin();
            signingKey = app.getToken();

            // An empty PIN shows a fill-all-fields toast instead of starting a load.
            if (pinPopup.getText().toString().length() > 0) {
                // If load throws, the user is alerted, loaderRequest is cleared and no loader starts.
                try {
                    loaderRequest = app.getRequestSender().load(1, app.getConfigStore());
                } catch (Exception e) {
                    loaderRequest = null;
                    showAlert(e.getLocalizedMessage());
                }

                if (loaderRequest != null) {
                    // restartLoader with id 0 replaces any existing loader with that id, so
                    // onCreateLoader runs again and reads the PIN entered now.
                    getLoaderManager().restartLoader(0, null, this);
                }
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                        R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
            }
        }
    }

    @Override
    public final void onResult3(SetPaymentCas setPaymentCas) {
        logoutPending = false;
        // Any first message goes to the status text and sets ActivityHome active, on success and
        // on failure alike.
        if (setPaymentCas.getMessages().size() > 0) {
            statusText.setText((CharSequence) setPaymentCas.getMessages().get(0));
            ActivityHome.setActive(true);
        }

        // Only an executionStatus of exactly "true" counts as success; a missing value takes the
        // failure branch.
        if (BankingUtils.findTripletValue("executionStatus", setPaymentCas.getValidatedPayment().getAdditionalProperties()) != null &&
                BankingUtils.findTripletValue("executionStatus", setPaymentCas.getValidatedPayment().getAdditionalProperties()).equals("true")) {
            if (setPaymentCas.getMessages().size() > 0) {
                Toast.makeText(getActivity().getApplicationContext(), (CharSequence) setPaymentCas.getMessages().get(0), BankingUtils.mode).show();
            }

            // The reload delay is parsed with Long.valueOf from the refresh-wait triplet, which
            // must therefore be present and a decimal number; for example, "3000" gives 3000.
            if (getActivity() instanceof ActivityHome) {
                ((ActivityHome) getActivity()).reloadAfterDelay(
                        Long.valueOf(BankingUtils.findTripletValue(BankingUtils.refreshWaitTimeKey, setPaymentCas.getValidatedPayment().getAdditionalProperties())));
            }

            // The parent is reset before the child back stack is emptied and this fragment is
            // committed again into payment_pager.
            parentCallbacks.reset();

            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on the
            // child back stack.
            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // This replace is not added to the back stack.
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.payment_pager, this, TAG)
                    .commit();

            // The views are switched right after the commit: the status becomes visible, and the
            // finish footer takes the place of the payment footer.
            statusLayout.setVisibility(View.VISIBLE);
            paymentFooterView.setVisibility(View.GONE);
            finishFooterView.setVisibility(View.VISIBLE);

            // Save-as-template stays hidden for QR and search-mode payments; QR also relabels the
            // done button.
            saveTemplateButton.setVisibility(isQrSource() || isPrepaymentSource() ? View.GONE : View.VISIBLE);

            if (isQrSource()) {
                doneButton.setText(R.string.common_done);
            }
        } else {
            // On failure the user can pay again, and the first message is shown as an alert.
            payButton.setEnabled(true);
            if (setPaymentCas.getMessages().size() > 0) {
                showAlert((String) setPaymentCas.getMessages().get(0));
            }
        }
    }

    @Override
    public final boolean handleError(SessionData.ServiceException se) {
        // Every error re-enables pay first.
        payButton.setEnabled(true);
        // For these two codes the logout is deferred: the flag is set and the PIN popup is clicked
        // again, so the next reset logs the user out.
        if (se.getCode() == 100000002 || se.getCode() == 9) {
            logoutPending = true;
            pinPopup.performClick();
        } else if (se.getCode() == 100000007) {
            ((JimbaApplication) getActivity().getApplication()).setSession(null);

            AppPreferences pref = new AppPreferences(getActivity());
            pref.setCurrentUser(-1);
            pref.setDeactivated(true);

            Intent i = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
            startActivity(i);
            getActivity().finish();
        } else if (se.getCode() == 1000) {
            // This code gets a fixed no-connection message; only the codes not listed above return
            // true, while the listed ones return false.
            showAlert(getString(R.string.no_iternet_connection_payment));
        } else {
            showAlert(se.getLocalizedMessage());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_pay) {
            // A fresh popup is created for each click; this fragment serves as both its index
            // listener and its Resettable listener.
            pinPopup = new SecurePINTextWPopup(getActivity());
            pinPopup.setChangeListener(this);
            pinPopup.performClick();
            pinPopup.setListener((Resettable) this);
        } else if (v.getId() == R.id.button_close) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.button_save_as_template) {
            // Both save buttons open the template screen with the same template.
            Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityTemplate.class));
            intent.putExtra("template", template);
            startActivity(intent);

        } else if (v.getId() == R.id.button_save_as_template_prepayment) {
            Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityTemplate.class));
            intent.putExtra("template", template);
            startActivity(intent);

        } else if (v.getId() == R.id.button_done) {
            // QR payments end by leaving this activity: inside the QR activity, the session,
            // service factory and current user are cleared and login starts; anywhere else, home
            // starts.
            if (isQrSource()) {
                if (getActivity() instanceof ActivityQrPayment) {
                    app.setSession(null);
                    app.resetServiceFactory();

                    AppPreferences pref = new AppPreferences(getActivity());
                    pref.setCurrentUser(-1);

                    startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
                    getActivity().finish();
                }
            } else {
                // Other sources start a fresh payment flow by replacing container_menu with a new
                // FragmentPayment, without adding it to the back stack.
                FragmentPayment payment = (FragmentPayment) FragmentFactory.getInstance()
                        .createFragment(FragmentPayment.class, (Bundle) null);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_menu, payment, payment.getClass().getCanonicalName()).commit();
            }

        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation result;
        // Same rule as step 2: an active parent gets a zero-length StepThreeAnimation.
        if (parentCallbacks.isActive()) {
            result = new StepThreeAnimation(this);
            result.setDuration(0);
        } else {
            result = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return result;
    }

    @Override
    public Loader onCreateLoader(int arg0, Bundle arg1) {
        // Reads loaderRequest and the popup's PIN at creation time, so onIndexSelected must have
        // set both before restartLoader.
        return new SetupTask(getActivity(), loaderRequest, pinPopup.getPin(), app);
    }

    @Override
    final public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState ) {
        getActivity().setTitle(R.string.title_make_a_payment);

        parentCallbacks = (Selectable) getParentFragment();
        // The parent must implement Selectable; select(3) marks this step as shown.
        parentCallbacks.select(3);

        app = (JimbaApplication) getActivity().getApplication();

        template = getArguments().getParcelable("paymentTemplate");
        account = getArguments().getParcelable("paymentAccount");

        View view = inflater.inflate(R.layout.fragment_payment_3, container, false);
        app = (JimbaApplication) getActivity().getApplication();
        UserDao userDao = new UserDao(getActivity());
        userDao.open();
        // The first stored user is taken, so at least one user must exist.
        user = userDao.getAllUsers().get(0);
        userDao.close();

        view.findViewById(R.id.button_save_as_template_prepayment).setOnClickListener(this);
        // For QR or search mode this button is GONE, while the other save button below is
        // INVISIBLE and keeps its space.
        view.findViewById(R.id.button_save_as_template_prepayment).setVisibility(isQrSource() || isPrepaymentSource() ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.button_pay).setOnClickListener(this);
        view.findViewById(R.id.button_close).setOnClickListener(this);
        saveTemplateButton = ((Button)view.findViewById(R.id.button_save_as_template));
        saveTemplateButton.setOnClickListener(this);
        saveTemplateButton.setVisibility(isQrSource() || isPrepaymentSource() ? View.INVISIBLE : View.VISIBLE);

        doneButton = ((Button)view.findViewById(R.id.button_done));
        view.findViewById(R.id.button_done).setOnClickListener(this);

        statusText = (TextView) view.findViewById(R.id.text_status);

        ((TextView)view.findViewById(R.id.text_domestic_account)).setText(BankingUtils.getAccountTypeName(account, AppState.getInstance().getAccountsResponse()));
        ((TextView)view.findViewById(R.id.text_account_number)).setText(template.getPayment().getSourceAccountNumber());
        ((TextView)view.findViewById(R.id.text_date_payment)).setText(getString(R.string.payment_on) +" "+BankingUtils.formatDate(template.getPayment().getDate()));

        // The amount shown is the destination amount, which step 2 set to the same Value as the
        // source amount, followed by the transactionCurrency triplet.
        String amount = BankingUtils.formatAmount(template.getPayment().getDestinationAmount().getAmount());
        ((TextView)view.findViewById(R.id.text_pay_amount)).setText(amount + " "+ BankingUtils.findTripletValue("transactionCurrency", template.getPayment().getAdditionalProperties()));
        ((TextView)(view.findViewById(R.id.text_payment_fee))).setText(getResources().getString(R.string.payment_fee) + " "+ getArguments().getString("fee") + " RSD");
        ((TextView)view.findViewById(R.id.text_destination_account_name)).setText(BankingUtils.findTripletValue("recipientName", template.getPayment().getAdditionalProperties()));
        ((TextView)view.findViewById(R.id.text_destination_account_number)).setText(isPrepaymentSource() ? "" : template.getPayment().getDestinationAccountNumber());
        // The purpose row shows the purpose text that step 2 stored, not the purpose code.
        String code = BankingUtils.findTripletValue("purpose", template.getPayment().getAdditionalProperties());
        ((TextView)(view.findViewById(R.id.text_code_purpose))).setText(code);
        ((TextView)(view.findViewById(R.id.text_model_reference_number))).setText(BankingUtils.findTripletValue("senderReferenceNumber", template.getPayment().getAdditionalProperties()));

        statusLayout = (LinearLayout)view.findViewById(R.id.img_status);
        statusLayout.setVisibility(View.GONE);

        payButton = ((Button)(view.findViewById(R.id.button_pay)));

        paymentFooterView = view.findViewById(R.id.footer_payment);
        finishFooterView = view.findViewById(R.id.footer_finish);

        // A parent reporting active opens the step straight into its finished layout; otherwise
        // the pay footer shows and the status stays hidden.
        if (parentCallbacks.isActive()) {
            statusLayout.setVisibility(View.VISIBLE);
            paymentFooterView.setVisibility(View.GONE);
            finishFooterView.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.GONE);
            paymentFooterView.setVisibility(View.VISIBLE);
            finishFooterView.setVisibility(View.GONE);
        }

        pinPopup = new SecurePINTextWPopup(getActivity());
        return view;
    }

    @Override
    public void onLoadFinished(Loader loader, Object arg1) {

        LoaderResult result = (LoaderResult)arg1;

        // A null result, or a result without a value, is ignored.
        if (result != null && result.getValue() != null) {
            // Posting to a new Handler defers the runnable until after onLoadFinished returns, on
            // the thread that called it.
            new Handler().post(new LoaderFinishRunnable(this, loader, result));
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

}
