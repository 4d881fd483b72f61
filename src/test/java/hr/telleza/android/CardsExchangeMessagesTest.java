package hr.telleza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import hr.telleza.android.gcm.PushIntentService;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.messages.ActivityMessagesPager;
import hr.telleza.android.stubserver.BankServer;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.AmountEdit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cards, the exchange office and its rates, messages and push, each through the app's own screens
 * against the stubs/ bank server started in-process, asserting what the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsExchangeMessagesTest extends AppTest {
    @Test
    public void blockingACardWithThePinBlocksOnlyThatCard() throws Exception {
        FragmentActivity details = cardDetails("Visa Debit");
        ListView list = (ListView) details.findViewById(R.id.list_details);
        waitUntil(() -> list.getFooterViewsCount() > 0);
        // The user scrolls down to the buttons under the card's details.
        list.setSelection(list.getCount() - 1);
        idle();
        clickText(list, app.getString(R.string.common_block));
        clickText(((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getView(),
                app.getString(R.string.common_block));
        typeOnKeypad("1357", true);
        waitUntil(() -> app.getString(R.string.card_blocked).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, card("C1").get("active"));
        assertEquals(true, card("C2").get("active"));
    }

    /** Cards › Block all with the PIN: the server blocks both, and the reloaded list shows each card once, Blocked. */
    @Test
    public void blockingAllCardsListsEachCardOnceBlocked() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_cards, R.string.side_menu_title_cards_overview);
        ListView cards = (ListView) home.findViewById(R.id.list_cards);
        waitUntil(() -> cards.getCount() == 2);
        described(home.getWindow().getDecorView(), app.getString(R.string.title_filter)).performClick();
        idle();
        clickText(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getView(),
                app.getString(R.string.common_block));
        typeOnKeypad("1357", true);
        waitUntil(() -> app.getString(R.string.cards_blocked).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> findText(cards.getAdapter().getView(0, null, cards), "Status Blocked") != null);
        assertEquals(2, cards.getCount());
        assertEquals(false, card("C1").get("active"));
        assertEquals(false, card("C2").get("active"));
        for (int i = 0; i < 2; i++) assertTrue(findText(cards.getAdapter().getView(i, null, cards), "Status Blocked") != null);
        clickRow(cards, "Mastercard Credit");
        // the tapped row opens the reloaded card
        assertEquals("Blocked", BankingUtils.findTripletValue("cardStatus", AppState.getInstance().getSourceCard().getAdditionalProperties()));
    }

    @Test
    public void aCardLimitAboveTheMaximumIsRefused() throws Exception {
        FragmentActivity details = cardDetails("Mastercard Credit");
        waitUntil(() -> findText(details.getWindow().getDecorView(), "5100 **** **** 5678") != null);
        described(details.getWindow().getDecorView(), app.getString(com.actionbarsherlock.R.string.abs__action_menu_overflow_description))
                .performClick();
        idle();
        clickRow((ListView) shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.label_card_limit));
        Activity change = start(next(details));
        typeAmount((AmountEdit) change.findViewById(R.id.edit_enter_amount), "15000001");
        change.findViewById(R.id.button_continue).performClick();
        idle();
        assertEquals("The limit must not be higher than 149.000,00.", ShadowToast.getTextOfLatestToast());
        assertEquals(30000000L, ((Number) ((Map<?, ?>) card("C2").get("limitContracted")).get("amount")).longValue());
    }

    @Test
    public void buyingEurosDebitsTheDinarAccountAndCreditsTheEuroAccount() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_make_a_payment, R.string.side_menu_title_exchange_office);
        waitUntil(() -> findText(home.findViewById(R.id.spinner_currency), "EUR") != null);
        typeAmount((AmountEdit) home.findViewById(R.id.edit_enter_amount), "10000");
        clickText(home.findViewById(R.id.container_menu), app.getString(R.string.label_continue));
        waitUntil(() -> ((TextView) home.findViewById(R.id.text_price)).getText().toString().startsWith("Exchange rate 118,3000"));
        home.findViewById(R.id.button_confirm).performClick();
        typeOnKeypad("1357", false);
        waitUntil(() -> "The exchange is executed.".equals(ShadowToast.getTextOfLatestToast()));
        // 100,00 EUR at the sell rate 118,3000: 11.830,00 RSD leave the current account.
        assertEquals(25043050L - 1183000L, balance("100001"));
        assertEquals(150000L + 10000L, balance("100002"));
    }

    @Test
    public void theRateListOfADateWithoutRatesIsEmpty() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_exchange_office_rates, 0);
        ListView rates = (ListView) home.findViewById(R.id.list_exchange);
        waitUntil(() -> rates.getAdapter() != null && rates.getAdapter().getCount() == 4);
        home.findViewById(R.id.edit_date).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) picker.findViewById(hr.telleza.android.R.id.datePicker)).getChildAt(0))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        clickText(picker.getWindow().getDecorView(), app.getString(R.string.common_alert_ok));
        String date = new SimpleDateFormat("dd.MM.yyyy.").format(day.getTime());
        waitUntil(() -> date.equals(((TextView) home.findViewById(R.id.text_trends_date)).getText().toString()));
        // Only the list's header row is left.
        assertEquals(1, rates.getAdapter().getCount());
    }

    /** Settings › Currency › EUR: the rates come in euros and the converter starts from EUR. */
    @Test
    public void theConverterWorksInTheCurrencyChosenInSettings() throws Exception {
        FragmentActivity home = home();
        settings(home, R.string.pref_currency);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("EUR", new AppPreferences(app).getCurrency());
        menu(home, R.string.side_menu_title_exchange_office_rates, 0);
        Spinner from = home.findViewById(R.id.spinner_code1), to = home.findViewById(R.id.spinner_code2);
        waitUntil(() -> from.getAdapter() != null);
        List<Object> codes = new ArrayList<>();
        for (int i = 0; i < from.getCount(); i++) codes.add(from.getItemAtPosition(i).toString());
        assertEquals(Arrays.asList("EUR", "RSD", "USD", "CHF"), codes);
        assertEquals("EUR", from.getSelectedItem().toString());
        to.setSelection(2);
        ((AmountEdit) home.findViewById(R.id.edit_amount1)).setValue(10000);
        idle();
        // 100 EUR at today's middle rates, 99,70 / 117,10 EUR for a dollar
        assertEquals("117,454", ((TextView) home.findViewById(R.id.exchange_result)).getText().toString());
    }

    @Test
    public void aMessageIsReadThenDeleted() throws Exception {
        FragmentActivity home = home();
        clickRow(messageList(home), "Your credit card statement");
        assertEquals(ActivityMessagesPager.class.getName(), next(home).getComponent().getClassName());
        waitUntil(() -> String.valueOf(message(2).get("tags")).contains("READ"));

        // Back from the message the user opens the list again, where the read message can be deleted.
        ListView list = messageList(home);
        described(home.getWindow().getDecorView(), app.getString(R.string.header_menu_title_settings)).performClick();
        idle();
        list.getChildAt(1).findViewById(R.id.check_message).performClick();
        described(home.getWindow().getDecorView(), app.getString(R.string.messages_btn_delete)).performClick();
        idle();
        // The dialog's title reads Delete too: its button is in the last row.
        ViewGroup dialog = (ViewGroup) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getView();
        clickText(dialog.getChildAt(dialog.getChildCount() - 1), app.getString(R.string.messages_confirm_delete_ok));
        waitUntil(() -> message(2) == null);
        assertEquals(2, ((List<?>) user("ana").get("messages")).size());
    }

    @Test
    public void aPushPostsTheNotificationThatOpensMessages() throws Exception {
        home();
        assertTrue(ShadowToast.showedToast("Registered for push notifications!"));
        assertEquals("PushHandle", ((Map<?, ?>) ((List<?>) user("ana").get("userProps")).get(0)).get("key"));
        Bundle push = new Bundle();
        push.putString("msgTxt", "Your statement is ready.");
        GoogleCloudMessaging.getInstance(app).deliver(push);
        idle();
        // The host runs the service the app's receiver started.
        Robolectric.buildIntentService(PushIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Your statement is ready.", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity opened = start(tap);
        waitUntil(() -> findText(opened.findViewById(R.id.list_main), "Your credit card statement") != null);
        assertEquals(app.getString(R.string.title_messages), opened.getTitle().toString());
    }

    /** The login screen can't reach the server, so the push handle fails to reach it; the next login sends it. */
    @Test
    public void aFailedPushRegistrationIsSentAgainAtTheNextLogin() throws Exception {
        personalize(ANA_PASSWORD);
        // While the login screen opens, the server setting names a server that has stopped.
        BankServer stopped = BankServer.start(0);
        new AppPreferences(app).setServerAddress(stopped.baseUrl());
        stopped.stop();
        loginScreen();
        waitUntil(() -> ShadowToast.showedToast("Cannot register for push ntoifications"));
        new AppPreferences(app).setServerAddress(server.baseUrl());
        start(logIn("1357"));
        waitUntil(() -> !((List<?>) user("ana").get("userProps")).isEmpty());
        assertEquals("PushHandle", ((Map<?, ?>) ((List<?>) user("ana").get("userProps")).get(0)).get("key"));
    }

    /** Side menu › Cards › Card overview › the card named name. */
    private FragmentActivity cardDetails(String name) throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_cards, R.string.side_menu_title_cards_overview);
        ListView[] cards = new ListView[1];
        waitUntil(() -> (cards[0] = (ListView) home.findViewById(R.id.list_cards)) != null && cards[0].getCount() > 0);
        clickRow(cards[0], name);
        return (FragmentActivity) start(next(home));
    }

    /** Side menu › Messages; waits for the rows of Ana's three messages. */
    /** The envelope button at the foot of the side menu opens the messages too. */
    @Test
    public void theMenusMessageButtonOpensTheMessages() throws Exception {
        FragmentActivity home = home();
        home.findViewById(R.id.button_messages).performClick();
        idle();
        waitUntil(() -> home.findViewById(R.id.list_main) != null && ((ListView) home.findViewById(R.id.list_main)).getChildCount() == 3);
    }

    private ListView messageList(FragmentActivity home) throws Exception {
        menu(home, R.string.side_menu_title_messages, 0);
        ListView[] list = new ListView[1];
        waitUntil(() -> (list[0] = (ListView) home.findViewById(R.id.list_main)) != null && list[0].getChildCount() == 3);
        return list[0];
    }

    /** Types the digits into the amount field one by one, as the keyboard does (the last two are cents). */
    private static void typeAmount(AmountEdit amount, String digits) {
        for (char c : digits.toCharArray()) {
            amount.getText().append(String.valueOf(c));
        }
    }

    /** Types on the PIN keypad a screen has opened; Submit when the keypad waits for it. */
    private void typeOnKeypad(String pin, boolean submit) {
        View keypad = shadowOf(app).getLatestPopupWindow().getContentView();
        for (char c : pin.toCharArray()) {
            clickText(keypad, String.valueOf(c));
        }
        if (submit) {
            clickText(keypad, app.getString(R.string.common_submit));
        }
    }

    /** The view whose content description is text (the action bar's icons). */
    private static View described(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private Map<?, ?> record(String list, String key, Object id) {
        for (Object r : (List<?>) user("ana").get(list)) {
            if (id.toString().equals(String.valueOf(((Map<?, ?>) r).get(key)))) {
                return (Map<?, ?>) r;
            }
        }
        return null;
    }

    private Map<?, ?> card(String id) {
        return record("cards", "cardId", id);
    }

    private Map<?, ?> message(long id) {
        return record("messages", "messageId", id);
    }

    private long balance(String accountId) {
        return ((Number) ((Map<?, ?>) ((List<?>) record("accounts", "accountId", accountId).get("balance")).get(0)).get("amount")).longValue();
    }
}
