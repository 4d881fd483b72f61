/*
 * Copies a check box's state into the checked field of the MessageItem that owns the view holder;
 * onActionItemClicked later reads it through isChecked().
 */
package hr.telleza.android.messages;

import android.widget.CompoundButton;

final class MessageCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MessageItem.MessageViewHolder holder;

    MessageCheckedListener(MessageItem.MessageViewHolder messageviewholder)
    {
        super();
        holder = messageviewholder;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        holder.owner.checked = flag;
    }
}
