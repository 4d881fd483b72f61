/*
 * Runs the login as soon as the fragment is created by showing a LoginExecutor, tagged with this
 * fragment's tag for both its result and error handler. On success, user properties, pay codes,
 * payment configuration, accounts and cards are copied into the AppState singleton, and the home
 * screen replaces this activity. On error, a message is chosen from the connection state and the
 * exception, and container_menu is replaced with the login or personalization screen. If the
 * fragment is paused while the login is still running, the executor is dismissed and the activity
 * finishes.
 */
package hr.telleza.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;
import android.widget.Toast;

import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.LoginExecutor;

/**
 * Login splash screen that runs the login request and opens the home screen
 * on success.
 * <p/>
 * Leaving this fragment while the request is running dismisses the request
 * and closes the activity.
 * <p/>
 */
public class FragmentStartDemo extends Fragment implements LoginExecutor.ErrorHandler, LoginExecutor.ResultHandler {

    private LoginExecutor loginExecutor;

    private AppPreferences settings;

    /**
     * True from onCreate until onResult or handleError runs; onPause reads it.
     */
    private boolean loginInProgress;

    @Override
    public final void onResult(LoginResult result) {
        // Cleared before the null check so that a later onPause does not dismiss the finished
        // executor.
        loginInProgress = false;
        // A result arriving after the fragment has lost its activity is dropped without touching
        // AppState.
        if (getActivity() == null)
            return;

        // Each value is looked up by key in the result's user properties; the "senderName" entry
        // is what is stored as the account number.
        AppState.getInstance().setAccountNumber(BankingUtils.findKeyValue("senderName", result.getUserProperties()));

        AppState.getInstance().setMsisdn(BankingUtils.findKeyValue("msisdn", result.getUserProperties()));

        AppState.getInstance().setAddress(BankingUtils.findKeyValue("address", result.getUserProperties()));

        AppState.getInstance().setPayCodes(result.getPayCodes());

        AppState.getInstance().setPaymentBankCode(result.getPaymentCfg().getBankCode());
        AppState.getInstance().setPaymentCurrency(result.getPaymentCfg().getCurrency());
        AppState.getInstance().setPaymentReference(result.getPaymentCfg().getReference());

        AppState.getInstance().setAccountsResponse(result.getAccounts());
        AppState.getInstance().setCardsResponse(result.getCards());

        AppState.getInstance().setPaymentAmount(result.getPaymentCfg().getAmount());
        AppState.getInstance().setPaymentDate(result.getPaymentCfg().getDate());
        AppState.getInstance().setPaymentNote(result.getPaymentCfg().getNote());
        AppState.getInstance().setPaymentStatus(result.getPaymentCfg().getStatus());
        AppState.getInstance().setPaymentType(result.getPaymentCfg().getType());
        AppState.getInstance().setPaymentFlag(result.getPaymentCfg().getFlag());

        startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
        getActivity().finish();
    }

    @Override
    public final boolean handleError(SessionData.ServiceException exception) {
        loginInProgress = false;
        // Replaces the -2 marker set in onCreate with -1.
        settings.setCurrentUser(-1);
        ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
        boolean isConnected = false;
        // A network that is still connecting counts as connected.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }
        if (!isConnected) {
            Toast.makeText(getActivity(), R.string.no_iternet_connection, Toast.LENGTH_LONG).show();
        } else if (exception.getCode() != null && exception.getLocalizedMessage() != null) {
            if (exception.getLocalizedMessage().contains("503")) {
                Toast.makeText(getActivity(), R.string.service_unavilable, Toast.LENGTH_LONG).show();
            } else if (exception.getLocalizedMessage().equals("")) {
                Toast.makeText(getActivity(), R.string.service_unavilable, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.common_alert_error_title), Toast.LENGTH_LONG).show();
        }

        FragmentManager fManager = getFragmentManager();
        Fragment fragment = null;
        // Only-token mode always returns to login; otherwise a first login goes to personalization
        // step 1, and any later login goes back to login.
        if (settings.isOnlyToken()) {
            fragment = FragmentFactory.getInstance().createFragment(FragmentLogin.class, null);
            fManager.beginTransaction().replace(R.id.container_menu, fragment).commit();
        } else {
            if (settings.isFirstLogin()) {
                fragment = FragmentFactory.getInstance().createFragment(FragmentPersonalizeStep_1.class, null);
                fManager.beginTransaction().replace(R.id.container_menu, fragment).commit();
            } else {
                fragment = FragmentFactory.getInstance().createFragment(FragmentLogin.class, null);
                fManager.beginTransaction().replace(R.id.container_menu, fragment).commit();
            }

        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginInProgress = true;
        // Keeps the screen on while the login request runs.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        settings = new AppPreferences(getActivity().getApplicationContext());
        settings.setCurrentUser(-2);

        loginExecutor = new LoginExecutor();
        // Passes the same tag under both handler keys, so this fragment is named as both the
        // result and the error handler.
        loginExecutor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
        loginExecutor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
        loginExecutor.showIn(getFragmentManager());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment mid-request cancels the login and closes the activity.
        if (loginInProgress) {
            loginExecutor.dismiss();
            getActivity().finish();
        }
    }

}
