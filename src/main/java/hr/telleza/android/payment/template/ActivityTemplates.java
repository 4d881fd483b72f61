/*
 * Lists domestic payment templates fetched by GetTemplatesExecutor and hands the tapped one back
 * to the caller. onCreate starts the request, onResult fills the ItemAdapter with TemplateItem
 * rows, and onItemClick puts the row's template in the "paymentTemplate" extra with RESULT_OK
 * before finishing. The button_new_payment button finishes without setting a result.
 */
package hr.telleza.android.payment.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetTemplatesExecutor;

import java.util.ArrayList;

public class ActivityTemplates extends SberbankActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener,
    GetTemplatesExecutor.ErrorHandler, GetTemplatesExecutor.ResultHandler
{
    /**
     * Payment type ids passed to GetTemplatesExecutor.setTypeId; ActivityTemplate writes the
     * domestic value into each template it saves, and FragmentTemplates uses both.
     */
    public static long PAYMENT_TYPE_OTHER = 3;
    public static long PAYMENT_TYPE_DOMESTIC = 1;

    private ListView templateList;
    private ItemAdapter templateAdapter;

    @Override
    public final void onResult(ArrayList templates) {
        // The adapter is cleared first, so a repeated result replaces rows instead of appending;
        // with no templates the empty-state layout is made visible instead of refreshing the list.
        templateAdapter.clear();

        for( Template t: (ArrayList<Template>)templates ) {
            templateAdapter.addItem(new TemplateItem(t));
        }

        if( templateAdapter.isEmpty() == true ) {
            this.findViewById(R.id.layout_no_items).setVisibility(View.VISIBLE);
        } else {
            templateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.button_new_payment ) {
            ActivityTemplates.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a valid session the activity closes before any request is started.
        if( BankingUtils.shouldShowLogin(this) == true ) {
            this.finish();
            return;
        }

        this.setTitle(R.string.title_templates);
        this.setContentView(R.layout.fragment_templates);

        templateList = (ListView) this.findViewById(R.id.list_templates);
        templateAdapter = new ItemAdapter(this);
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(this);
        templateList.setOnItemClickListener(this);

        this.findViewById(R.id.button_new_payment).setOnClickListener(this);

        SpinnerAdapter adapter = ArrayAdapter.createFromResource(getSupportActionBar().getThemedContext(), R.array.templates_views,
                com.actionbarsherlock.R.layout.sherlock_spinner_item);
        ((ArrayAdapter)adapter).setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);

        GetTemplatesExecutor task = new GetTemplatesExecutor();
        // Only domestic templates are requested here.
        task.setTypeId(PAYMENT_TYPE_DOMESTIC);
        task.showIn(this.getSupportFragmentManager());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        return true;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        Intent returnItent = new Intent();
        // position indexes the adapter, whose items are all TemplateItem instances built in
        // onResult.
        returnItent.putExtra("paymentTemplate", (Parcelable)((TemplateItem)this.templateAdapter.getItemAt(position)).getTemplate());
        ActivityTemplates.this.setResult(Activity.RESULT_OK, returnItent);
        ActivityTemplates.this.finish();
    }
}
