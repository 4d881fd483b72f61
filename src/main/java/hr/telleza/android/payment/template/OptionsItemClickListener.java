/*
 * Handles a tap on an entry in a template row's options popup: an entry whose getPosition() is 1
 * asks for delete confirmation, and any other entry opens ActivityTemplate for that row's
 * template. The popup is dismissed either way.
 */
package hr.telleza.android.payment.template;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.MenuItem2;
import hr.telleza.android.utils.FragmentFactory;

final class OptionsItemClickListener implements AdapterView.OnItemClickListener
{

    final OptionsButtonListener parentListener;

    OptionsItemClickListener(OptionsButtonListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View v, int pos, long id) {
        MenuItem2 clickedItem = (MenuItem2)this.parentListener.holder.optionsAdapter.getItemAt(pos);

        if( clickedItem.getPosition() == 1 ) {
            // The template id is kept on the fragment rather than passed to the dialog builder,
            // which receives only the fragment and string resources.
            this.parentListener.holder.listItem.fragment.templateToDelete = this.parentListener.item.template.getId();

            SimpleDialogFragment.a_2 builder = SimpleDialogFragment.a(this.parentListener.holder.listItem.fragment.getActivity(),
                this.parentListener.holder.listItem.fragment.getFragmentManager());

            builder
                        .b(R.string.templates_action_menu_delete)
                        .c(R.string.templates_action_menu_delete_text)
                        .a(this.parentListener.holder.listItem.fragment)
                        .d(R.string.common_alert_ok)
                        .e(R.string.common_cancel)
                        .c();
        }
        else {
            Intent intent = new Intent(this.parentListener.holder.listItem.fragment.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityTemplate.class));
            // The key "template" matches the extra that ActivityTemplate.onCreate reads.
            intent.putExtra("template", (Parcelable)this.parentListener.item.template);
            this.parentListener.holder.listItem.fragment.startActivity(intent);
        }

        // Dismissal runs after either branch.
        this.parentListener.holder.optionsPopup.dismiss();
    }
}
