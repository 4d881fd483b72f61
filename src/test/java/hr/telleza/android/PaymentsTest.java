package hr.telleza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.widget.AmountEdit;
import hr.telleza.android.widget.DateEditPicker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment jobs through the app's screens against the stubs/ bank server started in-process,
 * each ending with money moved on the server: domestic payment, own accounts, Dobro jutro, repeat
 * from history; and the refused cases (insufficient funds, a wrong PIN).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest extends AppTest {
    private static final String CURRENT = "160000000010000101";
    private static final String SAVINGS = "160000000010000303";
    private static final String LOAN = "160000000010000404";
    private static final String MARKO = "160000000020000101";

    @Test
    public void domesticPaymentWithThePinCreditsTheRecipientOnTheChosenDay() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_make_a_payment, R.string.side_menu_title_make_a_payment_domestic_payment);
        // The recipient search by phone number finds Marko; Clear empties the form again.
        home.findViewById(R.id.button_search).performClick();
        Intent searchIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity search = start(searchIntent);
        ((Spinner) search.findViewById(R.id.spinner_search_type)).setSelection(1);
        idle();
        ((EditText) search.findViewById(R.id.edit_search_type_selected)).setText("0651112223");
        search.findViewById(R.id.button_update).performClick();
        waitUntil(search::isFinishing);
        shadowOf(home).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Marko Petrovic", ((EditText) home.findViewById(R.id.edit_recipient_name)).getText().toString());
        assertFalse(home.findViewById(R.id.edit_recipient_name).isEnabled());
        clickText(home.findViewById(R.id.button_search).getRootView(), app.getString(R.string.text_button_discard));
        for (int field : new int[] {R.id.edit_destination_account, R.id.edit_recipient_name, R.id.edit_recipient_address, R.id.edit_recipient_address_city}) {
            assertEquals("", ((EditText) home.findViewById(field)).getText().toString());
            assertTrue(home.findViewById(field).isEnabled() && home.findViewById(field).isShown());
        }
        ((EditText) home.findViewById(R.id.edit_destination_account)).setText("160-200001-01");
        ((EditText) home.findViewById(R.id.edit_recipient_name)).setText("Marko Petrovic");
        ((EditText) home.findViewById(R.id.edit_recipient_address)).setText("Bulevar oslobodjenja 10");
        ((EditText) home.findViewById(R.id.edit_recipient_address_city)).setText("Novi Sad");
        home.findViewById(R.id.button_continue).performClick();
        idle();
        ((AmountEdit) home.findViewById(R.id.edit_amount)).setValue(1500000);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((DateEditPicker) home.findViewById(R.id.edit_date)).setDate(day.getTime());
        home.findViewById(R.id.button_continue).performClick();
        payMovesMoney(home, CURRENT, MARKO, 1500000);
        List<?> payments = (List<?>) user("ana").get("payments");
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()),
                ((Map<?, ?>) payments.get(payments.size() - 1)).get("date").toString().substring(0, 10));
    }

    /** Between own accounts to the loan: the loan's details then show it repaid by that much. */
    @Test
    public void ownAccountsTransferRepaysTheLoan() throws Exception {
        FragmentActivity home = ownAccountsTransfer(home(), LOAN, 10000000);
        payMovesMoney(home, CURRENT, LOAN, 10000000);
        // The finished step stays in the payment's step container, not in a manager of its own.
        FragmentManager steps = home.getSupportFragmentManager().findFragmentById(R.id.container_menu).getChildFragmentManager();
        assertSame(steps, steps.findFragmentById(R.id.payment_pager).getFragmentManager());
        // The wait dialog stays for the server's refresh wait (1 s) on the app's clock, while the
        // screen keeps running; then the accounts reload and it closes.
        Dialog wait = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> !wait.isShowing());
        menu(home, R.string.side_menu_title_account, R.string.side_menu_title_accounts_loans);
        clickText(home.findViewById(R.id.list_accounts), app.getString(R.string.label_details));
        Activity loan = start(next(home));
        assertEquals("1.100.000,00", ((TextView) loan.findViewById(R.id.text_remaining)).getText().toString());
        assertEquals("45%", ((TextView) loan.findViewById(R.id.tv_progress_horizontal)).getText().toString());
    }

    /** Accounts › Savings › Internal transfer pays from the savings; the next transfer may again start from the current account. */
    @Test
    public void savingsInternalTransferPaysFromTheSavings() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_account, R.string.side_menu_title_accounts_savings);
        clickText(home.findViewById(R.id.list_accounts), app.getString(R.string.payment_internal_pay));
        waitUntil(() -> ((Spinner) home.findViewById(R.id.spinner_destination_account)).getCount() > 0);
        ((AmountEdit) home.findViewById(R.id.edit_amount)).setValue(100000);
        home.findViewById(R.id.button_continue).performClick();
        payMovesMoney(home, SAVINGS, CURRENT, 100000);
        ownAccountsTransfer(home, SAVINGS, 100000);
    }

    @Test
    public void dobroJutroPaymentFromItsAccountListAsksForThePin() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_account, R.string.title_account_dobro_jutro);
        clickText(home.findViewById(R.id.list_accounts), app.getString(R.string.action_transfer_pay));
        select(home, R.id.spinner_source_account, CURRENT);
        ((AmountEdit) home.findViewById(R.id.edit_amount)).setValue(500000);
        home.findViewById(R.id.button_continue).performClick();
        payMovesMoney(home, CURRENT, "160000000010000505", 500000);
    }

    @Test
    public void repeatFromHistoryPaysTheRecipientAgain() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_transaction_history, 0);
        waitUntil(() -> ((ListView) home.findViewById(R.id.list_main)).getCount() > 1);
        int listed = ((ListView) home.findViewById(R.id.list_main)).getCount();
        clickRow((ListView) home.findViewById(R.id.list_main), "Rent\nMarko Petrovic,Bulevar oslobodjenja 10\n" + MARKO);
        Activity details = start(next(home));
        assertTrue(details.findViewById(R.id.button_repayment).isShown());
        details.findViewById(R.id.button_repayment).performClick();
        idle();
        assertEquals(MARKO, ((EditText) details.findViewById(R.id.edit_destination_account)).getText().toString());
        ((EditText) details.findViewById(R.id.edit_recipient_address_city)).setText("Novi Sad");
        details.findViewById(R.id.button_continue).performClick();
        idle();
        details.findViewById(R.id.button_continue).performClick();
        payMovesMoney(details, CURRENT, MARKO, 3500000);
        // the history, opened again, lists the new payment
        menu(home, R.string.side_menu_title_transaction_history, 0);
        waitUntil(() -> ((ListView) home.findViewById(R.id.list_main)).getCount() > listed);
    }

    @Test
    public void insufficientFundsAreRefused() throws Exception {
        FragmentActivity home = ownAccountsTransfer(home(), SAVINGS, 30000000);
        waitUntil(() -> "Insufficient funds.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(home.findViewById(R.id.button_pay));
        assertEquals(25043050, balance(CURRENT));
        assertEquals(50000000, balance(SAVINGS));
    }

    @Test
    public void wrongPinIsRefusedAndTheKeypadOpensAgain() throws Exception {
        payWithPin(ownAccountsTransfer(home(), SAVINGS, 1000000), "9999");
        waitUntil(() -> shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(1L, ((Number) user("ana").get("failures")).longValue());
        assertEquals(25043050, balance(CURRENT));
        assertEquals(50000000, balance(SAVINGS));
    }

    /** Payments › Between own accounts: from the current account to the account to, the amount, Continue. */
    private FragmentActivity ownAccountsTransfer(FragmentActivity home, String to, long amount) throws Exception {
        menu(home, R.string.side_menu_title_make_a_payment, R.string.side_menu_title_make_a_payment_between_own_accounts);
        waitUntil(() -> ((Spinner) home.findViewById(R.id.spinner_source_account)).getCount() > 1);
        select(home, R.id.spinner_source_account, CURRENT);
        select(home, R.id.spinner_destination_account, to);
        ((AmountEdit) home.findViewById(R.id.edit_amount)).setValue(amount);
        ShadowToast.reset();
        home.findViewById(R.id.button_continue).performClick();
        return home;
    }

    /** Picks the spinner's entry that shows text, as the user does in its drop-down. */
    private static void select(Activity screen, int spinner, String text) {
        Spinner s = (Spinner) screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().contains(text)) {
                s.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry shows " + text);
    }

    /** Pays with Ana's PIN on the last step; the server then holds amount less on from, more on to. */
    private void payMovesMoney(Activity screen, String from, String to, long amount) throws Exception {
        long fromBefore = balance(from);
        long toBefore = balance(to);
        payWithPin(screen, "1357");
        waitUntil(() -> screen.findViewById(R.id.button_done).isShown());
        assertEquals(fromBefore - amount, balance(from));
        assertEquals(toBefore + amount, balance(to));
    }

    /** On the last step, taps Pay, then the digits on the PIN keypad it opens: the last one sends it. */
    private void payWithPin(Activity screen, String pin) throws Exception {
        waitUntil(() -> screen.findViewById(R.id.button_pay) != null);
        screen.findViewById(R.id.button_pay).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        View keypad = shadowOf(app).getLatestPopupWindow().getContentView();
        for (char c : pin.toCharArray()) {
            clickText(keypad, String.valueOf(c));
        }
    }

    /** The balance the server holds for the account, in hundredths. */
    private long balance(String accountNumber) throws Exception {
        for (Object u : (List<?>) serverState("users")) {
            for (Object a : (List<?>) ((Map<?, ?>) u).get("accounts")) {
                if (accountNumber.equals(((Map<?, ?>) a).get("accountNumber"))) {
                    return ((Number) ((Map<?, ?>) ((List<?>) ((Map<?, ?>) a).get("balance")).get(0)).get("amount")).longValue();
                }
            }
        }
        throw new AssertionError("no account " + accountNumber);
    }
}
