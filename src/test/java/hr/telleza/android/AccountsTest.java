package hr.telleza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.charts.ActivityFullScreenChart;
import hr.telleza.android.utils.AppState;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs through the app's own screens against the stubs/ bank server started
 * in-process: an account's transactions and their filter, loan details, the Dobro jutro accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {
    /** Dashboard › current account › Details › Details: the list, a filter, a row's details, the chart. */
    @Test
    public void transactionsAreListedAndNarrowedByTheFilter() throws Exception {
        Activity details = details(home(), "160000000010000101");
        details.findViewById(R.id.button_details).performClick();
        Activity overview = start(next(details));
        ListView list = (ListView) overview.findViewById(R.id.list_main);
        waitUntil(() -> row(list, "Salary") != null);
        assertNotNull(row(list, "Card reservation, Fuel station"));
        // The row above the transactions opens nothing.
        list.performItemClick(null, 0, 0);

        overview.findViewById(R.id.button_filter).performClick();
        Intent filterIntent = next(overview);
        Activity filter = start(filterIntent);
        ((EditText) filter.findViewById(R.id.edit_description)).setText("bill");
        filter.findViewById(R.id.button_filter).performClick();
        shadowOf(overview).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> row(list, "Salary") == null && row(list, "Electricity bill") != null);

        overview.findViewById(R.id.button_full_screen).performClick();
        Intent chart = next(overview);
        assertEquals(ActivityFullScreenChart.class.getName(), chart.getComponent().getClassName());
        assertEquals(List.of(-450000L), chart.getSerializableExtra("yValues"));

        clickRow(list, "Electricity bill");
        assertEquals("-4.500,00 RSD", text(start(next(overview)), R.id.text_amount));
    }

    @Test
    public void loanDetailsShowTheLoanFromTheServer() throws Exception {
        Activity loan = details(home(), "160000000010000404");
        assertEquals("2.000.000,00", text(loan, R.id.text_total));
        assertEquals("1.200.000,00", text(loan, R.id.text_remaining));
        assertEquals("40%", text(loan, R.id.tv_progress_horizontal));
    }

    /** Side menu › Accounts › Morning savings › Details › Details. */
    @Test
    public void dobroJutroListFromTheMenuOpensTheAccountDetails() throws Exception {
        Activity home = home();
        menu(home, R.string.side_menu_title_account, R.string.title_account_dobro_jutro);
        Activity overview = details(home, "160000000010000505");
        overview.findViewById(R.id.button_details).performClick();
        Activity dj = start(next(overview));
        assertEquals("20.000,00 RSD", text(dj, R.id.text_account_amount));
        assertEquals("2,00 %", text(dj, R.id.text_interest_rate_value));
    }

    /**
     * Side menu › Accounts › Current accounts: the euro account's row shows its own figures, also
     * when it reuses the RSD row's view, and its Exchange and pay starts from the euro account.
     */
    @Test
    public void currentAccountsShowEachAccountsOwnBalance() throws Exception {
        Activity home = home();
        menu(home, R.string.side_menu_title_account, R.string.side_menu_title_accounts_current);
        ListView list = (ListView) home.findViewById(R.id.list_accounts);
        for (View eur : new View[] {list.getChildAt(1), list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list)}) {
            assertNotNull(findText(eur, "160000000010000202"));
            assertEquals("1.500,00", ((TextView) eur.findViewById(R.id.text_add1_value)).getText().toString());
            assertEquals("", ((TextView) eur.findViewById(R.id.text_add2_value)).getText().toString());
            eur.findViewById(R.id.button_payment).performClick();
            assertEquals("100002EUR", AppState.getInstance().getReferenceNumber());
        }
    }

    /** The dashboard's Morning savings row offers Pay and no detail rows, also when it reuses the loan row's view. */
    @Test
    public void dashboardMorningSavingsRowShowsItsOwnControls() throws Exception {
        ListView list = (ListView) home().findViewById(R.id.list_accounts);
        View row = list.getAdapter().getView(position(list, "160000000010000505"),
                list.getAdapter().getView(position(list, "160000000010000404"), null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_payment).getVisibility());
        assertEquals(app.getString(R.string.action_pay), ((TextView) row.findViewById(R.id.button_payment)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layout_additional_details).getVisibility());
    }

    /** With Morning savings as her only account, home is its overview, and Transfer opens the payment to it. */
    @Test
    public void onlyAccountsOverviewTransfersToTheMorningSavings() throws Exception {
        ((List<?>) user("ana").get("accounts")).removeIf(a -> !"160000000010000505".equals(((Map<?, ?>) a).get("accountNumber")));
        Activity home = home();
        assertEquals(app.getString(R.string.action_transfer_pay), text(home, R.id.button_payment));
        home.findViewById(R.id.button_payment).performClick();
        waitUntil(() -> home.findViewById(R.id.spinner_destination_account) != null);
        assertTrue(((Spinner) home.findViewById(R.id.spinner_destination_account)).getSelectedItem().toString().contains("160000000010000505"));
    }

    /** Taps Details on the row of the screen's account list that shows text; returns the screen it opens. */
    private Activity details(Activity screen, String text) throws Exception {
        clickText(row((ListView) screen.findViewById(R.id.list_accounts), text), app.getString(R.string.label_details));
        return start(next(screen));
    }

    /** The position of the list's row that shows text, or -1. */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (findText(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    private static View row(ListView list, String text) {
        int i = position(list, text);
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
