/*
 * List row model for one card. It keeps the id, the numeric type code and the display texts it was
 * built with, and binds them into the item_card layout through a private view holder. The holder
 * finds its six views once in initViews. Each bind then copies the item's texts into those views
 * and picks the card image from the type code.
 */
package hr.telleza.android.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;

public final class CardItem extends LayoutItem {

    private String cardId;
    private long cardTypeCode;
    private String cardName;
    private String cardNumber;
    private String amount;
    private String amountLabel;
    public String status;

    /**
     * Values are stored as given; bind shows the strings unchanged and derives only the image from
     * cardType.
     */
    public CardItem(String cardId, long cardType, String cardName, String cardNumber, String amount, String amountLabel, String status) {
        this.cardId = cardId;
    	this.cardTypeCode = cardType;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.amount = amount;
        this.amountLabel = amountLabel;
        this.status = status;
    }

    /**
     * Every card row counts as enabled, so the list delivers its clicks; FragmentCardsList answers
     * them by opening the details screen.
     */
    public final boolean isEnabled() {
        return true;
    }

    protected final int getLayoutId() {
        return R.layout.item_card;
    }

    protected final hr.telleza.android.adapter.LayoutItem.ViewHolder createHolder() {
        return new CardViewHolder();
    }
    
    public String getCardName() {
    	return cardName;
    }
    
    public long getCardTypeCode() {
		return cardTypeCode;
	}
    
    /**
     * Read by FragmentCardsList.blockCards to build the list of card ids sent in the block
     * request.
     */
    public String getCardId() {
    	return cardId;
    }

    /**
     * initViews must run before bind, because bind writes into the views that initViews looks up.
     */
    private final class CardViewHolder
        implements hr.telleza.android.adapter.LayoutItem.ViewHolder {

        TextView nameView;
        TextView numberView;
        TextView amountView;
        TextView amountLabelView;
        ImageView imageView;
        TextView statusView;

        public final void initViews(View view) {
            imageView = (ImageView)view.findViewById(R.id.image_card);
            nameView = (TextView)view.findViewById(R.id.text_card_name);
            numberView = (TextView)view.findViewById(R.id.text_card_number);
            amountView = (TextView)view.findViewById(R.id.text_card_amount);
            amountLabelView = (TextView)view.findViewById(R.id.text_card_amount_label);
            statusView = (TextView)view.findViewById(R.id.text_status);
        }

        public final void bind(hr.telleza.android.adapter.LayoutItem layoutitem) {
            // The adapter must pass a CardItem here, or the cast throws ClassCastException.
            CardItem item = (CardItem)layoutitem;
            // The long type code is cast to int, so a code above Integer.MAX_VALUE would wrap
            // before the drawable lookup.
            imageView.setImageResource(BankingUtils.getCardDrawable(false, (int)item.getCardTypeCode()));
            nameView.setText(item.cardName);
            numberView.setText(item.cardNumber);
            amountView.setText(item.amount);
            amountLabelView.setText(item.amountLabel);
            statusView.setText(item.status);
        }

    }
}
