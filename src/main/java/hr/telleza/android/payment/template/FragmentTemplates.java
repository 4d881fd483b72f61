/*
 * Shows the template list inside the sliding-menu screen and drives its load, open and delete
 * flows. onResume requests domestic templates, and onResult(ArrayList) fills the adapter with
 * TemplateListItem rows and switches between the list and the empty state. Tapping a row opens the
 * domestic payment fragment with that template. Each row's options button opens a popup, handled
 * by OptionsButtonListener and OptionsItemClickListener, that either edits the template in
 * ActivityTemplate or, after confirmation, reaches a(int), which deletes the id stored in
 * templateToDelete. The no-argument onResult runs after deletion and reloads the list according to
 * templateFilter.
 */
package hr.telleza.android.payment.template;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.DeleteTemplateExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetTemplatesExecutor;

import java.util.ArrayList;

public class FragmentTemplates extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
    eu.inmite.android.lib.dialogs.c,
    DeleteTemplateExecutor.ErrorHandler, DeleteTemplateExecutor.ResultHandler, GetTemplatesExecutor.ErrorHandler,
    GetTemplatesExecutor.ResultHandler
{

    private View rootView;

    private ListView templateList;

    private ItemAdapter templateAdapter;
    /**
     * Id of the template chosen for deletion; OptionsItemClickListener sets it before showing the
     * confirmation, and a(int) reads it.
     */
    String templateToDelete;
    /**
     * Chooses which template type is reloaded after a delete and whether the options popup gets
     * its extra first entry; 0 maps to domestic, 1 to PAYMENT_TYPE_OTHER.
     */
    int templateFilter;

    @Override
    public final void onResult() {
        Toast.makeText(getActivity(), R.string.template_deleted, BankingUtils.mode).show();

        // 0 reloads domestic templates and 1 reloads PAYMENT_TYPE_OTHER templates; any other value
        // leaves the list as it was.
        if( templateFilter == 0 ) {
            GetTemplatesExecutor task = new GetTemplatesExecutor();
            // Each executor here gets this fragment's tag under both handler keys, the same way
            // onResume and a(int) tag theirs.
            task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
            task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
            task.setTypeId(ActivityTemplates.PAYMENT_TYPE_DOMESTIC);
            task.showIn(getFragmentManager());
        }
        else if( templateFilter == 1 ) {
            GetTemplatesExecutor task = new GetTemplatesExecutor();
            task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
            task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
            task.setTypeId(ActivityTemplates.PAYMENT_TYPE_OTHER);
            task.showIn(getFragmentManager());
        }
    }

    @Override
    public final void a(int buttonType) {
        // buttonType is not read; the deletion always targets templateToDelete.
        DeleteTemplateExecutor task = new DeleteTemplateExecutor();
        task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
        task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
        task.setTemplateId(templateToDelete);
        task.showIn(getFragmentManager());
    }

    @Override
	public final void onResult(ArrayList templates) {
		// Clearing first makes each reload replace the rows; an empty result hides the list and
		// shows the empty-state text and new-payment button, otherwise the reverse.
		templateAdapter.clear();

        for( Template t: (ArrayList<Template>)templates ){
            templateAdapter.addItem(new TemplateListItem(t));
        }

        if( templateAdapter.isEmpty() == true ) {
            this.rootView.findViewById(R.id.layout_no_items).setVisibility(View.VISIBLE);
            this.templateList.setVisibility(View.GONE);
            this.rootView.findViewById(R.id.button_new_payment).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.layout_no_items).setVisibility(View.GONE);
            this.templateList.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.button_new_payment).setVisibility(View.GONE);
            templateAdapter.notifyDataSetChanged();
        }
	}

    @Override
    public void onClick(View v) {
        // Switches the slide menu to the own-accounts payment screen and toggles the sliding menu.
        if( v.getId() == R.id.button_new_payment ) {
            ((JimbaFragmentSlideMenu)this.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
            ((SlidingFragmentActivity)this.getActivity()).toggle();
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_templates, container, false);

        getActivity().setTitle(R.string.title_templates);

        templateList = (ListView) rootView.findViewById(R.id.list_templates);
        templateAdapter = new ItemAdapter(this.getActivity());
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(this);

        rootView.findViewById(R.id.button_new_payment).setOnClickListener(this);

        return rootView;
	}

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped row's template and FromTemplate=true are passed to the domestic payment
        // fragment, which replaces this one in container_menu under its CLASS_NAME tag.
        bundle.putParcelable("paymentTemplate", ((TemplateListItem)this.templateAdapter.getItemAt(position)).template);
        bundle.putBoolean("FromTemplate", true);

        this.getFragmentManager().beginTransaction()
                .replace(R.id.container_menu, FragmentFactory.getInstance().createFragment(hr.telleza.android.payment.domestic.FragmentPayment.class, bundle),
                        hr.telleza.android.payment.domestic.FragmentPayment.CLASS_NAME)
                .commit();
    }

    @Override
    public void onResume() {
        // Templates are requested on every resume, so the list also refreshes after returning from
        // ActivityTemplate.
        GetTemplatesExecutor task = new GetTemplatesExecutor();
        task.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
        task.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
        task.setTypeId(ActivityTemplates.PAYMENT_TYPE_DOMESTIC);
        task.showIn(getFragmentManager());

        super.onResume();
    }

    /**
     * List row for one template, inflated from item_template_with_options; its holder adds an
     * options button to each row.
     */
    public final class TemplateListItem extends LayoutItem {
        Template template;

        // Owning fragment, used by the options menu listeners
        final FragmentTemplates fragment = FragmentTemplates.this;

        public TemplateListItem(Template template) {
            this.template = template;
        }

        @Override
        public final boolean isEnabled() {
            return true;
        }

        @Override
        protected final int getLayoutId() {
            return R.layout.item_template_with_options;
        }

        @Override
        protected final ViewHolder createHolder() {
            return new OptionsItemHolder();
        }


        /**
         * Holder for one row; it keeps the popup and its adapter so OptionsButtonListener can
         * create them and OptionsItemClickListener can read and dismiss them.
         */
        final class OptionsItemHolder implements DialogInterface.OnClickListener, ViewHolder {
            private TextView nameView;
            private TextView amountView;
            private TextView payeeView;
            Button optionsButton;
            ItemAdapter optionsAdapter;
            /**
             * Replaced with a new popup on every options button press; null until the first press.
             */
            PopupWindow optionsPopup = null;

            // Item that created this holder, used by the options menu listeners
            final TemplateListItem listItem = TemplateListItem.this;

            @Override
            public final void initViews(View v) {
                nameView = (TextView) v.findViewById(R.id.text_item_template_name);
                amountView = (TextView) v.findViewById(R.id.text_item_template_amount);
                payeeView = (TextView) v.findViewById(R.id.text_item_template_payee);
                optionsButton = (Button)v.findViewById(R.id.button_template_options);
            }

            @Override
            public final void bind(LayoutItem item) {
                // The bound item comes from the argument, and a new OptionsButtonListener carrying
                // that item is attached on each bind, so the popup acts on the template currently
                // shown in the row.
                TemplateListItem listItem = (TemplateListItem) item;

                nameView.setText(listItem.template.getName());
                // Amount text is the formatted long amount, a space, then the payment currency.
                amountView.setText(BankingUtils.formatAmount(listItem.template.getPayment().getValue().getAmount().longValue()) + " " + listItem.template.getPayment().getValue().getCurrency());
                payeeView.setText(BankingUtils.findTripletValue("recipientName", listItem.template.getPayment().getAttributes()));

                optionsButton.setOnClickListener(new OptionsButtonListener(this, listItem));
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Dismisses whatever dialog delivered the click.
                dialog.dismiss();
            }
        }
    }
}
