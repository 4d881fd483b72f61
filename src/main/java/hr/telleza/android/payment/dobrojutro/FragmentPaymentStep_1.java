/*
 * First payment step: a source spinner, a destination spinner and an amount field. The choices are
 * limited by the key/value filter pairs that AppState holds. Every selection is written straight
 * into the parent FragmentPayment. Continue checks the choices and the amount, then replaces this
 * step with FragmentPaymentStep_3 on the back stack. The view can open empty, with a destination
 * preset from an account left in AppState, or with a destination found from a target card.
 * onItemSelected rebuilds each list from the other, and the sourcePreselected and destinationReset
 * flags let a placeholder pick undo a filtering only once until a real source is chosen again.
 */
package hr.telleza.android.payment.dobrojutro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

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

import java.util.ArrayList;

public class FragmentPaymentStep_1 extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private View rootView;

    private EditText destinationAccountEdit;
    /**
     * Holds the amount as a whole number of hundredths: the installment preset in onCreateView
     * multiplies by 100 before storing it.
     */
    private AmountEdit amountEdit;

    private GetAccounts accounts;
    private Spinner sourceSpinner;
    private Spinner destinationSpinner;

    /**
     * Runs in parallel with the source spinner's rows: entry i is the Account shown at row i, or
     * null for the "--" placeholder. This lets onItemSelected map a position straight to an
     * account.
     */
    private ArrayList sourceAccounts;
    /**
     * Same mapping as sourceAccounts, for the destination spinner's rows.
     */
    private ArrayList destinationAccounts;
    /**
     * Labels of whichever spinner was built last. Both populate methods assign this field.
     */
    private ArrayList sourceLabels;
    /**
     * One entry per row: the account id directly followed by the currency of its first balance, or
     * "--" for the placeholder.
     */
    private ArrayList sourceValues;
    /**
     * Filter pairs from AppState. By how they are used here, a key is an account id allowed as a
     * source, and a value is an id that source may pay into.
     */
    private ArrayList keyValues;

    /**
     * False once a real source is picked outside card mode. Choosing "--" then rebuilds the
     * unfiltered destination list and clears the parent's source, and sets this back to true.
     */
    private boolean sourcePreselected = false;
    /**
     * False once the destination list is filtered by a source. Choosing "--" then rebuilds the
     * source list and clears the parent's destination, and sets this back to true.
     */
    private boolean destinationReset = true;
    private boolean pendingFlag = false;

    private boolean cardMode = false;
    private Card card;

    /**
     * Set in the card branch only after both lists are built, so those first lists still have the
     * placeholder. While it is true, later rebuilds skip the placeholder, a source pick no longer
     * refilters the destination, and the destination spinner stays unclickable.
     */
    private boolean cardSelected = false;

    /**
     * Rebuilds the source list: a placeholder unless cardSelected, then one row for each account
     * whose id is a key of some filter pair and that passes the category test. A label reads "D
     * (A) N": type description D, availableAmount property A and account number N.
     */
    private void populateSourceSpinner() {

        int i;

        // New lists each call, so no rows from an earlier build carry over.
        sourceLabels = new ArrayList();
        sourceValues = new ArrayList();
        sourceAccounts = new ArrayList();

        // Row 0 maps to null, and onItemSelected treats a null as "nothing picked".
        if (!cardSelected) {
            sourceLabels.add("--");
            sourceValues.add("--");
            sourceAccounts.add(null);
        }
        for (i = 0; i < ((FragmentPayment) getParentFragment()).getAccounts().getAccounts().size(); i++) {
            if (hasAccountKey(accounts.getAccounts().get(i).getAccountId())) {
                if ((BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "giro")
                        || (BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "goodMorning")) {
                    sourceAccounts.add(accounts.getAccounts().get(i));
                    for (int j = 0; j < accounts.getAccountTypes().size(); j++) {
                        if (accounts.getAccountTypes().get(j).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()) {
                            String availableAmount = "";

                            // The availableAmount triplet becomes the part of the label in
                            // brackets.
                            availableAmount = BankingUtils.findTripletValue(
                                    "availableAmount",
                                    BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "cardAccount" ? BankingUtils
                                            .findCardByAccount(accounts.getAccounts().get(i)).getAdditionalProperties() : accounts
                                            .getAccounts().get(i).getAdditionalProperties());

                            sourceLabels.add(accounts.getAccountTypes().get(j).getDescription() + " (" + availableAmount + ") "
                                    + accounts.getAccounts().get(i).getAccountNumber());
                            // Stops at the first matching type, so each account adds at most one
                            // label.
                            break;
                        }
                    }
                    // Needs at least one balance entry, because the currency comes from get(0).
                    sourceValues.add(accounts.getAccounts().get(i).getAccountId()
                            + accounts.getAccounts().get(i).getBalance().get(0).getCurrency());

                }
            }
        }

        // The adapter shows sourceLabels, while positions are looked up in sourceAccounts. Row i
        // of one matches row i of the other.
        TextSpinnerAdapter sourceAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, sourceLabels);
        sourceSpinner.setAdapter(sourceAdapter);

    }

    /**
     * Fills the destination spinner. With a null source it lists the giro and Dobro jutro accounts
     * that appear as a value in any filter pair. With a source it lists only accounts paired with
     * that source. This reuses the sourceLabels and sourceValues fields, replacing the lists the
     * source spinner was built from.
     */
    private void populateDestinationSpinner(Account sourceAccount) {

        int i;

        sourceLabels = new ArrayList();
        sourceValues = new ArrayList();
        destinationAccounts = new ArrayList();

        if (!cardSelected) {
            sourceLabels.add("--");
            sourceValues.add("--");
            destinationAccounts.add(null);
        }

        // A null source is used before any source is chosen and when the user goes back to the
        // placeholder.
        if (sourceAccount == null) {
            for (i = 0; i < ((FragmentPayment) getParentFragment()).getAccounts().getAccounts().size(); i++) {
                // Only giro and goodMorning accounts get a label below, so only they are listed.
                if (hasAccountValue(accounts.getAccounts().get(i).getAccountId())
                        && ((BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "giro")
                        || (BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "goodMorning"))) {
                    destinationAccounts.add(accounts.getAccounts().get(i));
                    for (int j = 0; j < accounts.getAccountTypes().size(); j++) {
                        if (accounts.getAccountTypes().get(j).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()) {
                            if ((BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "giro")
                                    || (BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "goodMorning")) {
                                String availableAmount = "";
                                availableAmount = BankingUtils
                                        .findTripletValue("availableAmount",
                                                BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "cardAccount" ? BankingUtils
                                                        .findCardByAccount(accounts.getAccounts().get(i)).getAdditionalProperties()
                                                        : accounts.getAccounts().get(i).getAdditionalProperties());

                                sourceLabels.add(accounts.getAccountTypes().get(j).getDescription() + " (" + availableAmount + ") "
                                        + accounts.getAccounts().get(i).getAccountNumber());
                                break;
                            }
                        }
                    }
                    sourceValues.add(accounts.getAccounts().get(i).getAccountId()
                            + accounts.getAccounts().get(i).getBalance().get(0).getCurrency());
                }
            }
        } else {
            for (i = 0; i < ((FragmentPayment) getParentFragment()).getAccounts().getAccounts().size(); i++) {
                // Only the exact pair (source id, this account id) counts. Pair (A, B) lists B
                // under A, but not A under B.
                if (hasAccountKeyPair(sourceAccount.getAccountId(), accounts.getAccounts().get(i).getAccountId())) {
                    if ((BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "giro")
                            || (BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "goodMorning")) {
                        destinationAccounts.add(accounts.getAccounts().get(i));
                        for (int j = 0; j < accounts.getAccountTypes().size(); j++) {
                            if (accounts.getAccountTypes().get(j).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()) {
                                String availableAmount = "";

                                availableAmount = BankingUtils
                                        .findTripletValue("availableAmount",
                                                BankingUtils.getAccountCategory(accounts.getAccounts().get(i).getAccountTypeId()) == "cardAccount" ? BankingUtils
                                                        .findCardByAccount(accounts.getAccounts().get(i)).getAdditionalProperties()
                                                        : accounts.getAccounts().get(i).getAdditionalProperties());

                                sourceLabels.add(accounts.getAccountTypes().get(j).getDescription() + " (" + availableAmount + ") "
                                        + accounts.getAccounts().get(i).getAccountNumber());
                                break;
                            }
                        }
                        sourceValues.add(accounts.getAccounts().get(i).getAccountId()
                                + accounts.getAccounts().get(i).getBalance().get(0).getCurrency());

                    }
                }
            }
        }
        // sourceLabels holds the destination labels collected just above, not the source ones.
        TextSpinnerAdapter destinationAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, sourceLabels);
        destinationSpinner.setAdapter(destinationAdapter);
    }

    /**
     * Scans the filter pairs and returns true at the first key equal to the id. keyValues must
     * already be set, as onCreateView does before building any list.
     */
    private boolean hasAccountKey(String accountKey) {
        for (KeyValue keyValue : (ArrayList<KeyValue>) keyValues) {
            if (keyValue.getKey().equals(accountKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a single pair has both the key and the value. Two separate pairs that each
     * match one side do not count.
     */
    private boolean hasAccountKeyPair(String accountKey, String accountValue) {
        for (KeyValue keyValue : (ArrayList<KeyValue>) keyValues) {
            if (keyValue.getKey().equals(accountKey) && keyValue.getValue().equals(accountValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the id is the target of any pair, whatever its key.
     */
    private boolean hasAccountValue(String accountValue) {
        for (KeyValue keyValue : (ArrayList<KeyValue>) keyValues) {
            if (keyValue.getValue().equals(accountValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for every button, before any check or navigation.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        if (id == R.id.button_continue) {

            if ((((FragmentPayment) getParentFragment()).getDestinationAccount() != null)
                    && (((FragmentPayment) getParentFragment()).getSourceAccount() != null)) {

                // Accounts are compared by account number, so the same account picked in both
                // spinners is refused.
                if (((FragmentPayment) getParentFragment()).getDestinationAccount().getAccountNumber()
                        .equals(((FragmentPayment) getParentFragment()).getSourceAccount().getAccountNumber())) {

                    Toast.makeText(getActivity(), R.string.same_source_destination, BankingUtils.mode).show();

                }

                else {

                    // A zero amount is refused. Amount and description are stored in the parent
                    // only once both accounts and the amount pass.
                    if (amountEdit.getValue() == 0) {

                        Toast.makeText(getActivity(), R.string.payment_internal_amount_warning, BankingUtils.mode).show();

                    } else {

                        ((FragmentPayment) getParentFragment()).getPaymentParams().setAmount(
                                amountEdit.getValue());

                        ((FragmentPayment) getParentFragment()).getPaymentParams().setDescription(
                                ((FragmentPayment) getParentFragment()).getDestinationAccount().getAccountNumber());

                        // The destination account number was just stored as the description. Step
                        // 3 shows it as the destination and sends it with the payment.
                        FragmentPaymentStep_3 fragmentPaymentBetweenOwnAccounts_3 = (FragmentPaymentStep_3) FragmentFactory
                                .getInstance()
                                .createFragment(
                                        FragmentPaymentStep_3.class,
                                        (Bundle) null);

                        // For a child fragment this is the parent's child manager, the same one
                        // that added step 1. The back stack entry lets Back return here with the
                        // choices kept in the parent.
                        getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out,
                                        R.anim.fragment_slide_in_back, R.anim.fragment_slide_out_back)
                                .addToBackStack(fragmentPaymentBetweenOwnAccounts_3.getClass().getSimpleName())
                                .replace(R.id.payment_pager, fragmentPaymentBetweenOwnAccounts_3,
                                        (fragmentPaymentBetweenOwnAccounts_3.getClass().getCanonicalName())).commit();

                    }

                }
            }

            else {
                // Only the first missing choice is reported: when both are missing, the source
                // message is shown.
                if (((FragmentPayment) getParentFragment()).getSourceAccount() == null) {

                    Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.please_pick) + " "
                                    + getResources().getString(R.string.payment_internal_source_account),
                            BankingUtils.mode).show();

                } else {
                    if (((FragmentPayment) getParentFragment()).getDestinationAccount() == null) {

                        Toast.makeText(
                                getActivity(),
                                getResources().getString(R.string.please_pick) + " "
                                        + getResources().getString(R.string.payment_internal_destination_account),
                                BankingUtils.mode).show();
                    }
                }
            }

        } else if (id == R.id.button_template) {
            // Started from the parent fragment, so the template screen's result goes to
            // FragmentPayment with request code 1.
            FragmentPayment payment = (FragmentPayment) getParentFragment();
            Intent i = new Intent(payment.getActivity(), FragmentFactory.getInstance().resolveClass(
                    ActivityTemplates.class));
            payment.startActivityForResult(i, 1);
        } else if (id == R.id.button_close) {

            // Goes back to the home screen and finishes this activity, which drops the payment in
            // progress.
            Intent i = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class));
            startActivity(i);
            getActivity().finish();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Once the payment is done, returns a zero-duration StepOneAnimation, so this step leaves
        // without sliding when step 3 clears the back stack. Otherwise the transaction's own
        // animation is used.
        if (((FragmentPayment) getParentFragment()).isPaymentDone()) {
            Animation noanim = new StepOneAnimation(this);
            noanim.setDuration(0);
            return noanim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((FragmentPayment) getParentFragment()).showStepIndicator(1);
        // Reset for every new view, so card mode from an earlier view never carries over.
        cardSelected = false;
        // So are these: the placeholder the lists below start on leaves the accounts already chosen
        // (the view is rebuilt when step 3 clears the back stack after the payment).
        sourcePreselected = true;
        destinationReset = true;

        rootView = inflater.inflate(R.layout.fragment_payment_between_own_accounts_1, container,
                false);

        rootView.findViewById(R.id.button_continue).setOnClickListener(this);
        rootView.findViewById(R.id.button_close).setOnClickListener(this);

        destinationAccountEdit = (EditText) rootView.findViewById(R.id.edit_destination_account);
        amountEdit = (AmountEdit) rootView.findViewById(R.id.edit_amount);

        accounts = AppState.getInstance().getAccountsResponse();

        destinationSpinner = (Spinner) rootView.findViewById(R.id.spinner_destination_account);
        sourceSpinner = (Spinner) rootView.findViewById(R.id.spinner_source_account);
        sourceSpinner.setOnItemSelectedListener(this);
        destinationSpinner.setOnItemSelectedListener(this);

        sourceAccounts = new ArrayList();
        destinationAccounts = new ArrayList();
        // Must be loaded before the populate calls below, since every row test scans these pairs.
        keyValues = AppState.getInstance().getFilters();

        // Three entry modes, chosen by what AppState holds: nothing, a preset account, or a target
        // card. When both an account and a card are present, the account branch runs.
        if ((AppState.getInstance().getSourceAccount() == null)
                && (AppState.getInstance().getTargetCard() == null)) {

            populateSourceSpinner();
            populateDestinationSpinner(null);
            sourceSpinner.setSelection(0);

        } else if (AppState.getInstance().getSourceAccount() != null) {

            // For an account of type id 10, the amount is preset from its installment property. It
            // takes the text before the first space, turns a comma into a point, multiplies by 100
            // and rounds: "150,25 X" gives 150.25 and then 15025. The property must contain a
            // space.
            if (AppState.getInstance().getSourceAccount().getAccountTypeId() == 10) {

                amountEdit.setValue(
                        Math.round(
                        Float.valueOf(
                                BankingUtils.findTripletValue(
                                        "installment",
                                        AppState.getInstance().getSourceAccount().getAdditionalProperties())
                                        .substring(
                                                0,
                                                BankingUtils.findTripletValue(
                                                        "installment",
                                                        AppState.getInstance().getSourceAccount().getAdditionalProperties())
                                                        .indexOf(" "))
                                        .replace(",", ".")) * 100));

            }
            populateDestinationSpinner(null);
            populateSourceSpinner();
            sourceSpinner.setSelection(0);
            ((FragmentPayment) getParentFragment()).setDestinationAccount(AppState.getInstance().getSourceAccount());
            // Cleared so the preset applies to this view only.
            AppState.getInstance().setSourceAccount(null);
            sourceSpinner.setSelection(0);

            // Finds the preset account in the unfiltered destination list by id. If no filter pair
            // lists it, no row is selected here.
            for (int i = 0; i < destinationAccounts.size(); i++) {
                if (destinationAccounts.get(i) != null) {
                    if (((Account) destinationAccounts.get(i)).getAccountId().equals(
                            ((FragmentPayment) getParentFragment()).getDestinationAccount()
                                    .getAccountId())) {
                        destinationSpinner.setSelection(i);
                        break;
                    }
                }
            }

            sourcePreselected = true;
            destinationReset = true;

        } else if (AppState.getInstance().getTargetCard() != null) {

            // The card is taken and cleared at once, so it affects only this view.
            card = AppState.getInstance().getTargetCard();
            AppState.getInstance().setTargetCard(null);

            // Looks for the account holding the card's first account id, which some filter pair
            // must allow as a destination. With no match, nothing is preset and cardSelected stays
            // false.
            for (Account a : accounts.getAccounts()) {

                if (card.getAccountIds().get(0).equals(a.getAccountId())
                        && hasAccountValue(a.getAccountId())) {

                    populateDestinationSpinner(null);
                    populateSourceSpinner();
                    cardSelected = true;

                    ((FragmentPayment) getParentFragment()).setDestinationAccount(a);
                    sourceSpinner.setSelection(0);
                    AppState.getInstance().setTargetCard(null);

                    for (int i = 0; i < destinationAccounts.size(); i++) {
                        if (destinationAccounts.get(i) != null) {
                            if (((Account) destinationAccounts.get(i)).getAccountId().equals(
                                    a.getAccountId())) {
                                destinationSpinner.setSelection(i);
                                break;
                            }
                        }
                    }

                    sourcePreselected = true;
                    destinationReset = true;
                }
            }
        }

        // In card mode the destination is fixed, so its spinner cannot be opened.
        if (cardSelected) {
            destinationSpinner.setClickable(false);
        }
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {

        // For a source row that holds an account, the currency of its first balance goes to the
        // amount field and the payment, and the account becomes the parent's source. Outside card
        // mode, the destination list is then refiltered for that source.
        if (parent.getId() == sourceSpinner.getId()) {

            if (sourceAccounts.get(position) != null) {

                amountEdit.setCurrency(((Account) sourceAccounts.get(position)).getBalance().get(0).getCurrency());
                ((FragmentPayment) getParentFragment()).getPaymentParams().setCurrency(
                        ((Account) sourceAccounts.get(position)).getBalance().get(0).getCurrency());
                ((FragmentPayment) getParentFragment()).setSourceAccount(
                        (Account) sourceAccounts.get(position));

                // Clearing both flags arms the placeholder branch below, so going back to "--"
                // later undoes this filtering.
                if (!cardSelected) {
                    sourcePreselected = false;
                    destinationReset = false;

                    populateDestinationSpinner((Account) sourceAccounts.get(position));
                } else {
                    sourcePreselected = true;
                    destinationReset = true;
                }

                if (((FragmentPayment) getParentFragment()).getDestinationAccount() != null && !cardSelected) {
                    // Reselects the earlier destination by id when the new source may still pay
                    // into it.
                    for (int i = 0; i < destinationAccounts.size(); i++) {

                        if (destinationAccounts.get(i) != null) {
                            if (((Account) destinationAccounts.get(i)).getAccountId().equals(
                                    ((FragmentPayment) getParentFragment()).getDestinationAccount()
                                            .getAccountId())) {
                                destinationSpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                } else {
                    if (!cardSelected) {
                        // No destination chosen yet, so the list shows its placeholder row.
                        destinationSpinner.setSelection(0);
                    }
                }

                if (!cardSelected) {
                    destinationSpinner.setClickable(true);
                } else {
                    destinationSpinner.setClickable(false);
                }

            } else {
                // The source placeholder undoes whichever of the two filterings the flags still
                // mark as pending.
                if (!sourcePreselected) {
                    sourcePreselected = true;
                    populateDestinationSpinner(null);
                    ((FragmentPayment) getParentFragment()).setSourceAccount(null);
                }

                if (!destinationReset) {
                    destinationReset = true;
                    populateSourceSpinner();
                    ((FragmentPayment) getParentFragment()).setDestinationAccount(null);
                }

            }
        } else if (parent.getId() == destinationSpinner.getId()) {
            ((FragmentPayment) getParentFragment()).setDestinationAccount(
                    (Account) destinationAccounts.get(position));
        }
    }

    /**
     * Nothing to do: the parent keeps its last choices.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
