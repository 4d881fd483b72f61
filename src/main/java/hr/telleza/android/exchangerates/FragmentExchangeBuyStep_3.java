/*
 * Confirmation step of a currency purchase between two of the user's accounts, driven by the
 * parent FragmentExchangeBuy, which supplies the accounts, currencies and amount. When the view is
 * created, a validation request is sent through SetExchangeExecutor, and the quoted rate and total
 * it returns are shown. Pressing confirm opens a PIN popup. Choosing the index from which the PIN
 * is submitted fetches a request token and restarts loader 0, a SetupTask. A non-empty loader
 * result is handed to LoaderRestartTask on a Handler. submitExchange sends the same payment
 * without the validation flag, and a result with executionStatus "true" switches the screen to its
 * finished state.
 */
package hr.telleza.android.exchangerates;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.Resettable;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetExchangeListsExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetExchangeExecutor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * Registered as both result and error handler of each SetExchangeExecutor through its own fragment
 * tag, so the executor must be able to find this fragment by getTag() in the fragment manager it
 * uses.
 */
public class FragmentExchangeBuyStep_3 extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, IndexListener, Resettable, GetExchangeListsExecutor.ResultHandler, GetExchangeListsExecutor.ErrorHandler, SetExchangeExecutor.ResultListener, SetExchangeExecutor.ErrorListener {

    public static final String TAG = FragmentExchangeBuyStep_3.class.getCanonicalName();

    private Button confirmButton;
    private Button closeButton;
    private TextView priceText;
    private View okNokView;
    private SecurePINTextWPopup pinField;
    private TextView statusText;
    private JimbaApplication app;
    private Token sessionToken;
    private Token requestToken;
    private boolean sessionExpired = false;
    
    /**
     * Rate parsed from the last validation result that carried exVexchangeRate, kept only as a
     * float.
     */
    private float exchangeRate = 0;
    private float pendingRate = 0;

    /**
     * Reads everything from the parent fragment, so it must be hosted as a child of
     * FragmentExchangeBuy or the casts fail with ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	  ((FragmentExchangeBuy) getParentFragment()).showStepIndicator(2);
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(
                R.layout.fragment_exchange_sell_buy_3, container, false);
        closeButton = (Button) rootView.findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
        confirmButton = (Button) rootView.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        priceText = (TextView) rootView.findViewById(R.id.text_price);
        okNokView = (LinearLayout) rootView.findViewById(R.id.view_ok_nok);
        statusText = (TextView) rootView.findViewById(R.id.text_status);
        
        app = (JimbaApplication) getActivity().getApplication();

        okNokView.setVisibility(View.GONE);

        // Walks the parent's account list only to confirm that the chosen source and destination
        // ids exist. The labels themselves come from the parent, and a view keeps its layout text
        // if its id is not in the list.
        int length = ((FragmentExchangeBuy) getParentFragment()).getAccounts().getAccounts().size();
        GetAccounts ga = ((FragmentExchangeBuy) getParentFragment()).getAccounts();
        for (int i = 0; i < length; i++) {
            if (ga.getAccounts().get(i).getAccountId().equals(((FragmentExchangeBuy) getParentFragment()).getSourceAccount())) {
                ((TextView) rootView.findViewById(R.id.text_account_name)).setText(((FragmentExchangeBuy) getParentFragment()).getSourceAccountLabel());
                ((TextView) rootView.findViewById(R.id.text_account_number)).setText(((FragmentExchangeBuy) getParentFragment()).getSourceAccount());
                ((TextView) rootView.findViewById(R.id.text_account_amount)).setText(((FragmentExchangeBuy) getParentFragment()).getOperation() + " " + ((FragmentExchangeBuy) getParentFragment()).getAmountText() + " " + ((FragmentExchangeBuy) getParentFragment()).getCurrency());
                ((TextView) rootView.findViewById(R.id.text_account_number)).setVisibility(View.GONE);
            }
            if (ga.getAccounts().get(i).getAccountId().equals(((FragmentExchangeBuy) getParentFragment()).getDestinationAccount())) {
                ((TextView) rootView.findViewById(R.id.text_destination_account_name)).setText(((FragmentExchangeBuy) getParentFragment()).getDestinationAccountLabel());
                ((TextView) rootView.findViewById(R.id.text_destination_account_number)).setText(((FragmentExchangeBuy) getParentFragment()).getDestinationAccount());
                ((TextView) rootView.findViewById(R.id.text_destination_account_number)).setVisibility(View.GONE);
            }
        }

        // The parent disables animation once an exchange has executed, so a view recreated in that
        // state opens directly in the finished layout with no confirm button.
        if (((FragmentExchangeBuy) getParentFragment()).isAnimationDisabled()) {
            confirmButton.setVisibility(View.GONE);
            closeButton.setText(R.string.new_payment);
            okNokView.setVisibility(View.VISIBLE);
        }
        
    	new AppPreferences(getActivity());
    	
    	ArrayList<Triplet> props = new ArrayList<Triplet>();
    	props.add(new Triplet("srcCurrency",((FragmentExchangeBuy) getParentFragment()).getSourceCurrency()));
    	props.add(new Triplet("destCurrency",((FragmentExchangeBuy) getParentFragment()).getDestinationCurrency()));
    	props.add(new Triplet("srcAccType",((FragmentExchangeBuy) getParentFragment()).getSourceAccountType()));
    	props.add(new Triplet("destAccType",((FragmentExchangeBuy) getParentFragment()).getDestinationAccountType()));
    	// The isValidation flag marks this first request as a quote. submitExchange builds the
    	// same four properties without it to execute the exchange.
    	props.add(new Triplet("isValidation", "true"));
 
   	Payment payment = new Payment();
   	payment.setSourceAccountNumber(((FragmentExchangeBuy) getParentFragment()).getSourceAccount());
   	payment.setDestinationAccountNumber(((FragmentExchangeBuy) getParentFragment()).getDestinationAccount());

   	// The source amount is the parent's raw long value, wrapped with the parent's currency code.
   	payment.setSourceAmount(new Value(((FragmentExchangeBuy) getParentFragment()).getCurrency(), Long.valueOf(((FragmentExchangeBuy) getParentFragment()).getAmountValue())));
   	payment.setAdditionalProperties(props);

   	SetExchangeExecutor uce = new SetExchangeExecutor();
   	Bundle b = uce.getArguments();
   	
   	// Handler keys hold this fragment's tag rather than a reference, so the executor resolves the
   	// callbacks by tag when it reports back.
   	b.putString(CustomBaseExecutor.getResultHandlerKey(), this.getTag());
   	b.putString(CustomBaseExecutor.getErrorHandlerKey(), this.getTag());
   	
   	uce.setExchange(payment);
   	// Runs in the child fragment manager, so the request is tied to this fragment's lifecycle.
   	uce.showIn(getChildFragmentManager());
        return rootView;
    }

    @Override
    public void onClick(View view) {

        // The same two buttons do different things before and after execution. After it, close
        // starts a fresh FragmentExchangeBuy and confirm returns to the home activity.
        if (((FragmentExchangeBuy) getParentFragment()).isAnimationDisabled()) {
            if (view.getId() == R.id.button_close) {
                FragmentExchangeBuy fragment0 = (FragmentExchangeBuy) FragmentFactory.getInstance().createFragment(
                        FragmentExchangeBuy.class, null);
                // Replaces the whole container_menu content with a new parent fragment, which
                // discards the finished exchange flow.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_menu, fragment0, fragment0.getClass().getCanonicalName()).commit();

            } else if (view.getId() == R.id.button_confirm) {
                Intent intent = new Intent(getActivity(),
                        FragmentFactory.getInstance().resolveClass(ActivityHome.class));
                startActivity(intent);
                getActivity().finish();
            }
        } 
        else {
            if (view.getId() == R.id.button_confirm) {
                // A new PIN popup is created on every confirm press. It reports digit progress to
                // onIndexSelected and reset requests to reset, and onCreateLoader later reads its
                // PIN.
                pinField = new SecurePINTextWPopup(getActivity());
                pinField.setChangeListener(this);
                pinField.performClick();
                pinField.setListener(this);
            } else if (view.getId() == R.id.button_close) {
                // The key cleared is the source account concatenated with the currency, for
                // example "12345EUR", matching how the target account is stored in AppState.
                AppState.getInstance().clearTargetAccount(((FragmentExchangeBuy) getParentFragment()).getSourceAccount() + ((FragmentExchangeBuy) getParentFragment()).getCurrency());
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // With zero duration the step appears without a visible transition once the exchange has
        // executed.
        if (((FragmentExchangeBuy) getParentFragment()).isAnimationDisabled()) {
            StepTransitionAnimation sta = new StepTransitionAnimation(this);
            sta.setDuration(0);
            return sta;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        // pinField is only assigned in onClick, so this loader can only be created after the PIN
        // popup has been opened.
        return new SetupTask(getActivity(), requestToken, pinField.getPin(), app);
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        LoaderResult lRes = (LoaderResult) obj;
        // A null result or a null value is dropped silently, and the exchange is then not
        // submitted.
        if (lRes == null || lRes.getValue() == null) {
            return;
        }
        Handler mainLooper = new Handler();
        // The no-argument Handler binds to the calling thread's looper, so the follow-up work runs
        // later on that thread instead of inside the loader callback.
        mainLooper.post(new LoaderRestartTask(this, loader, lRes));
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    private void showError(String error) {
        new AlertDialog.Builder(getContext()).setTitle(R.string.common_alert_error_title).setMessage(error).setNeutralButton(R.string.common_alert_ok, null).setCancelable(false).show();
    }

    @Override
    public void onIndexSelected(int index) {
        // Only indexes of 4 or more trigger submission, and smaller values are ignored.
        if (index >= 4) {
            pinField.submitPin();
            sessionToken = app.getToken();
            if (pinField.getText().toString().length() > 0) {
                try {
                    // Loads request token 1 synchronously. Any exception shows its message and
                    // leaves requestToken null, which skips the loader below.
                    requestToken = app.getRequestSender().load(1, app.getConfigStore());
                } catch (Exception e) {
                    requestToken = null;
                    showError(e.getLocalizedMessage());
                }

                if (requestToken != null) {
                    // restartLoader with id 0 replaces an existing loader, so onCreateLoader runs
                    // with the current PIN.
                    getLoaderManager().restartLoader(0, null, this);
                }
            } else {
                // An empty PIN only shows a toast, and the popup state is left as is.
                Toast.makeText(getActivity().getApplicationContext(),
                        R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
            }
        } 
    }

    /**
     * Handles both the validation quote and the executed exchange, telling them apart by the
     * properties in each result. Text collected from all results replaces priceText at the end, so
     * a result that matches no branch leaves it empty.
     */
    @Override
    public void onResult(ArrayList result) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < result.size(); i++) {
            SetPayment payment = (SetPayment) result.get(i);
            if (payment.getMessages().size() > 0) {
                // Every result with messages shows its first message in the status line, whatever
                // branch follows.
                statusText.setText((CharSequence) payment.getMessages().get(0));
            }

            if (BankingUtils.findTripletValue("exVexchangeRate", payment.getResult().getProperties()) != null && BankingUtils.findTripletValue("exVexchangeRate", payment.getResult().getProperties()).length() > 0) {
                if (payment.getMessages().size() > 0) {
                    Toast.makeText(getActivity().getApplicationContext(), (CharSequence) payment.getMessages().get(0), BankingUtils.mode).show();
                } exchangeRate = Float.valueOf(BankingUtils.findTripletValue("exVexchangeRate", payment.getResult().getProperties()));
                long value = ((FragmentExchangeBuy) getParentFragment()).getAmountValue();
                double ff = exchangeRate;
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator(',');
                symbols.setGroupingSeparator('.');
                // With ',' as the decimal separator and four minimum fraction digits, a rate of
                // 117.2 prints as "117,2000". The pattern has no grouping, so the '.' grouping
                // separator does not appear.
                DecimalFormat df = new DecimalFormat("#.####", symbols);
                df.setMinimumFractionDigits(4);

                String total = "";
                // If several exVtotal properties are present the last one wins. If none is present
                // the total stays empty.
                for (Triplet t : (ArrayList<Triplet>) payment.getResult().getProperties()) {
                    if (t.getName().equals("exVtotal")) {
                        total = t.getValue();
                    }
                }
                // A zero or negative amount shows no price line, even when a rate was returned.
                if (value > 0) {
                    String result0 = getResources().getString(R.string.exchange_rate) + " " + df.format(ff) + " "
                            + getResources().getString(R.string.exchange_for) + " " + total + " RSD";
                    sb.append(result0 + "\n");
                }
            } else if (BankingUtils.findTripletValue("executionStatus", payment.getResult().getProperties()) != null && BankingUtils.findTripletValue("executionStatus", payment.getResult().getProperties()).equals("true")) {
                if (payment.getMessages().size() > 0) {
                    Toast.makeText(getActivity().getApplicationContext(), (CharSequence) payment.getMessages().get(0), BankingUtils.mode).show();
                }
                // The refresh delay must be present and numeric, or Long.valueOf throws. The host
                // activity must be ActivityHome for the casts below.
                long milis = Long.valueOf(BankingUtils.findTripletValue(BankingUtils.refreshWaitTimeKey, payment.getResult().getProperties()));
                ((ActivityHome) getActivity()).reloadAfterDelay(milis);
                ((FragmentExchangeBuy) getParentFragment()).disableAnimation();
                ((ActivityHome) getActivity()).setActive(true);
                confirmButton.setVisibility(View.GONE);
                closeButton.setText(R.string.new_payment);
                okNokView.setVisibility(View.VISIBLE);

            } else if (payment.getMessages().size() > 0) {
                // "0,00" is shown as the price together with an error dialog when the result has
                // messages but neither a rate nor a successful status.
                sb.append("0,00");
                showError((String) payment.getMessages().get(0));
            }

        }
        priceText.setText(sb.toString());
        
    }

    public void onResult2(ArrayList result) {
    }

    @Override
    public boolean handleError(ServiceException exception) {
        // Codes 100000002 and 9 mark the session as expired and reopen the PIN popup if one
        // exists, so a later reset sends the user to login.
        if (exception.getCode().intValue() == 100000002 || exception.getCode().intValue() == 9) {
            sessionExpired = true;
            if (pinField != null) {
                pinField.performClick();
            }
        } else if (exception.getCode().intValue() == 100000007) {
            ((JimbaApplication) getActivity().getApplication()).setSession(null);
            AppPreferences appPrefs = new AppPreferences(getActivity());
            appPrefs.setCurrentUser(-1);
            appPrefs.setDeactivated(true);
            Intent intent = new Intent(getActivity(),
                    FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
            startActivity(intent);
            getActivity().finish();
        } else if (exception.getCode().intValue() == 1000) {
            // Code 1000 shows a no-connection message and returns false, like the other handled
            // codes.
            showError(getString(R.string.no_iternet_connection_payment));
        } else {
            showError(exception.getLocalizedMessage());
            // Only unrecognised codes return true, after their localized message is shown.
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // Does nothing unless handleError has flagged the session as expired. Unlike code
        // 100000007, it does not set the deactivated flag.
        if (sessionExpired == true) {
            ((JimbaApplication) getActivity().getApplication()).setSession(null);
            AppPreferences appPrefs = new AppPreferences(getActivity());
            appPrefs.setCurrentUser(-1);
            Intent intent = new Intent(getActivity(),
                    FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Executes the exchange using the token passed in. Because the new session replaces the old
     * one first, the request runs under it.
     */
    public final void submitExchange( Token token) {
          app.replaceSession(token, false);
          
          ArrayList<Triplet> props = new ArrayList<Triplet>();
          props.add(new Triplet("srcCurrency",((FragmentExchangeBuy) getParentFragment()).getSourceCurrency()));
          props.add(new Triplet("destCurrency",((FragmentExchangeBuy) getParentFragment()).getDestinationCurrency()));
          props.add(new Triplet("srcAccType",((FragmentExchangeBuy) getParentFragment()).getSourceAccountType()));
          props.add(new Triplet("destAccType",((FragmentExchangeBuy) getParentFragment()).getDestinationAccountType()));
        
       	Payment payment = new Payment();
       	payment.setSourceAccountNumber(((FragmentExchangeBuy) getParentFragment()).getSourceAccount());
       	payment.setDestinationAccountNumber(((FragmentExchangeBuy) getParentFragment()).getDestinationAccount());

       	payment.setSourceAmount(new Value(((FragmentExchangeBuy) getParentFragment()).getCurrency(), Long.valueOf(((FragmentExchangeBuy) getParentFragment()).getAmountValue())));
       	payment.setAdditionalProperties(props);

       	// Hiding confirm before sending prevents a second submission while this request is in
       	// flight. The button is not shown again here if the request fails.
       	confirmButton.setVisibility(View.GONE);
          
          SetExchangeExecutor uce = new SetExchangeExecutor();
  	Bundle b = uce.getArguments();
  	
  	// As in onCreateView, the result comes back to onResult and errors to handleError, which this
  	// fragment finds by its tag.
  	b.putString(CustomBaseExecutor.getResultHandlerKey(), this.getTag());
  	b.putString(CustomBaseExecutor.getErrorHandlerKey(), this.getTag());
  	
  	uce.setExchange(payment);
  	uce.showIn(getChildFragmentManager());    
  }
    
}
