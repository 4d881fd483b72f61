/*
 * The Pay button opens a PIN keypad. Once four digits are in, a stored token is loaded and
 * SetupTask runs as loader 0 with that token and the PIN. When the loader returns a token, pay
 * switches the session to it and sends a Payment built from the parent's accounts and
 * PaymentDetails. The executor routes results back to this fragment by its tag, so it must have
 * been added with one. A result whose executionStatus is "true" schedules a home reload, marks the
 * parent done, clears the back stack and shows a fresh instance.
 */
package hr.telleza.android.payment.dobrojutro;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.payment.ownaccounts.PaymentDetails;
import hr.telleza.android.selection.IndexListener;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPaymentExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPayment_macExecutor;

import java.util.ArrayList;

/**
 * Confirmation step, shown as step 2 in the indicator. It asks for the PIN and submits the payment,
 * and after a successful payment a new instance shows it in its finished state.
 */
public class FragmentPaymentStep_3 extends Fragment implements View.OnClickListener, IndexListener,
		LoaderManager.LoaderCallbacks<LoaderResult>, SetPaymentExecutor.ErrorHandler, SetPaymentExecutor.ResultHandler, SetPayment_macExecutor.ErrorHandler,
		SetPayment_macExecutor.ResultHandler {
	/**
	 * Shown only once the payment is done, together with finishFooter; paymentFooter is shown only
	 * before it.
	 */
	private View statusImage;
	View paymentFooter;
	View finishFooter;
	/** The PIN keypad that Pay opens; the token the PIN unlocks signs the payment (setPayment_mac). */
	private SecurePINTextWPopup pinPopup;
	/**
	 * Set in onIndexSelected and read by onCreateLoader, so it must be loaded before the loader
	 * restarts.
	 */
	private Token storedToken;

	/**
	 * Takes no action on a service error and returns false.
	 */
	@Override
	public final boolean handleError(SessionData.ServiceException e) {
		return false;
	}

	/**
	 * Shows the first server message, then acts only when executionStatus is present and equals
	 * "true". The host activity must be ActivityHome, and the refreshWaitTimeKey value must parse
	 * as a long.
	 */
	@Override
	public final void onResult4(SetPayment setPayment2) {

		if (setPayment2.getMessages().size() > 0) {
			Toast.makeText(getActivity().getApplicationContext(),
					(CharSequence) setPayment2.getMessages().get(0), BankingUtils.mode).show();
		}

		if (BankingUtils.findTripletValue(
				"executionStatus",
				setPayment2.getResult().getParameters()) != null) {

			if (BankingUtils
					.findTripletValue(
							"executionStatus",
							setPayment2.getResult().getParameters()).equals("true")) {
				((ActivityHome) getActivity())
						.reloadAfterDelay(Long.valueOf(BankingUtils
								.findTripletValue(BankingUtils.refreshWaitTimeKey,
										setPayment2.getResult().getParameters())));
				((FragmentPayment) getParentFragment()).markPaymentDone();
				// The done flag is set first, so the new step's view shows the finished footer and
				// uses no animation. The whole back stack is then cleared and a new step is added
				// outside it, so Back no longer leads to the earlier steps. (This instance can't be
				// added again: its child fragment manager has lost its host.)
				getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.payment_pager, FragmentFactory.getInstance().createFragment(
								FragmentPaymentStep_3.class, (Bundle) null), CLASS_NAME).commit();
			}


		}
	}

	/**
	 * Handles this result callback the same way as onResult4.
	 */
	@Override
	public final void onResult(SetPayment setPayment3) {
		if (setPayment3.getMessages().size() > 0) {
			Toast.makeText(getActivity().getApplicationContext(),
					(CharSequence) setPayment3.getMessages().get(0), BankingUtils.mode).show();
		}

		if (BankingUtils.findTripletValue(
				"executionStatus",
				setPayment3.getResult().getParameters()) != null) {

			if (BankingUtils
					.findTripletValue(
							"executionStatus",
							setPayment3.getResult().getParameters()).equals("true")) {
				((ActivityHome) getActivity())
						.reloadAfterDelay(Long.valueOf(BankingUtils
								.findTripletValue(BankingUtils.refreshWaitTimeKey,
										setPayment3.getResult().getParameters())));
				((FragmentPayment) getParentFragment()).markPaymentDone();
				getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.payment_pager, FragmentFactory.getInstance().createFragment(
								FragmentPaymentStep_3.class, (Bundle) null), CLASS_NAME).commit();
			}


		}
	}

	/**
	 * Same tag that step 1 used for this step, so the fresh instance added after success can still
	 * be found by the tag that pay passes to the executor.
	 */
	public static final String CLASS_NAME = FragmentPaymentStep_3.class
			.getCanonicalName();

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.button_pay) {

			// As in the own-accounts payment, the fourth digit sends the PIN (onIndexSelected).
			pinPopup = new SecurePINTextWPopup(getActivity());
			pinPopup.setChangeListener(this);
			// Opens the keypad at once, so the user does not need a second tap.
			pinPopup.performClick();

		} else if (id == R.id.button_close) {
			// Close acts as the Back key.
			getActivity().onBackPressed();
		} else if (id == R.id.button_repeat) {
			// Replaces the whole payment in the activity's container_menu with a new
			// FragmentPayment, whose done flag starts false.
			Fragment f = (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class,
					(Bundle) null);
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.container_menu, f, f.getClass().getCanonicalName()).commit();
		} else if (id == R.id.button_done) {
			// Done returns to the home screen and finishes this activity.
			Intent i = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class));
			startActivity(i);
			getActivity().finish();
		}
	}

	/** Sends the payment signed with the token the PIN unlocked. */
	private void pay(Token token) {
		((JimbaApplication) getActivity().getApplication()).replaceSession(token, false);
		final PaymentDetails paymentParams = ((FragmentPayment) getParentFragment())
				.getPaymentParams();
		SetPayment_macExecutor executor = new SetPayment_macExecutor();

		ArrayList<Triplet> parameters = new ArrayList<Triplet>();

		// The payment type and the type ids of the source and destination accounts go as extra
		// triplets.
		parameters.add(new Triplet("paymentType", "2"));

		parameters.add(new Triplet(
				"srcAccType",
				String.valueOf(((FragmentPayment) getParentFragment())
						.getSourceAccount().getAccountTypeId())));

		parameters.add(new Triplet(
				"destAccType",
				String.valueOf(((FragmentPayment) getParentFragment())
						.getDestinationAccount().getAccountTypeId())));

		// Carries the source account number, the description (the destination number), and the
		// same currency and amount twice.
		Payment payment = new Payment("-1",
				((FragmentPayment) getParentFragment()).getSourceAccount()
						.getAccountNumber(), paymentParams.getDescription(),
				new Value(paymentParams.getCurrency(), (paymentParams
						.getAmount())), new Value(paymentParams
						.getCurrency(), paymentParams.getAmount()),
				parameters);

		executor.setPayment(payment);
		// Both handler keys name this fragment's tag, so results and errors come back to
		// onResult/onResult4 and handleError here.
		executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(),
				getTag());
		executor.getArguments().putString(
				CustomBaseExecutor.getErrorHandlerKey(), getTag());
		executor.showIn(getFragmentManager());
	}

	@Override
	public final void onIndexSelected(int index) {
		// Runs only from the fourth digit on. If loading the stored token throws, no loader starts
		// and nothing is sent.
		if (index >= 4) {
			pinPopup.submitPin();
			JimbaApplication app = (JimbaApplication) getActivity().getApplication();
			try {
				storedToken = app.getRequestSender().load(1, app.getConfigStore());
				getLoaderManager().restartLoader(0, null, this);
			} catch (Exception e) {
				// no stored token: nothing is sent
			}
		}
	}

	@Override
	public Loader<LoaderResult> onCreateLoader(int id, Bundle args) {
		// Uses the token loaded in onIndexSelected and the PIN just entered.
		return new SetupTask(getActivity(), storedToken, pinPopup.getPin(), (JimbaApplication) getActivity().getApplication());
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult> loader, final LoaderResult result) {
		// Posted, since paying starts a fragment transaction; the loader is destroyed so that a
		// restarted fragment does not get the token again.
		if (result != null && result.getValue() != null) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					getLoaderManager().destroyLoader(0);
					pay((Token) result.getValue());
				}
			});
		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult> loader) {
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

		// Once done, returns a zero-duration StepThreeAnimation, so the finished view appears
		// without a slide.
		if (((FragmentPayment) getParentFragment()).isPaymentDone()) {
			Animation noanim = new StepThreeAnimation(this);
			noanim.setDuration(0);
			return noanim;
		} else {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		getActivity().setTitle(R.string.title_make_a_payment);

		((FragmentPayment) getParentFragment()).showStepIndicator(2);

		View rootView = inflater.inflate(
				R.layout.fragment_payment_between_own_accounts_3, container,
				false);

		rootView.findViewById(R.id.button_pay).setOnClickListener(this);
		rootView.findViewById(R.id.button_close).setOnClickListener(this);
		rootView.findViewById(R.id.button_done).setOnClickListener(this);
		rootView.findViewById(R.id.button_repeat).setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.text_domestic_account))
				.setText(((FragmentPayment) getParentFragment())
						.getAccountTypeName(((FragmentPayment) getParentFragment())
								.getSourceAccount())
						+ "\n"
						+ ((FragmentPayment) getParentFragment())
						.getSourceAccount().getAccountNumber());

		// Formatted by BankingUtils and followed by the currency of the source's first balance.
		String paymentAmount = BankingUtils
				.formatAmount(((FragmentPayment) getParentFragment())
						.getPaymentParams().getAmount());
		((TextView) rootView.findViewById(R.id.text_pay_amount))
				.setText(paymentAmount
						+ " "
						+ ((FragmentPayment) getParentFragment())
								.getSourceAccount().getBalance().get(0).getCurrency());

		((TextView) rootView.findViewById(R.id.text_destination_account_name))
				.setText(((FragmentPayment) getParentFragment())
						.getAccountTypeName(((FragmentPayment) getParentFragment())
								.getDestinationAccount()));
		((TextView) rootView.findViewById(R.id.text_destination_account_number))
				.setText(((FragmentPayment) getParentFragment())
						.getPaymentParams().getDescription());
		statusImage = rootView.findViewById(R.id.img_status);

		paymentFooter = rootView.findViewById(R.id.footer_payment);
		finishFooter = rootView.findViewById(R.id.footer_finish);
		// A view built after success shows the status image and the finish buttons instead of Pay.
		if (((FragmentPayment) getParentFragment()).isPaymentDone()) {
			statusImage.setVisibility(View.VISIBLE);
			paymentFooter.setVisibility(View.GONE);
			finishFooter.setVisibility(View.VISIBLE);
		} else {
			statusImage.setVisibility(View.GONE);
			paymentFooter.setVisibility(View.VISIBLE);
			finishFooter.setVisibility(View.GONE);
		}

		return rootView;
	}
}
