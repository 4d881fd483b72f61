/*
 * Row model for the ActivityTemplates list. It holds one template, inflates item_template and
 * binds the template's name, its formatted amount with currency, and its recipientName attribute.
 * getTemplate lets the activity return the tapped row's template to its caller.
 */
package hr.telleza.android.payment.template;

import android.view.View;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;

public final class TemplateItem extends LayoutItem
{

	private Template template;

	public TemplateItem(Template template) {
		this.template = template;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.item_template;
	}

	@Override
	protected final ViewHolder createHolder() {
		return new TemplateItemHolder();
	}

	public final Template getTemplate() {
		return this.template;
	}

	private final class TemplateItemHolder implements ViewHolder {

		private TextView nameView;

		private TextView amountView;

		private TextView payeeView;


		@Override
		public final void initViews(View row) {
			nameView = (TextView) row.findViewById(R.id.text_item_template_name);
			amountView = (TextView) row.findViewById(R.id.text_item_template_amount);
			payeeView = (TextView) row.findViewById(R.id.text_item_template_payee);
		}

		@Override
		public final void bind(LayoutItem item) {
			final TemplateItem ti = (TemplateItem) item;
            nameView.setText(ti.template.getName());
            // Amount text is the long amount formatted by BankingUtils, a space, then the payment
            // currency.
            amountView.setText(BankingUtils.formatAmount(ti.template.getPayment().getValue().getAmount().longValue()) + " " + ti.template.getPayment().getValue().getCurrency());
            // Payee comes from the recipientName attribute, the same one ActivityTemplate writes
            // on save.
            payeeView.setText(BankingUtils.findTripletValue("recipientName", ti.template.getPayment().getAttributes()));
		}
	}
}
