/*
 * Base for list screens filled by GetGenericTransactionsExecutor results. onCreate checks login,
 * sets the title from getScreenTitle, attaches an empty adapter and then calls loadItems. The
 * executor's result reaches onResult, which hands it to showItems. Subclasses supply these three
 * abstract methods and must refresh the adapter after adding rows.
 */
package hr.telleza.android.accounts;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetGenericTransactionsExecutor;

import java.util.ArrayList;

public abstract class ActivityAccountCurrentMoreDetails extends SberbankActivityBase implements
        GetGenericTransactionsExecutor.ErrorHandler, GetGenericTransactionsExecutor.ResultHandler {

    private ListView listView;
    protected ItemAdapter adapter;

    public abstract void loadItems();

    public abstract void showItems(ArrayList result);

    public abstract String getScreenTitle();

    @Override
    public final void onResult(ArrayList result) {
        showItems(result);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BankingUtils.shouldShowLogin(this)) {
            finish();
            return;
        }

        setTitle(getScreenTitle());

        setContentView(R.layout.activity_account_more_details);

        listView = (ListView) findViewById(R.id.list_details);
        adapter = new ItemAdapter(this);
        // The adapter is attached while still empty, so showItems only appends rows and notifies
        // it.
        listView.setAdapter(adapter);

        loadItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }
}
