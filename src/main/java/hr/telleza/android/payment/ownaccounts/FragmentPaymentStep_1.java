/*
 * Lets the user pick a source account, a destination account and an amount for a transfer between
 * the user's own accounts. It then sends the draft payment for validation and moves to the next
 * step when validation succeeds. Accounts come from AppState, and the filter pairs in keyValues
 * decide which accounts may be sources, which may be destinations, and which may be paired with a
 * chosen account. onCreateView starts one of four background tasks, depending on what another
 * screen left in AppState; each task builds the spinner lists with skipSpinnerBinding set and
 * binds the adapters in onPostExecute. After that, onItemSelected rebuilds the opposite list
 * whenever one side changes, and onClick builds a Template whose payment goes to
 * ValidatePaymentExecutor, with the result returning through onResult.
 */
package hr.telleza.android.payment.ownaccounts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.template.ActivityTemplates;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.AmountEdit;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.ValidatePaymentExecutor;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentPaymentStep_1 extends Fragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		ValidatePaymentExecutor.ErrorHandler,
		ValidatePaymentExecutor.ResultHandler {

    // last selected spinner positions
    int sourceSelection = 0;
    /**
     * Restored as the destination position when a new source is picked and the parent holds no
     * target account; the rebuilt list may hold a different account at that index.
     */
    int destinationSelection = 0;
    /**
     * One-shot guards for the source placeholder. When the source spinner returns to its
     * placeholder, sourceHandled rebuilds the destination list once, and destinationHandled
     * rebuilds the source list once and clears the parent's target. Picking a real, non-preset
     * source clears both flags so the next return redoes the rebuilds. destinationHandled starts
     * true, so the first placeholder selection only rebuilds the destination list.
     */
    boolean sourceHandled = false;
    boolean destinationHandled = true;
    private boolean sourceLoaded = false;
    private boolean destinationLoaded = false;

    // triggered if a source account is provided from another screen
    boolean sourcePreset = false;

    // lock the source if coming from elsewhere
    boolean sourceLocked = false;

    // when set, the spinner adapters are created but not bound
    boolean skipSpinnerBinding = false;

	/* account labels */
	private ArrayList<String> labels;

	/* all source and destination accounts */
	private GetAccounts accounts;

	/* payment amount */
	private AmountEdit amountEdit;

	/* various account references */
	private Account sourceAccount;
	/**
	 * Kept in step with the parent's source and target by onItemSelected; onClick reads account
	 * numbers and type ids from these fields rather than from the parent.
	 */
	private Account destinationAccount;

	/* keys of the listed accounts */
	private ArrayList<String> keys;

	/* accounts listed in the source and destination spinners */
	ArrayList<Account> sourceAccounts, destinationAccounts;

	/* parameters required to create the payment */
	private String destinationNumber;
	private String sourceNumber;
	/**
	 * Currency code of the chosen source. populateDestinationSpinner compares candidates against
	 * it when given a source, so callers set it before that call, as onItemSelected and the tasks
	 * do.
	 */
	private String currency;

	private View rootView;

	ProgressDialog progressDialog;

	/**
	 * Built fresh on each Continue press; only its payment is handed to the validator.
	 */
	private Template template;

    // the card passed in from another screen - if available
    private Card paymentCard;

    // the account filters
    private ArrayList<KeyValue> keyValues;

    // a second card passed in from another screen
    private Card templateCard;

	/**
	 * Rebuilt by each populate call; bound to its spinner there unless skipSpinnerBinding is set,
	 * in which case a task's onPostExecute binds it.
	 */
	TextSpinnerAdapter sourceAdapter;

	TextSpinnerAdapter destinationAdapter;

    // top spinners
    Spinner sourceSpinner, destinationSpinner;

    private EditText destinationAccountEdit;

    /**
     * Appends a card-account label for the account at position in accounts, falling back to the
     * description of the account type at index i. The text is the type description, card name,
     * available amount in parentheses, account number and then the owner name on a second line. It
     * writes to the shared labels list, so it must run inside a populate call after labels is
     * reset.
     */
    private void addAccountLabel(int position, int i) {
        String availableAmount = BankingUtils
                .findTripletValue(
                        "availableAmount",
                        accounts.getAccounts().get(position)
                                .getAdditionalProperties());
        String name = BankingUtils.findTripletValue(
                "cardName", accounts.getAccounts()
                        .get(position).getAdditionalProperties());
        String ownername = getOwnerName(position);
        String accountTypeDesc = BankingUtils.findTripletValue(
                "accTypeDesc", accounts.getAccounts()
                        .get(position).getAdditionalProperties());

        // A missing or empty per-account description falls back to the account type's generic one.
        if (accountTypeDesc == null || accountTypeDesc.equals("")) {
            accountTypeDesc = accounts.getAccountTypes().get(i).getDescription();
        }

        labels.add(accountTypeDesc + " " + name + " (" + availableAmount + ") "
                + accounts.getAccounts().get(position).getAccountNumber() + " \n"
                + ownername);


    }

    /**
     * Extract the owner name from returned data
     *
     * @param position
     *            the account position
     * @return the owner name, or an empty string if not present
     */
    private String getOwnerName(int position) {
        // Scans the account's additional properties in order and returns the value of the first
        // one keyed OwnerName; the empty default keeps the label from showing the word null when
        // no such key exists.
        String ownername = "";

        for (int p =0; p < accounts.getAccounts().get(position).getAdditionalProperties().size(); p++) {
            if (accounts.getAccounts().get(position).getAdditionalProperties().get(p).getKey()
                    .equals("OwnerName")){
                ownername = accounts.getAccounts().get(position).getAdditionalProperties().get(p).getValue();
                break;
            }
        }


                return ownername;
    }

	/**
	 * Populate the source accounts spinner
	 * 
	 * @param targetAccount
	 *        the targetAccount
	 */
	private void populateSourceSpinner(Account targetAccount) {

		// labels, keys and sourceAccounts are rebuilt together so a spinner position indexes the
		// same account in sourceAccounts; onItemSelected relies on that alignment.
		labels = new ArrayList();

		keys = new ArrayList();
		sourceAccounts = new ArrayList();

        // Without a preset source, index 0 is a prompt paired with a null account, which
        // onItemSelected treats as no source chosen; with a preset, the list starts directly with
        // real accounts.
        if (!sourcePreset) {

		labels.add(getResources().getString(
				R.string.payment_internal_source_account));

        keys.add(getResources().getString(
                R.string.payment_internal_source_account));

        sourceAccounts.add(null);
        }

		// only display if there is no selected destination
		if (targetAccount == null) {

	        // show all available source accounts
			for (int i = 0; i < ((FragmentPayment) getParentFragment())
					.getAccounts().getAccounts().size(); i++) {

				// With no target, any account named as the source side of some filter pair is
				// listed. The loop bound comes from the parent's account list while items are read
				// from accounts, so both must have the same length.
				if (isSourceAccount(accounts.getAccounts().get(i).getAccountId())) {

					sourceAccounts.add(accounts.getAccounts().get(i));

                    // Finds the account's type entry, whose index j supplies the fallback
                    // description; the break after labelling stops at the first match. Every
                    // listed account needs a matching type so labels stay index-aligned with
                    // sourceAccounts.
                    for (int j = 0; j < accounts.getAccountTypes().size(); j++) {

                        if (accounts.getAccountTypes().get(j).getId() == accounts
                                .getAccounts().get(i).getAccountTypeId()) {

			        // Cards use addAccountLabel with card name and availableAmount, savings
			        // accounts show instantBalance, and all other categories show availableAmount
			        // without a card name.
			        if (BankingUtils.getAccountCategory(accounts.getAccounts().get(i)
					.getAccountTypeId()) == "cardAccount") {

					addAccountLabel(i, j);

				} else if (BankingUtils.getAccountCategory(accounts
						.getAccounts().get(i).getAccountTypeId()) == "savings") {

					// Savings accounts report their balance under instantBalance rather than
					// availableAmount.
					String availableAmount = BankingUtils
							.findTripletValue(
									"instantBalance",
									accounts.getAccounts().get(i)
											.getAdditionalProperties());
					String ownername = getOwnerName(i);
					String accountTypeDesc = BankingUtils.findTripletValue(
							"accTypeDesc", accounts
									.getAccounts().get(i)
									.getAdditionalProperties());

					if (accountTypeDesc == null || accountTypeDesc.equals("")) {
						accountTypeDesc = accounts.getAccountTypes().get(j)
								.getDescription();
					}

					labels.add(accountTypeDesc + " (" + availableAmount + ") "
							+ accounts.getAccounts().get(i).getAccountNumber() + " \n"
							+ ownername);

				} else {

					String availableAmount = BankingUtils
							.findTripletValue(
									"availableAmount",
									accounts.getAccounts().get(i)
											.getAdditionalProperties());
					String ownername = getOwnerName(i);
					String accountTypeDesc = BankingUtils.findTripletValue(
							"accTypeDesc", accounts
									.getAccounts().get(i)
									.getAdditionalProperties());

					if (accountTypeDesc == null || accountTypeDesc.equals("")) {
						accountTypeDesc = accounts.getAccountTypes().get(j)
								.getDescription();
					}

					labels.add(accountTypeDesc + " (" + availableAmount + ") "
							+ accounts.getAccounts().get(i).getAccountNumber() + " \n"
							+ ownername);

				}

                            break;
                        }
                    }

                    // Key is the account id followed by the currency of its first balance, e.g. id
                    // A1 with EUR gives A1EUR; each listed account must have at least one balance.
                    keys.add(accounts.getAccounts().get(i).getAccountId()
							+ accounts.getAccounts().get(i).getBalance()
									.get(0).getCurrency());
                }
		}

		} else {

			// show all source accounts that match
			for (int i = 0; i < ((FragmentPayment) getParentFragment())
					.getAccounts().getAccounts().size(); i++) {

				// With a target, only accounts paired with it in the filters are listed, e.g.
				// pairs (A,B) and (D,B) list A and D for target B.
				if (matchesSourceAccount(accounts.getAccounts().get(i).getAccountId(),
						targetAccount.getAccountId())) {
					// Candidates must also share the target's first-balance currency, so every
					// listed source matches the target's currency.
					if (targetAccount.getBalance().get(0).getCurrency()
							.equals(accounts.getAccounts().get(i).getBalance()
									.get(0).getCurrency())) {

						sourceAccounts.add(accounts.getAccounts().get(i));

                        for (int j = 0; j < accounts.getAccountTypes().size(); j++) {

                            if (accounts.getAccountTypes().get(j).getId() == accounts
                                    .getAccounts().get(i).getAccountTypeId()) {

                        if (BankingUtils.getAccountCategory(accounts
								.getAccounts().get(i).getAccountTypeId()) == "cardAccount") {

							addAccountLabel(i, j);

						} else if (BankingUtils.getAccountCategory(accounts
								.getAccounts().get(i).getAccountTypeId()) == "savings") {

							String availableAmount = BankingUtils
									.findTripletValue(
											"instantBalance",
											accounts.getAccounts().get(i)
													.getAdditionalProperties());
							String ownername = getOwnerName(i);
							String accountTypeDesc = BankingUtils
									.findTripletValue(
											"accTypeDesc",
											accounts
													.getAccounts()
													.get(i)
													.getAdditionalProperties());

							if (accountTypeDesc == null
									|| accountTypeDesc.equals("")) {
								accountTypeDesc = accounts.getAccountTypes()
										.get(j).getDescription();
							}

							labels.add(accountTypeDesc + " ("
									+ availableAmount + ") "
									+ accounts.getAccounts().get(i).getAccountNumber()
									+ " \n" + ownername);

						} else {

							String availableAmount = BankingUtils
									.findTripletValue(
											"availableAmount",
											accounts.getAccounts().get(i)
													.getAdditionalProperties());
							String ownername = getOwnerName(i);
							String accountTypeDesc = BankingUtils
									.findTripletValue(
											"accTypeDesc",
											accounts
													.getAccounts()
													.get(i)
													.getAdditionalProperties());

							if (accountTypeDesc == null
									|| accountTypeDesc.equals("")) {
								accountTypeDesc = accounts.getAccountTypes()
										.get(j).getDescription();
							}

							labels.add(accountTypeDesc + " ("
									+ availableAmount + ") "
									+ accounts.getAccounts().get(i).getAccountNumber()
									+ " \n" + ownername);

						}

                                break;
                            }
                        }


                        // Same id-plus-currency key as in the branch without a target.
                        keys.add(accounts.getAccounts().get(i).getAccountId()
                                + accounts.getAccounts().get(i).getBalance()
                                .get(0).getCurrency());
                    }

                }

			}

		}

        // While a background task builds the lists, the adapter is only created here and the task
        // binds it on the UI thread in onPostExecute; otherwise it is bound at once.
        if (!skipSpinnerBinding) {

            sourceAdapter = new TextSpinnerAdapter(getActivity(),
                    R.layout.item_spinner_light, labels);

            sourceSpinner.setAdapter(sourceAdapter);

        } else {
            sourceAdapter = new TextSpinnerAdapter(getActivity(),
                    R.layout.item_spinner_light, labels);
        }

	}

	/**
	 * Let's match a list of source accounts to defined filters
	 * 
	 * @param key
	 *            the account key
	 * @return matches somewhere
	 */
	private boolean isSourceAccount(String key) {

        // keyValues holds allowed transfer pairs, with the source account id as key and the
        // destination id as value; an id counts as a source if it is the key of any pair. An empty
        // filter list lists no accounts.
        for (KeyValue element : keyValues ) {
            if (element.getKey().equals(key)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Let's match a list of source accounts to defined filters
	 * 
	 * @param sourceKey
	 *            the account key
	 * @param targetKey
	 *            the targetKey
	 * @return matches somewhere
	 */
	private boolean matchesSourceAccount(String sourceKey, String targetKey) {

        // True only when a single pair has exactly this key and this value; with pairs (A,B),
        // (A,C) and (D,B), the call (D,B) matches and (D,C) does not. Callers pass the source id
        // first and the destination id second.
        for (KeyValue element : keyValues) {
            if (element.getKey().equals(sourceKey)) {
                if (element.getValue().equals(targetKey)) {
				return true;
			}
		}
		}

		return false;
	}

	/**
	 * Populate the destination accounts spinner
	 * 
	 * @param sourceAccount
	 *            the source account
	 */
	private void populateDestinationSpinner(Account sourceAccount) {
		// Same reset and alignment rule as the source list, applied to destinationAccounts.
		labels = new ArrayList();
		keys = new ArrayList();
		destinationAccounts = new ArrayList();

        // The prompt entry and its null account exist only when no source is preset.
        if (!sourcePreset) {

		labels.add(getResources().getString(
				R.string.payment_internal_destination_account));
		keys.add(getResources().getString(
				R.string.payment_internal_destination_account));
		destinationAccounts.add(null);

        }

		// only display if there is no source selected
		if (sourceAccount == null) {

	// show all available destination accounts
	for (int i = 0; i < ((FragmentPayment) getParentFragment())
					.getAccounts().getAccounts().size(); i++) {

				// With no source, any account named as the destination side of some pair is
				// listed, with no currency check.
				if (isDestinationAccount(accounts.getAccounts().get(i).getAccountId())) {

					destinationAccounts.add(accounts.getAccounts().get(i));

                    for (int j = 0; j < accounts.getAccountTypes().size(); j++) {

                        if (accounts.getAccountTypes().get(j).getId() == accounts
                                .getAccounts().get(i).getAccountTypeId()) {

									if (BankingUtils.getAccountCategory(accounts
											.getAccounts().get(i).getAccountTypeId()) == "cardAccount") {

									addAccountLabel(i, j);

									} else if (BankingUtils
										.getAccountCategory(accounts
												.getAccounts().get(i).getAccountTypeId()) == "savings") {

										String availableAmount = BankingUtils
												.findTripletValue(
														"instantBalance",
														accounts.getAccounts()
																.get(i)
																.getAdditionalProperties());
										String ownername = getOwnerName(i);
										String accountTypeDesc = BankingUtils
												.findTripletValue(
														"accTypeDesc",
														accounts.getAccounts()
																.get(i)
																.getAdditionalProperties());

										if (accountTypeDesc == null
												|| accountTypeDesc.equals("")) {
											accountTypeDesc = accounts
													.getAccountTypes().get(j)
													.getDescription();
										}

										labels.add(accountTypeDesc + " ("
												+ availableAmount + ") "
												+ accounts.getAccounts().get(i)
														.getAccountNumber() + " \n" + ownername);

									} else {

										String availableAmount = BankingUtils
												.findTripletValue(
														"availableAmount",
														accounts.getAccounts()
																.get(i)
																.getAdditionalProperties());
										String ownername = getOwnerName(i);
										String accountTypeDesc = BankingUtils
												.findTripletValue(
														"accTypeDesc",
														accounts.getAccounts()
																.get(i)
																.getAdditionalProperties());

										if (accountTypeDesc == null
												|| accountTypeDesc.equals("")) {
											accountTypeDesc = accounts
													.getAccountTypes().get(j)
													.getDescription();
										}

										labels.add(accountTypeDesc + " ("
												+ availableAmount + ") "
												+ accounts.getAccounts().get(i)
														.getAccountNumber() + " \n" + ownername);

									}

						break;
					}
				}
                    keys.add(accounts.getAccounts().get(i).getAccountId()
							+ accounts.getAccounts().get(i).getBalance()
									.get(0).getCurrency());
			}
		}
	} else {
			// show all destination accounts that match
			for (int i = 0; i < ((FragmentPayment) getParentFragment())
					.getAccounts().getAccounts().size(); i++) {

				// With a source, lists the accounts it is paired with as key, keeping only those
				// whose first-balance currency equals the currency field rather than the passed
				// account's own balance.
				if (matchesSourceAccount(sourceAccount.getAccountId(), accounts
						.getAccounts().get(i).getAccountId())) {
					if (currency.equals(accounts.getAccounts().get(i)
							.getBalance().get(0).getCurrency())) {

						destinationAccounts.add(accounts.getAccounts().get(i));

                        for (int j = 0; j < accounts.getAccountTypes().size(); j++) {

                            if (accounts.getAccountTypes().get(j).getId() == accounts
                                    .getAccounts().get(i).getAccountTypeId()) {

                        if (BankingUtils.getAccountCategory(accounts
										.getAccounts().get(i).getAccountTypeId()) == "cardAccount") {

								addAccountLabel(i, j);

								} else if (BankingUtils
										.getAccountCategory(accounts
												.getAccounts().get(i).getAccountTypeId()) == "savings") {

									String availableAmount = BankingUtils
											.findTripletValue(
													"instantBalance",
													accounts.getAccounts()
															.get(i)
															.getAdditionalProperties());
									String ownername = getOwnerName(i);
									String accountTypeDesc = BankingUtils
											.findTripletValue(
													"accTypeDesc",
													accounts.getAccounts()
															.get(i)
															.getAdditionalProperties());

									if (accountTypeDesc == null
											|| accountTypeDesc.equals("")) {
										accountTypeDesc = accounts
												.getAccountTypes().get(j)
												.getDescription();
									}

									labels.add(accountTypeDesc + " ("
											+ availableAmount + ") "
											+ accounts.getAccounts().get(i)
													.getAccountNumber() + " \n" + ownername);

								} else {

									String availableAmount = BankingUtils
											.findTripletValue(
													"availableAmount",
													accounts.getAccounts()
															.get(i)
															.getAdditionalProperties());
									String ownername = getOwnerName(i);
									String accountTypeDesc = BankingUtils
											.findTripletValue(
													"accTypeDesc",
													accounts.getAccounts()
															.get(i)
															.getAdditionalProperties());

									if (accountTypeDesc == null
											|| accountTypeDesc.equals("")) {
										accountTypeDesc = accounts
												.getAccountTypes().get(j)
												.getDescription();
									}

									labels.add(accountTypeDesc + " ("
											+ availableAmount + ") "
											+ accounts.getAccounts().get(i)
													.getAccountNumber() + " \n" + ownername);

								}

                                break;
                            }
                        }


						keys.add(accounts.getAccounts().get(i).getAccountId()
								+ accounts.getAccounts().get(i).getBalance()
										.get(0).getCurrency());
					}
				}
			}
		}

        // Same deferred binding as for the source spinner.
        if (!skipSpinnerBinding) {
            destinationAdapter = new TextSpinnerAdapter(getActivity(),
                    R.layout.item_spinner_light, labels);

		destinationSpinner.setAdapter(destinationAdapter);

        } else {
            destinationAdapter = new TextSpinnerAdapter(getActivity(),
                    R.layout.item_spinner_light, labels);
		}
	}

	/**
	 * Let's match a potential destination accounts to defined filters - used
	 * strictly for destination accounts
	 * 
	 * @param key
	 *            the account key
	 * @return matches somewhere
	 */
	private boolean isDestinationAccount(String key) {

        // An id is a destination if it is the value of any filter pair; with pairs (A,B) and
        // (A,C), the ids B and C qualify and A does not.
        for (KeyValue element : keyValues) {

            if (element.getValue().equals(key)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * When the parent reports itself dirty, a Step1Animation with zero duration replaces the
	 * default, so the step appears without a visible transition; otherwise the framework's
	 * animation is used.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {

		Animation animation;

		if (((FragmentPayment) getParentFragment()).isDirty()) {
			animation = new Step1Animation(this);
			animation.setDuration(0);
		} else {
			animation = super.onCreateAnimation(transit, enter, nextAnim);
		}

		return animation;

	}

	/**
	 * Reached through the result handler key set in onClick, which routes the validator's result
	 * back to this fragment by its tag. The first server message, if any, is shown as a toast
	 * whatever the status.
	 */
	@Override
	public void onResult(SetPayment result) {

		if (result.getMessages().size() > 0) {

			Toast.makeText(getActivity().getApplicationContext(),
					(CharSequence) result.getMessages().get(0), BankingUtils.mode).show();
		}

		// Only an executionStatus property equal to the text true advances to step 3; the null
		// check comes first so equals is not called on a missing value, and any other status
		// leaves the user on this step.
		if (BankingUtils.findTripletValue(
				"executionStatus", result.getPayment().getAdditionalProperties()) != null) {
			if (BankingUtils.findTripletValue(
					"executionStatus", result.getPayment().getAdditionalProperties())
					.equals("true")) {

				// Step 3 receives the chosen source account and the fee from the validation
				// result, which is null when no fee property was returned.
				Bundle b = new Bundle();
				b.putParcelable("paymentAccount", sourceAccount);
				b.putString("fee", BankingUtils.findTripletValue(
						"fee", result.getPayment().getAdditionalProperties()));

				// Replaces the payment pager content and puts the transaction on the back stack,
				// so Back returns to this step.
				getFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.fragment_slide_in,
								R.anim.fragment_slide_out,
								R.anim.fragment_slide_in_back,
								R.anim.fragment_slide_out_back)
						.addToBackStack(
								hr.telleza.android.payment.domestic.FragmentPaymentStep_3.TAG)
						.replace(
								R.id.payment_pager,
								FragmentFactory.getInstance()
										.createFragment(
												FragmentPaymentStep_3.class, b),
								FragmentPaymentStep_3.TAG).commit();

			}
		}

	}

	/**
	 * Hides the soft keyboard before any button action.
	 */
	@Override
	public void onClick(View v) {

		final int id = v.getId();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

		switch (id) {

		// Starts the template list from the parent fragment with request code 1, so the chosen
		// template's result goes to the parent rather than here.
		case R.id.button_template: {

			FragmentPayment parentFragment = (FragmentPayment) getParentFragment();
			parentFragment.startActivityForResult(new Intent(parentFragment.getActivity(),
					FragmentFactory.getInstance().resolveClass(ActivityTemplates.class)), 1);

			break;
		}

		case R.id.button_close:

			startActivity(new Intent(getActivity(),
					FragmentFactory.getInstance().resolveClass(ActivityHome.class)));

			break;

		// Continue checks, in order, that both accounts are chosen in the parent, that their
		// numbers differ, and that the amount is non-zero; each failure shows a toast and stops.
		// When both accounts are missing, only the source message appears.
		case R.id.button_continue:

			if (((FragmentPayment) getParentFragment()).getTargetAccount() != null
					&& ((FragmentPayment) getParentFragment()).getSourceAccount() != null) {

				// check if the target account is the same as the source account
				if (((FragmentPayment) getParentFragment()).getTargetAccount()
						.getAccountNumber()
						.equals(((FragmentPayment) getParentFragment())
								.getSourceAccount().getAccountNumber())) {
					Toast.makeText(getActivity(),
							R.string.same_source_destination,
                            BankingUtils.mode).show();

				} else {

					/* confirm amount non-zero */
					if (amountEdit.getValue() == 0) {

						Toast.makeText(getActivity(),
								R.string.payment_internal_amount_warning,
                                BankingUtils.mode).show();

					} else {

						((FragmentPayment) getParentFragment())
								.getPaymentModel().setAmount(
										amountEdit.getValue());
						((FragmentPayment) getParentFragment())
								.getPaymentModel().setDescription(
										((FragmentPayment) getParentFragment())
												.getTargetAccount()
												.getAccountNumber());

						// A new Template wraps the draft payment: amount and original amount share
						// one Value built from the amount field's currency and value, and the date
						// is the current time.
						template = new Template();
						template.setPayment(new Payment());

                        Value amount = new Value(amountEdit.getCurrency(), amountEdit.getValue());

                        template.getPayment().setAmount(amount);

						template.getPayment().setOriginalAmount(template.getPayment().getAmount());
						template.getPayment().setDate(Calendar.getInstance());

						// set the source and destination numbers
						sourceNumber = sourceAccount
								.getAccountNumber().toString();

						// Account numbers come from the fields that onItemSelected sets together
						// with the parent's accounts checked above.
						destinationNumber = destinationAccount
								.getAccountNumber().toString();

						template.getPayment().setDestinationAccount(destinationNumber);
						template.getPayment().setSourceAccount(sourceNumber);

						// Additional properties tell the validator the payment type code 2, both
						// account type ids and step 1.
						BankingUtils.putTriplet(
		                        "paymentType", "2",
								 template.getPayment().getAdditionalProperties());

						BankingUtils.putTriplet(
		                        "srcAccType",
		                        String.valueOf(sourceAccount
										.getAccountTypeId()), template.getPayment().getAdditionalProperties());

						BankingUtils
								.putTriplet(
		                                "destAccType",
										String.valueOf(destinationAccount
												.getAccountTypeId()), template.getPayment()
												.getAdditionalProperties());

						BankingUtils
								.putTriplet(
		                                "paymentStep",
										"1",
										template.getPayment().getAdditionalProperties());

						// The executor gets this fragment's tag for both result and error
						// handlers, so the fragment must carry a tag in the same fragment manager
						// the executor is shown in.
						ValidatePaymentExecutor ex = new ValidatePaymentExecutor();

						ex.setPayment(template.getPayment());

						// handlers

						ex.getArguments().putString(
								CustomBaseExecutor.getResultHandlerKey(), getTag());
						ex.getArguments().putString(
								CustomBaseExecutor.getErrorHandlerKey(), getTag());

						ex.showIn(getFragmentManager());

					}

				}

			} else if (((FragmentPayment) getParentFragment()).getSourceAccount() == null) {

				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.please_pick)
								+ " "
								+ getResources().getString(
                                        R.string.payment_internal_source_account),
                        BankingUtils.mode).show();

			} else if (((FragmentPayment) getParentFragment())
					.getTargetAccount() == null) {

				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.please_pick)
								+ " "
								+ getResources()
										.getString(
                                                R.string.payment_internal_destination_account),
                        BankingUtils.mode).show();

			}

			break;
		}

	}

	/**
	 * Builds the view, wires listeners and spinners, then decides from AppState how to fill the
	 * lists. With nothing preset, all accounts are loaded. A preset source account fixes the
	 * source. A target card starts from that card's account through AccountSwitchTask, and a
	 * secondary card does the same through AccountCardTask.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // show the step indicator
        ((FragmentPayment) getParentFragment()).showStepIndicator(1);

        // Reset on every view creation, so a recreated view starts with no selection and no locks.
        sourceAccount = null;
        destinationAccount = null;
        sourceLocked = false;
        sourcePreset = false;

		rootView = inflater.inflate(
				R.layout.fragment_payment_between_own_accounts_1, container,
				false);

		if (getActivity() instanceof ActivityHome) {
			((ActivityHome) getActivity()).setActive(false);
		}

		rootView.findViewById(R.id.button_continue).setOnClickListener(this);
		rootView.findViewById(R.id.button_close).setOnClickListener(this);

		destinationAccountEdit = (EditText) rootView
				.findViewById(R.id.edit_destination_account);

		amountEdit = (AmountEdit) rootView.findViewById(R.id.edit_amount);

		// accounts is the list that every populate call indexes into.
		accounts = AppState.getInstance().getAccountsResponse();

        destinationSpinner = (Spinner) rootView
				.findViewById(R.id.spinner_destination_account);
        sourceSpinner = (Spinner) rootView
                .findViewById(R.id.spinner_source_account);

        // bind the spinner handler
        sourceSpinner.setOnItemSelectedListener(this);
        destinationSpinner.setOnItemSelectedListener(this);

		// reset the account lists
		sourceAccounts = new ArrayList();
		destinationAccounts = new ArrayList();

        // Filter pairs also come from AppState; isSourceAccount and the related checks iterate
        // them, so they must be non-null.
        keyValues = AppState.getInstance().getFilters();

        // Neither a preset source nor a target card: load all sources and destinations with their
        // placeholders.
        if (AppState.getInstance().getSourceAccount() == null && AppState.getInstance().getTargetCard() == null) {
            AsyncTask task = new AccountsReloadTask(this);
            task.execute(new Void[0]);
        } else {

            if (AppState.getInstance().getSourceAccount() != null) {
                // For a preset account whose type id is 10, the amount is prefilled from its
                // installment property. The text before the first space is taken, a comma becomes
                // a dot, and the number is multiplied by 100 and rounded, e.g. 150,25 EUR gives
                // 15025. The property must exist and contain a space.
                if (AppState.getInstance().getSourceAccount().getAccountTypeId().longValue() == 10) {
                    amountEdit.setValue(Math.round(Float.valueOf(BankingUtils
                            .findTripletValue(
                                    "installment",
                                    AppState.getInstance().getSourceAccount()
                                            .getAdditionalProperties())
                            .substring(
                                    0,
                                    BankingUtils
                                            .findTripletValue(
                                                    "installment",
                                                    AppState.getInstance()
                                                            .getSourceAccount()
                                                            .getAdditionalProperties())
                                            .indexOf(" ")).replace(",", ".")) * 100));
                }
                // sourcePreset is set before the task runs, so both populate calls in it omit the
                // placeholders.
                sourcePreset = true;
                AsyncTask task = new AccountSelectTask(this);
                task.execute(new Void[0]);
            } else {
                if (AppState.getInstance().getTargetCard() != null) {

                    // The card is removed from AppState at once, so it applies to this view only.
                    paymentCard = AppState.getInstance().getTargetCard();

                    // flush state
                    AppState.getInstance().setTargetCard((Card) null);

                    // Each account whose id equals the card's first account id and that is a
                    // permitted destination starts its own switch task.
                    for (Account element : accounts.getAccounts()) {
                        if (paymentCard.getAccountIds().get(0).equals(element.getAccountId())) {
                            // does this account match the filter
                            if (isDestinationAccount(element.getAccountId())) {
                                AsyncTask task = new AccountSwitchTask(this, element);
                                Log.i("FragmentPaymentStep_1", "Starting task");
                                task.execute(new Void[0]);
                            }
                        }
                    }

                } else {

                    if (AppState.getInstance().getSecondaryCard() != null) {

                        // Same consume-once handling as the target card, using AccountCardTask for
                        // the matching account.
                        templateCard = AppState.getInstance().getSecondaryCard();

                        // flush state
                        AppState.getInstance().setSecondaryCard((Card) null);

                        for (Account element : accounts.getAccounts()) {
                            if (templateCard.getAccountIds().get(0).equals(element.getAccountId())) {

                                // does this account match the filter
                                if (isDestinationAccount(element.getAccountId())) {
                                    AsyncTask task = new AccountCardTask(this, element);
                                    Log.i("FragmentPaymentStep_1", "Starting task");
                                    task.execute(new Void[0]);
                                }

                            }
                        }
                    }
                }
            }

		}

        // Disabled while AccountSelectTask is still building the lists.
        if (sourcePreset) {
            destinationSpinner.setClickable(false);
        }

        if (sourceLocked) {
            sourceSpinner.setClickable(false);
        }

		return rootView;
	}

    /**
     *
     * Fired when a second card was passed in from another screen
     *
     */
    private class AccountCardTask extends AsyncTask<Void, Void, Void> {

        /**
         * The account matched from the secondary card; it serves as the target for the source list
         * and as the source for the destination list.
         */
        private Account element;

        FragmentPaymentStep_1 instance;

        public AccountCardTask(FragmentPaymentStep_1 instance, Account element) {
            this.element = element;
            this.instance = instance;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Shared with the populate methods: while true they create adapters without binding,
            // because spinners may only be changed on the UI thread.
            skipSpinnerBinding = true;

            // Must be set before populateDestinationSpinner, which compares candidates against it.
            currency = element.getBalance().get(0).getCurrency();

            populateSourceSpinner(element);

            // pre-populate the destination spinner
            populateDestinationSpinner(element);

            // Reset so later populate calls from onItemSelected bind their adapters directly.
            skipSpinnerBinding = false;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Binding happens here on the UI thread; sourcePreset is false on this path, so
            // position 0 is the placeholder in each list.
            sourceSpinner.setAdapter(sourceAdapter);
            destinationSpinner.setAdapter(destinationAdapter);

            sourceSpinner.setSelection(0);
            destinationSpinner.setSelection(0);

            sourceSpinner.setClickable(true);
            destinationSpinner.setClickable(true);

            // and lock the selections
            sourceLocked = true;
        }

    }

    /**
     *
     * Fired when a source account was preset
     *
     */
    private class AccountSelectTask extends AsyncTask<Void, Void, Void> {

        FragmentPaymentStep_1 instance;

        public AccountSelectTask(FragmentPaymentStep_1 instance) {
            this.instance = instance;
        }

        @Override
        protected Void doInBackground(Void... params) {

            skipSpinnerBinding = true;

            // Finds the preset account among the loaded accounts to take its currency.
            for (Account element : accounts
					.getAccounts()) {

                if (AppState.getInstance().getSourceAccount().getAccountId()
						.equals(element.getAccountId())) {

					currency = element.getBalance()
                            .get(0).getCurrency();

                    // All source accounts are listed and the preset one is selected in
                    // onPostExecute, while currency comes from the matching entry in accounts.
                    // This runs once for every account whose id matches.
                    populateSourceSpinner((Account) null);

                    // pre-populate the destination spinner
                    populateDestinationSpinner(AppState.getInstance().getSourceAccount());

				}
			}

            skipSpinnerBinding = false;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // No placeholders exist on this path, so index 0 is the first listed source until the
            // loop below selects the preset one; the source spinner is disabled to keep that
            // choice fixed.
            sourceSpinner.setAdapter(sourceAdapter);
            destinationSpinner.setAdapter(destinationAdapter);

            sourceSpinner.setSelection(0);
            destinationSpinner.setSelection(0);

            sourceSpinner.setClickable(false);
            destinationSpinner.setClickable(true);

            // and lock the selections
            sourceLocked = true;

            // select the preset source in the list
            for (int i = 0; i < sourceAccounts.size(); i++) {
                // Matches by account id and skips null entries.
                if (sourceAccounts.get(i) != null && sourceAccounts.get(i).getAccountId().equals(
                        AppState.getInstance().getSourceAccount().getAccountId())) {
                    sourceSpinner.setSelection(i);
                    break;
                }
            }

            // the preset source is consumed once
            AppState.getInstance().setSourceAccount((Account) null);
        }

    }

    /**
     * Handles both spinners. Positions map directly into sourceAccounts and destinationAccounts,
     * where a null entry is the placeholder, and changing one side rebuilds the other side's list.
     * A newly bound adapter can report a selection again, which the handled flags limit.
     */
    @Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

        // identify the spinner
        if (parent.getId() == sourceSpinner.getId()) {
            // The source logic below runs only while the destination sits at position 0; with a
            // later destination chosen, the source is simply recorded.
            sourceSelection = position;

            if (destinationSpinner.getSelectedItemPosition() == 0) {

                // A real source: its currency is stored first because populateDestinationSpinner
                // filters by it.
                if (sourceAccounts.get(position) != null) {

                    currency = sourceAccounts.get(position)
                            .getBalance().get(0).getCurrency();

                    ((FragmentPayment) getParentFragment()).setSourceAccount(sourceAccounts.get(position));
                    sourceAccount = sourceAccounts.get(position);

                    // Without a preset, re-arms the placeholder rebuilds and narrows the
                    // destinations to those paired with this source; with a preset, the
                    // destination list built by AccountSelectTask is kept.
                    if (!sourcePreset) {
                        sourceHandled = false;
                        destinationHandled = false;

                        populateDestinationSpinner(sourceAccounts.get(position));
                    } else {
                        sourceHandled = true;
                        destinationHandled = true;
                    }

                    // Keeps an already chosen target selected if it is still in the rebuilt list;
                    // otherwise the last destination position is restored.
                    if (((FragmentPayment) getParentFragment()).getTargetAccount() != null
                            && !sourcePreset) {

                        for (int i =0; i < destinationAccounts.size(); i++) {
                            if (destinationAccounts.get(i) != null) {
                                if (destinationAccounts.get(i).getAccountId().equals(((FragmentPayment)getParentFragment()).getTargetAccount().getAccountId())) {
                                    destinationSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }

                    } else if (!sourcePreset) {
                        destinationSpinner.setSelection(destinationSelection);
                    }

                    if (!sourcePreset) {
                        destinationSpinner.setClickable(true);
                    } else {
                        destinationSpinner.setClickable(false);
                    }
                } else {
                    // Placeholder source: rebuilds the full destination list once and, if a real
                    // source had been chosen before, also rebuilds the full source list and clears
                    // the parent's target.
                    if (!sourceHandled) {
                        sourceHandled = true;
                        populateDestinationSpinner((Account)null);
                    }

                    if (!destinationHandled) {
                        destinationHandled = true;
                        populateSourceSpinner((Account)null);
                        ((FragmentPayment)getParentFragment()).setTargetAccount(null);
                    }

                }

            } else {
                // a destination is already selected
                sourceAccount = sourceAccounts.get(position);
                ((FragmentPayment) getParentFragment()).setSourceAccount(sourceAccounts.get(position));
            }

        } else if (parent.getId() == destinationSpinner.getId()) {

            // The placeholder sets the parent's target and this field to null.
            destinationSelection = position;
            ((FragmentPayment)getParentFragment()).setTargetAccount(destinationAccounts.get(position));
            destinationAccount = destinationAccounts.get(position);

            // Only a real destination changes the currency; choosing the placeholder leaves the
            // previous currency in place.
            if (destinationAccounts.get(position) != null) {

                // type 3 destinations use the currency of the source account
                if (destinationAccounts.get(position).getAccountTypeId().longValue() == 3
                        && sourceAccount != null) {
                    // setCurrency is given the chosen currency, and the payment model gets the same
                    // currency.
                    amountEdit.setCurrency(sourceAccount.getBalance().get(0).getCurrency());
                    ((FragmentPayment)getParentFragment()).getPaymentModel().setCurrency(sourceAccount.getBalance().get(0).getCurrency());
                } else {
                    amountEdit.setCurrency(destinationAccounts.get(position).getBalance().get(0).getCurrency());
                    ((FragmentPayment)getParentFragment()).getPaymentModel().setCurrency(destinationAccounts.get(position).getBalance().get(0).getCurrency());
                }

            }

            // With no source chosen yet, narrows the sources to those paired with this destination
            // in the same currency; for the placeholder destination, all sources are listed again.
            if (sourceSpinner.getSelectedItemPosition() == 0) {
                populateSourceSpinner(destinationAccount);
            }

        }

    }

	/**
	 * Placeholder entries already stand for an empty selection, so there is nothing to do here.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Used when nothing is preset; builds both full lists with their placeholders in the
	 * background.
	 */
	class AccountsReloadTask extends AsyncTask<Void, Void, Void> {

		FragmentPaymentStep_1 instance;

		public AccountsReloadTask(FragmentPaymentStep_1 instance) {
			this.instance = instance;
		}

		@Override
		protected Void doInBackground(Void... params) {

            skipSpinnerBinding = true;

			// pre-populate the source spinner
			populateSourceSpinner(null);

			// pre-populate the destination spinner
			populateDestinationSpinner(null);

            skipSpinnerBinding = false;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Starts both spinners on their placeholders and keeps the destination disabled until
			// onItemSelected makes it clickable once a real source is picked.
			sourceSpinner.setAdapter(sourceAdapter);
			destinationSpinner.setAdapter(destinationAdapter);

			// automatically switch to the first option
			if (destinationAdapter.getCount() > 0) {
				sourceSpinner.setSelection(0);
                destinationSpinner.setSelection(0);

                sourceSpinner.setClickable(true);
                destinationSpinner.setClickable(false);

                // clear the destination account
                destinationAccount = null;


            }

		}
	}

    /**
     * Used for a target card: the card's account is the source for the destination list and the
     * target for the source list, each limited to its currency.
     */
    class AccountSwitchTask extends AsyncTask<Void, Void, Void> {

        FragmentPaymentStep_1 instance;
        /**
         * Shadows the fragment's sourceAccount field; only this task's copy is read here.
         */
        Account sourceAccount;

        public AccountSwitchTask(FragmentPaymentStep_1 instance,
                                 Account sourceAccount) {
            this.instance = instance;
            this.sourceAccount = sourceAccount;
        }

        @Override
        protected Void doInBackground(Void... params) {

            skipSpinnerBinding=true;

            // Must be set before populateDestinationSpinner, which filters by it.
            currency = sourceAccount.getBalance()
                    .get(0).getCurrency();

            populateDestinationSpinner(sourceAccount);

            populateSourceSpinner(sourceAccount);

            skipSpinnerBinding=false;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // sourcePreset is false on this path, so both lists start with placeholders, followed
            // by accounts already narrowed to those paired with the card's account.
            sourceSpinner.setAdapter(sourceAdapter);
            destinationSpinner.setAdapter(destinationAdapter);

            sourceSpinner.setSelection(0);
            destinationSpinner.setSelection(0);

            sourceSpinner.setClickable(true);
            destinationSpinner.setClickable(true);

            // and lock the selections
            sourceLocked = true;

        }
    }


}
