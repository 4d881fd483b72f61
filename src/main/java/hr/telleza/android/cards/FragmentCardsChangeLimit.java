package hr.telleza.android.cards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.AmountEdit;
import hr.telleza.android.widget.Resettable;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetCardLimitExecutor;

/**
 * Changes the limit of the card ActivityCardsChangeLimit was started with. Confirming asks for the
 * PIN; the SetupTask loader turns it into a Token, which onTokenLoaded uses to send the new amount
 * in the limit's currency.
 */
public class FragmentCardsChangeLimit extends SherlockFragment implements LoaderManager.LoaderCallbacks, TextWatcher,
		View.OnClickListener, Resettable, SetCardLimitExecutor.ResultHandler, SetCardLimitExecutor.ErrorHandler {

	private JimbaApplication app;
	private Card card;
	private AmountEdit amountEdit;
	private SecurePINTextWPopup pinPopup;
	private Token loaderParams;
	private boolean pinRetry = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = (JimbaApplication) getActivity().getApplication();
		card = ((ActivityCardsChangeLimit) getActivity()).getCard();
		View view = inflater.inflate(R.layout.fragment_cards_change_limit, container, false);
		getActivity().setTitle(R.string.label_card_limit);

		((TextView) view.findViewById(R.id.text_card_name)).setText(BankingUtils.findTripletValue("cardName", card.getAdditionalProperties()));
		((TextView) view.findViewById(R.id.text_card_number)).setText(card.getCardNumber());
		amountEdit = (AmountEdit) view.findViewById(R.id.edit_enter_amount);
		if (card.getLimitContracted() != null) {
			((TextView) view.findViewById(R.id.text_contracted)).setText(BankingUtils.formatAmount(card.getLimitContracted().getAmount().longValue()) + " " + card.getLimitContracted().getCurrency());
			amountEdit.setCurrency(card.getLimitContracted().getCurrency());
		}
		view.findViewById(R.id.button_continue).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (amountEdit.getValue() <= 0) {
			Toast.makeText(getActivity(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
			return;
		}
		// The amount is in hundredths, the maximum in whole units.
		int maxLimit = ((ActivityCardsChangeLimit) getActivity()).getMaxLimit();
		if (amountEdit.getValue() > maxLimit * 100L) {
			Toast.makeText(getActivity(), getString(R.string.card_limit_above_max, BankingUtils.formatAmount(maxLimit * 100L)), BankingUtils.mode).show();
			return;
		}
		pinPopup = new SecurePINTextWPopup(getActivity());
		pinPopup.performClick();
		pinPopup.setListener(this);
		pinPopup.addTextChangedListener(this);
	}

	/**
	 * The session is replaced with the new token before the limit is sent.
	 */
	public final void onTokenLoaded(Token token) {
		app.replaceSession(token, false);
		SetCardLimitExecutor executor = new SetCardLimitExecutor();
		executor.setParameters(card.getCardId(), card.getLimitContracted() == null ? null : card.getLimitContracted().getCurrency(), Long.valueOf(amountEdit.getValue()));
		executor.showIn(getChildFragmentManager());
	}

	@Override
	public final void onResult() {
		pinRetry = false;
		Toast.makeText(getActivity().getApplicationContext(), R.string.cardLimitChanged, BankingUtils.mode).show();
		getActivity().finish();
	}

	@Override
	public final boolean handleError(SessionData.ServiceException serviceException) {
		// Same handling as the card details screen: 100000002 and 9 ask for the PIN again,
		// 100000007 deactivates and returns to login.
		if (serviceException.getCode().intValue() == 100000002 || serviceException.getCode().intValue() == 9) {
			pinRetry = true;
			pinPopup.performClick();
		} else if (serviceException.getCode().intValue() == 100000007) {
			((JimbaApplication) getActivity().getApplication()).setSession(null);
			AppPreferences appPreferences = new AppPreferences(getActivity());
			appPreferences.setCurrentUser(-1);
			appPreferences.setDeactivated(true);
			startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
			getActivity().finish();
		}
		return false;
	}

	@Override
	public final void reset() {
		if (pinRetry) {
			((JimbaApplication) getActivity().getApplication()).setSession(null);
			new AppPreferences(getActivity()).setCurrentUser(-1);
			startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
			getActivity().finish();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (pinPopup.getText().toString().length() > 0) {
			try {
				loaderParams = app.getRequestSender().load(1, app.getConfigStore());
			} catch (Exception e) {
				loaderParams = null;
			}
			if (loaderParams != null) {
				getLoaderManager().restartLoader(0, null, this);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new SetupTask(getActivity(), loaderParams, pinPopup.getPin(), app);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		LoaderResult result = (LoaderResult) data;
		if (result != null && result.getValue() != null) {
			// Posted because fragment transactions are not allowed inside onLoadFinished.
			new Handler().post(new ChangeLimitLoaderFinished(this, loader, result));
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
