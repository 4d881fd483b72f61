/*
 * Lists reservations for one account. loadItems asks the executor for "RESERVATION" entries,
 * filtered by the accountId and currency extras that the current details screen provides.
 * showItems turns each returned transaction into a row with date, amount, description and original
 * amount, then refreshes the adapter the base class attached.
 */
package hr.telleza.android.accounts;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Transaction;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetGenericTransactionsExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ActivityAccountMaturedObligations extends ActivityAccountCurrentMoreDetails {

    @Override
    public final void loadItems() {
        GetGenericTransactionsExecutor executor = new GetGenericTransactionsExecutor();
        ArrayList<KeyValue> filters = new ArrayList<KeyValue>();
        // Both extras must be present; getExtras() returning null would throw here.
        filters.add(new KeyValue("accountId", getIntent().getExtras().getString("accountId")));
        filters.add(new KeyValue("currency", getIntent().getExtras().getString("currency")));
        // The query type, filters and sort order are passed through unchanged to the executor,
        // which is shown through the fragment manager.
        executor.setQueryParams("RESERVATION", filters, "desc");
        executor.showIn(getSupportFragmentManager());
    }

    @Override
    public final void showItems(ArrayList result) {
        // The raw list is assumed to hold Transaction objects; any other element type fails with
        // ClassCastException in the loop.
        ArrayList<Transaction> transactions = result;
        for(Transaction t : transactions){
            // Each cell is the property's display name, a newline, then its value, for both the
            // current and original amounts.
            String amount = BankingUtils.findTripletName("amount", t.getAdditionalProperties()) + '\n' + BankingUtils.findTripletValue("amount", t.getAdditionalProperties());
            String original = BankingUtils.findTripletName("amountOriginal", t.getAdditionalProperties()) + '\n' +  BankingUtils.findTripletValue("amountOriginal", t.getAdditionalProperties());
            // The pattern ends with a literal dot after the year; a new formatter is created per
            // transaction.
            String date = new SimpleDateFormat("dd.MM.yyyy.").format(t.getDate().getTime());
            adapter.addItem(new MoreDataItem(date, amount, t.getDescription(), original));
        }
        // Needed because the adapter is already attached to the list by the base class.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final String getScreenTitle() {
        return getString(R.string.account_details_obligations_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the indeterminate progress indicator once the menu is built.
        setSupportProgressBarIndeterminateVisibility(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        this.getSupportActionBar().setHomeButtonEnabled(true);
        return true;
    }
}
