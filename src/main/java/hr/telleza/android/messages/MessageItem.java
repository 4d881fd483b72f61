/*
 * Represents one message as a list row, with a second, drop-down form that shows only its date
 * group heading. Each form pairs a layout id with a holder factory. The holder looks up its views
 * once in initViews, then bind copies the item's check, texts, selection and read state into them,
 * so a reused view can show another item. setSelected switches check-box mode per item, and the
 * check box writes back to the checked field that isChecked returns.
 */
package hr.telleza.android.messages;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.telleza.android.adapter.DropDownLayoutItem;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

public final class MessageItem extends DropDownLayoutItem {
    final class MessageViewHolder implements LayoutItem.ViewHolder {
        // item whose checked state the check box listener updates
        MessageItem owner = MessageItem.this;
        TextView headlineView;
        TextView textView;
        CheckBox checkBox;
        ImageView arrowView;
        RelativeLayout rootLayout;
        ImageView circleView;

        private MessageViewHolder() {
        }

        @Override
        public final void initViews(View view) {
            headlineView = (TextView) view.findViewById(R.id.text_message_headline);
            textView = (TextView) view.findViewById(R.id.text_message_text);
            arrowView = (ImageView) view.findViewById(R.id.image_message_arrow);
            checkBox = (CheckBox) view.findViewById(R.id.check_message);
            rootLayout = (RelativeLayout) view;
            circleView = (ImageView) view.findViewById(R.id.image_message_circle);
            // The listener writes to the item last bound to this holder, and onActionItemClicked
            // reads it back through isChecked.
            checkBox.setOnCheckedChangeListener(new MessageCheckedListener(this));
        }

        @Override
        public final void bind(LayoutItem layoutitem) {
            MessageItem messageitem = (MessageItem) layoutitem;
            // owner is set before setChecked because setChecked fires the listener on a change; in
            // the reverse order the previously bound item would take this item's checked value.
            owner = messageitem;
            checkBox.setChecked(messageitem.checked);
            headlineView.setText(messageitem.headline);
            textView.setText(messageitem.text);
            // Check box and arrow follow the selected flag of the bound item, as do the texts
            // and read. 0 is VISIBLE, 4 INVISIBLE and 8
            // GONE, so the hidden arrow keeps its space but the hidden check box does not.
            if (messageitem.selected) {
                checkBox.setVisibility(0);
                arrowView.setVisibility(4);
            } else {
                checkBox.setVisibility(8);
                arrowView.setVisibility(0);
            }

            // With read false the row gets a plain white background and the circle is hidden but
            // keeps its space; with read true the circle shows over the drawable background.
            if (!messageitem.read) {
                rootLayout.setBackgroundColor(0xffffffff);
                circleView.setVisibility(4);
            } else {
                circleView.setVisibility(0);
                rootLayout.setBackgroundResource(R.drawable.item_not_read_message_background);
            }        
        }
    }

    private final class DateViewHolder implements LayoutItem.ViewHolder {
        TextView dateView;

        private DateViewHolder() {
            //Do nothing;
        }

        @Override
        public final void initViews(View view) {
            dateView = (TextView) view.findViewById(R.id.text_date);
        }

        @Override
        public final void bind(LayoutItem layoutitem) {
            MessageItem messageitem = (MessageItem) layoutitem;
            // Shows the group heading string, not the message's own date.
            dateView.setText(messageitem.dateGroup);
        }
    }

    boolean checked;
    private String date;
    private String dateGroup;
    private String headline;
    private long id;
    private boolean read;
    private boolean selected;
    private String text;

    /**
     * Arguments in order are id, headline, text, date, read flag and date group; checked and
     * selected always start false, and the first read = false is overwritten by flag.
     */
    public MessageItem(long l, String s, String s1, String s2, boolean flag, String s3)
    {
        super();
        checked = false;
        read = false;
        id = l;
        headline = s;
        text = s1;
        date = s2;
        read = flag;
        dateGroup = s3;
        selected = false;
    }

    /**
     * Views already bound are not touched here, so the change shows only at the next bind.
     */
    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    @Override
    public final boolean isEnabled()
    {
        // Every message row accepts clicks, whatever its state.
        return true;
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.item_message;
    }

    @Override
    protected final LayoutItem.ViewHolder createHolder()
    {
        return new MessageViewHolder();
    }

    @Override
    protected final int getDropDownLayoutId()
    {
        return R.layout.item_date;
    }

    @Override
    protected final LayoutItem.ViewHolder createDropDownHolder()
    {
        return new DateViewHolder();
    }

    public final long getId()
    {
        return id;
    }

    /**
     * Holds whatever the bound check box last wrote, or false if it was never toggled.
     */
    public final boolean isChecked()
    {
        return checked;
    }

    public final boolean isRead()
    {
        return read;
    }




}
