/*
 * Builds and shows the options popup for one row of the templates list when that row's options
 * button is tapped. The popup and its ItemAdapter are stored on the row's holder, where
 * OptionsItemClickListener later reads them to find the tapped entry and to dismiss the popup, so
 * this click must happen before any item click.
 */
package hr.telleza.android.payment.template;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.MenuItem2;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.FragmentFactory;

final class OptionsButtonListener implements View.OnClickListener
{

    final FragmentTemplates.TemplateListItem.OptionsItemHolder holder;
    final FragmentTemplates.TemplateListItem item;

    OptionsButtonListener(FragmentTemplates.TemplateListItem.OptionsItemHolder holder, FragmentTemplates.TemplateListItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(this.holder.listItem.fragment.getActivity());
        View menu = inflater.inflate(R.layout.title_bar_menu, null);

        float px_dip_conv_factor = holder.listItem.fragment.getActivity().getResources().getDisplayMetrics().density;
        int widthInDp = 150;
        // 150 dp is converted with the screen density and truncated, e.g. a density of 1.5 gives
        // 225 px.
        int widthInPx = (int)(widthInDp * px_dip_conv_factor);

        this.holder.optionsPopup = new PopupWindow(menu, widthInPx, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.holder.optionsPopup.setOutsideTouchable(true);
        this.holder.optionsPopup.setFocusable(true);
        this.holder.optionsPopup.setBackgroundDrawable(new BitmapDrawable());

        ListView list = (ListView)menu.findViewById(R.id.list_titlebar_menu);

        this.holder.optionsAdapter = new ItemAdapter(holder.listItem.fragment.getActivity());

        // The payment entry is added only when the fragment's templateFilter is 0; the entry from
        // the no-argument MenuItem2 is always added, and always last.
        if( this.holder.listItem.fragment.templateFilter == 0 ) {
            this.holder.optionsAdapter.addItem(new MenuItem2((FragmentFactory.getInstance().resolveClass(FragmentPayment.class))));
        }

        this.holder.optionsAdapter.addItem(new MenuItem2());
        list.setAdapter(this.holder.optionsAdapter);
        // The item click listener receives this listener, giving it access to the same holder and
        // row item.
        list.setOnItemClickListener(new OptionsItemClickListener(this));

        this.holder.optionsPopup.showAsDropDown(this.holder.optionsButton);
    }
}
