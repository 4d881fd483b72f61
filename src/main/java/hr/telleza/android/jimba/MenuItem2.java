/*
 * Menu entry drawn with the item_menu layout, binding a title resource and an optional left icon
 * into one TextView. The no-argument form is the delete action with position 1. The class form is
 * the pay action with a target class, and its position is left at 0. Its holder finds the text
 * view in initViews and fills it in bind.
 */
package hr.telleza.android.jimba;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

public final class MenuItem2 extends LayoutItem {
    private int titleResId;
    private int iconResId;

    private Class targetClass = null;
    private Intent intent = null;

    /**
     * Returned by getPosition; only the no-argument constructor sets it.
     */
    private int position;

    public MenuItem2() {
        titleResId = R.string.templates_action_menu_delete;
        iconResId = 0;
        position = 1;
    }

    public MenuItem2(Class targetClass) {
        titleResId = R.string.templates_action_menu_pay;
        iconResId = 0;
        this.targetClass = targetClass;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_menu;
    }

    @Override
    protected LayoutItem.ViewHolder createHolder() {
        return new MenuItemHolder();
    }

    public int getPosition() {
        return position;
    }

    private final class MenuItemHolder
        implements LayoutItem.ViewHolder {


        TextView titleView;

        MenuItemHolder() {

        }

        @Override
        public void initViews(View view) {
            titleView = (TextView) view.findViewById(R.id.text_menu_item);
        }

        @Override
        public void bind(LayoutItem li) {
            MenuItem2 miDeleteItem = (MenuItem2) li;
            titleView.setText(miDeleteItem.titleResId);
            // Zero means no icon, so the drawable is set only for a nonzero resource id.
            if(miDeleteItem.iconResId != 0)
            	titleView.setCompoundDrawablesWithIntrinsicBounds(miDeleteItem.iconResId,0,0,0);
        }
    }
}
