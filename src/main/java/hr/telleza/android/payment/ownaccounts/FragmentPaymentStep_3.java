/*
 * Runs the confirmation step of a transfer between the user's own accounts: it shows a summary
 * taken from the parent FragmentPayment, asks for a PIN and sends the payment. A tap on pay opens
 * the PIN popup; once its index reaches 4, onIndexSelected builds a request token and restarts a
 * SetupTask loader, and a result with a value is handed to LoaderResultRunnable on a Handler.
 * submitPayment builds the Payment and shows a SetPayment_macExecutor in the child fragment
 * manager, and this fragment implements that executor's result and error handlers. On success the
 * parent is marked dirty and the fragment re-adds itself, so onCreateView and onCreateAnimation
 * show the finished state without a transition. The retryPending flag links handleError, onResult
 * and reset.
 */
package hr.telleza.android.payment.ownaccounts;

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
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.Resettable;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPaymentExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPayment_macExecutor;

import java.util.ArrayList;

public class FragmentPaymentStep_3 extends Fragment implements
		LoaderManager.LoaderCallbacks<LoaderResult>, View.OnClickListener,
		IndexListener, Resettable, SetPaymentExecutor.ErrorHandler, SetPaymentExecutor.ResultHandler, hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPayment_macExecutor.ErrorHandler,
		hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPayment_macExecutor.ResultHandler {
	public static final String TAG = FragmentPaymentStep_3.class
			.getCanonicalName();

	private Button payButton;
	private TextView statusText;
	private LinearLayout statusImage;
	/**
	 * Footer holding the pay action, shown while the parent is not dirty; footerFinish takes its
	 * place once the payment has gone through.
	 */
	View footerPayment;
	View footerFinish;
	/**
	 * PIN popup, recreated in each onCreateView; its PIN is read when the loader is created.
	 */
	private SecurePINTextWPopup pinPopup;
	/**
	 * Request token from the request sender, passed into the SetupTask; null when loading it
	 * threw, and then no loader is started.
	 */
	private Token loaderRequest;
	private Token sessionData;
	private JimbaApplication app;
	/**
	 * Set when handleError gets code 100000002 or 9 and reopens the PIN popup; onResult clears it.
	 * While it is set, reset() ends the session and returns to login.
	 */
	private boolean retryPending = false;

	/**
	 * Reads the PIN at creation time, so the loader is only (re)started after the popup's PIN has
	 * been submitted, as onIndexSelected does.
	 */
	@Override
	public Loader<LoaderResult> onCreateLoader(int id, Bundle args) {
		Loader<LoaderResult> loader = new SetupTask(getActivity(),
				loaderRequest, pinPopup.getPin(), app);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult> loader,
			LoaderResult loaderResult) {
		// A null result, or one without a value, is dropped with no change to the screen.
		// Otherwise the work is posted to a Handler, so it runs on a later pass of the loop rather
		// than inside the loader callback.
		if (loaderResult != null && loaderResult.getValue() != null) {
			new Handler().post(new LoaderResultRunnable(this, loader, loaderResult));
		}

	}

	/**
	 * Non-cancelable dialog whose single OK button only closes it.
	 */
	private void showErrorDialog(final String message) {
		new AlertDialog.Builder(getContext()).setTitle(R.string.common_alert_error_title)
				.setMessage(message)
				.setNeutralButton(R.string.common_alert_ok, null)
				.setCancelable(false).show();
	}

	/**
	 * Installs the given token as the current session, then builds the transfer from the parent's
	 * payment model and accounts.
	 */
	public final void submitPayment(Token sessionToken) {
		app.replaceSession(sessionToken, false);

		PaymentDetails details = ((FragmentPayment) getParentFragment())
				.getPaymentModel();

		// Properties sent with the payment: paymentType "2" and both account type ids as strings,
		// e.g. type id 3 becomes "3".
		ArrayList<Triplet> additionalProperties = new ArrayList<Triplet>();
		additionalProperties.add(new Triplet("paymentType", "2"));
		additionalProperties.add(new Triplet("srcAccType",
				((FragmentPayment) getParentFragment()).getSourceAccount().getAccountTypeId() + ""));
		additionalProperties.add(new Triplet("destAccType",
				((FragmentPayment) getParentFragment()).getTargetAccount()
				.getAccountTypeId() + ""));

		String srca = ((FragmentPayment) getParentFragment()).getSourceAccount()
				.getAccountNumber();
		String desca = details.getDescription();

		// The same currency and amount go into both Value arguments, and the model's description
		// is the third argument.
		Payment payment = new Payment("-1", srca, desca, new Value(
				details.getCurrency(), details.getAmount()),
				new Value(details.getCurrency(), details.getAmount()),
				additionalProperties);

		// Hidden before the executor appears so the payment can't be sent twice from this screen;
		// it is not made visible again in this class.
		payButton.setVisibility(View.GONE);
		SetPayment_macExecutor pay = new SetPayment_macExecutor();
		pay.setPayment(payment);

		// Both the result and the error handler keys carry this fragment's tag, pointing the
		// executor at this fragment for both kinds of callback.
		pay.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(),
				getTag());
		pay.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(),
				getTag());
		// Shown in the child manager, whose back stack onResult pops inclusively after a success.
		pay.showIn(getChildFragmentManager());
	}

	/**
	 * Nothing to release here, because the loader's result is only read in onLoadFinished.
	 */
	@Override
	public void onLoaderReset(Loader<LoaderResult> loader) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle(R.string.title_make_a_payment);
		((FragmentPayment) getParentFragment()).showStepIndicator(2);
		View view = inflater.inflate(
				R.layout.fragment_payment_between_own_accounts_3, container, false);

		payButton = (Button) view.findViewById(R.id.button_pay);
		payButton.setOnClickListener(this);
		view.findViewById(R.id.button_close)
				.setOnClickListener(this);
		view.findViewById(R.id.button_repeat)
				.setOnClickListener(this);
		TextView txtKonto = (TextView) view
				.findViewById(R.id.text_domestic_account);
		statusText = ((TextView) view.findViewById(R.id.text_status));

		// Labels come from the parent's account type name for each account; the destination number
		// field shows the model's description, not an account number.
		txtKonto.setText(((FragmentPayment) getParentFragment())
				.getAccountTypeName(((FragmentPayment) getParentFragment())
						.getSourceAccount()));

		String number = ((FragmentPayment) getParentFragment())
				.getSourceAccount().getAccountNumber();

		((TextView) view
				.findViewById(R.id.text_domestic_account_number)).setText(number);

		// Amount text is the BankingUtils-formatted amount, then a space, then the currency's
		// toString.
		String amount = BankingUtils.formatAmount(((FragmentPayment) getParentFragment())
				.getPaymentModel().getAmount());
		((TextView) view.findViewById(R.id.text_pay_amount))
				.setText(amount
						+ " "
						+ (((FragmentPayment) getParentFragment())
								.getPaymentModel().getCurrency()).toString());

		((TextView) view
				.findViewById(R.id.text_destination_account_name))
				.setText(((FragmentPayment) getParentFragment())
						.getAccountTypeName(((FragmentPayment) getParentFragment())
								.getTargetAccount()));

		((TextView) view
				.findViewById(R.id.text_destination_account_number))
				.setText(((FragmentPayment) getParentFragment())
						.getPaymentModel().getDescription());

		// Kept for the later PIN, loader and payment callbacks. The fee line below reads the "fee"
		// argument, e.g. "20" gives the payment_fee text followed by " 20 RSD".
		this.app = ((JimbaApplication) getActivity().getApplication());

		((TextView) view.findViewById(R.id.text_payment_fee)).setText(getResources().getString(
				R.string.payment_fee)
				+ " " + getArguments().getString("fee") + " RSD");

		statusImage = ((LinearLayout) view.findViewById(R.id.img_status));
		footerPayment = view.findViewById(R.id.footer_payment);
		footerFinish = view.findViewById(R.id.footer_finish);

		// A dirty parent means the payment was already made, so the status image and the finish
		// footer replace the pay footer. onResult sets the same state directly and re-adds this
		// fragment, so a rebuilt view keeps it.
		if (((FragmentPayment) getParentFragment()).isDirty()) {
			statusImage.setVisibility(View.VISIBLE);
			footerPayment.setVisibility(View.GONE);
			footerFinish.setVisibility(View.VISIBLE);
		} else {
			statusImage.setVisibility(View.GONE);
			footerPayment.setVisibility(View.VISIBLE);
			footerFinish.setVisibility(View.GONE);
		}

		// New popup for each view; this fragment is its change listener now and becomes its index
		// listener only when pay is tapped.
		pinPopup = new SecurePINTextWPopup(getActivity());
		pinPopup.setChangeListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Opens the popup, then registers this fragment so that onIndexSelected receives its
		// positions.
		if (view.getId() == R.id.button_pay) {
			pinPopup.performClick();
			pinPopup.setListener(this);
					
		} else if (view.getId() == R.id.button_close) {
			getActivity().onBackPressed();
		} else if (view.getId() == R.id.button_repeat) {
			// Inside ActivityHome a new FragmentPayment replaces the menu container in place; from
			// any other activity ActivityHome is started with the repeat extra set to true and the
			// current activity finishes.
			if (getActivity() instanceof ActivityHome) {
				FragmentPayment payment = (FragmentPayment) FragmentFactory
						.getInstance().createFragment(FragmentPayment.class,
								(Bundle) null);
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container_menu, payment,
								payment.getClass().getCanonicalName())
						.commit();
			} else {
				Intent intent = new Intent(
						getActivity(),
						FragmentFactory.getInstance().resolveClass(
								ActivityHome.class));
				intent.putExtra("repeat", true);
				startActivity(intent);
				getActivity().finish();
			}
		} else if (view.getId() == R.id.button_done) {

			// Returns to ActivityHome without the repeat extra and closes the current activity.
			Intent intent = new Intent(getActivity(), FragmentFactory
					.getInstance().resolveClass(ActivityHome.class));
			startActivity(intent);
			getActivity().finish();

		}

	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation;
		// After a completed payment the fragment re-adds itself, and a zero-length Step3Animation
		// then takes the place of the default transition so the finished state appears at once.
		if (((FragmentPayment) getParentFragment()).isDirty()) {
			animation = new Step3Animation(this);
			animation.setDuration(0);
		} else {
			animation = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return animation;
	}

	@Override
	public final boolean handleError(ServiceException e) {
		// Codes 100000002 and 9 keep the session and ask for the PIN again, marking a retry.
		// 100000007 drops the session, clears the current user, flags the app as deactivated and
		// opens login. 1000 shows the no-connection text. Only the fallback branch, which shows
		// the server's localized message, returns true; code 9, for example, returns false.
		if (e.getCode() == 100000002 || e.getCode() == 9) {
			retryPending = true;
			pinPopup.performClick();
		} else if (e.getCode() == 100000007) {
			JimbaApplication app = (JimbaApplication) getActivity()
					.getApplication();
			app.setSession(null);
			AppPreferences settings = new AppPreferences(getActivity());
			settings.setCurrentUser(-1);
			settings.setDeactivated(true);
			Intent intent = new Intent(
					getActivity(),
					FragmentFactory.getInstance().resolveClass(
							ActivityLogin.class));
			startActivity(intent);
			getActivity().finish();
		}
		else if (e.getCode() == 1000) {
			showErrorDialog(getString(R.string.no_iternet_connection_payment));
		}
		else {
			showErrorDialog(e.getLocalizedMessage());
			return true;
		}
		return false;
	}

	@Override
	public final void reset() {
		// Acts only after handleError requested a retry that no onResult has cleared: the session
		// is dropped and the user is sent to login, but unlike code 100000007 the deactivated flag
		// is left alone.
		if (retryPending) {
			JimbaApplication app = (JimbaApplication) getActivity()
					.getApplication();
			app.setSession(null);
			new AppPreferences(getActivity()).setCurrentUser(-1);
			Intent intent = new Intent(
					getActivity(),
					FragmentFactory.getInstance().resolveClass(
							ActivityLogin.class));
			startActivity(intent);
			getActivity().finish();
		}
	}

	@Override
	public final void onIndexSelected(int pos) {
		// Positions below 4 are ignored: 3 does nothing, while 4 or more submits the PIN.
		if (pos >= 4) {
			pinPopup.submitPin();
			// Snapshot of the application token taken at submit time.
			sessionData = app.getToken();

			// An empty PIN only shows a toast and starts nothing.
			if (pinPopup.getText().toString().length() > 0) {
				// Loads request id 1 with the app's config store; any exception leaves
				// loaderRequest null, so no loader starts.
				try {
					loaderRequest = app
							.getRequestSender().load(1,
									app.getConfigStore());

				} catch (Exception e) {
					loaderRequest = null;
				}
				if (loaderRequest != null) {
					// Id 0 is reused on every attempt. restartLoader replaces a loader left by a
					// result without a value, so the next PIN creates a new SetupTask instead of
					// returning the old one.
					getLoaderManager().restartLoader(0, null, this);
				}

			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						R.string.common_alert_please_fill_all_fields,
						BankingUtils.mode).show();
			}
		}
	}

	/**
	 * Any server answer ends a pending retry, so a later reset() no longer logs the user out.
	 */
	@Override
	public final void onResult(SetPayment result) {
		retryPending = false;
		if (result.getMessages().size() > 0)
		{
			// The first message, if there is one, becomes the status text whatever the outcome.
			statusText.setText((CharSequence) result.getMessages().get(0));
		}

		// Success only when the executionStatus property equals "true"; a missing or different
		// value goes to the else branch, which shows the first message as an error if there is
		// one.
		if(BankingUtils.findTripletValue("executionStatus", result.getPayment().getAdditionalProperties()) != null && BankingUtils.findTripletValue("executionStatus", result.getPayment().getAdditionalProperties()).equals("true"))
		{
			if (result.getMessages().size() > 0) {
				Toast.makeText(getActivity().getApplicationContext(),
						(CharSequence) result.getMessages().get(0), BankingUtils.mode).show();
			}
			
			// The reload delay is the refreshWaitTimeKey property parsed as a Long, e.g. "2000"
			// gives 2000.
			if (getActivity() instanceof ActivityHome) {
				((ActivityHome) getActivity())
				.reloadAfterDelay(Long
						.valueOf(BankingUtils.findTripletValue(BankingUtils.refreshWaitTimeKey,
								result.getPayment().getAdditionalProperties())));
			}

			((FragmentPayment) getParentFragment()).markDirty();
			if (getActivity() instanceof ActivityHome) {
				((ActivityHome) getActivity()).setActive(true);
			}
			// Pops the executor and everything else on the child back stack, then replaces this
			// fragment in payment_pager with itself so it is re-added with the parent dirty;
			// visibility is also set directly for the current view.
			getChildFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			getFragmentManager().beginTransaction()
					.replace(R.id.payment_pager, this, getClass().getCanonicalName())
					.commit();
			statusImage.setVisibility(View.VISIBLE);
			footerPayment.setVisibility(View.GONE);
			footerFinish.setVisibility(View.VISIBLE);

		} else {
			if (result.getMessages().size() > 0) {
				showErrorDialog((String) result.getMessages().get(0));
			}
		}

	}

	/**
	 * Same success path as onResult, but the first message is toasted whatever the status,
	 * retryPending is left as it is, and the host is treated as ActivityHome in every case.
	 */
	@Override
	public final void onResult4(SetPayment result) {
		if (result.getMessages().size() > 0)
		{
			Toast.makeText(getActivity().getApplicationContext(), (CharSequence) result.getMessages().get(0), BankingUtils.mode).show();
			statusText.setText((CharSequence) result.getMessages().get(0));
				
		}

		if(BankingUtils.findTripletValue("executionStatus", result.getPayment().getAdditionalProperties()) != null && BankingUtils.findTripletValue("executionStatus", result.getPayment().getAdditionalProperties()).equals("true"))
		{
			((ActivityHome) getActivity())
			.reloadAfterDelay(Long
					.valueOf(BankingUtils.findTripletValue(BankingUtils.refreshWaitTimeKey,
							result.getPayment().getAdditionalProperties())));
			((FragmentPayment) getParentFragment()).markDirty();
			((ActivityHome) getActivity()).setActive(true);
			getChildFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			getFragmentManager().beginTransaction()
					.replace(R.id.payment_pager, this, getClass().getCanonicalName())
					.commit();
			statusImage.setVisibility(View.VISIBLE);
			footerPayment.setVisibility(View.GONE);
			footerFinish.setVisibility(View.VISIBLE);

		}

	}
}
