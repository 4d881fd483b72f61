/*
 * Click handler for the repayment button on the details screen. It splits the host's recipientName
 * at commas: the first piece becomes the name and the remaining pieces, rejoined, become the
 * address. It then hides the list, shows the menu container, builds the template through the host,
 * and puts the domestic FragmentPayment there with that template in its arguments under
 * "paymentTemplate".
 */
package hr.telleza.android.transactions;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;

final class RepaymentClickListener implements View.OnClickListener {

    private final ActivityTransactionsHistoryDetails hostActivity;
    private final RelativeLayout listLayout;
    private final FrameLayout menuContainer;

    RepaymentClickListener(ActivityTransactionsHistoryDetails hostActivity,
                                  RelativeLayout listLayout, FrameLayout menuContainer) {
        this.hostActivity = hostActivity;
        this.listLayout = listLayout;
        this.menuContainer = menuContainer;
    }

    @Override
    public final void onClick(View v) {

        // try to parse the recipient field into name and address
        String[] recipientNamePieces = hostActivity.recipientName.split(",");
        hostActivity.recipientNameCopy = recipientNamePieces[0];
        if (recipientNamePieces.length > 1) {
            hostActivity.recipientAddress = recipientNamePieces[1];
        }

        for (int i = 2; i < recipientNamePieces.length; i++) {
            hostActivity.recipientAddress += "," + recipientNamePieces[i];
        }

        // The list is hidden and the menu container shown so the payment fragment takes the
        // visible area.
        listLayout.setVisibility(View.GONE);
        menuContainer.setVisibility(View.VISIBLE);

        // Runs after the split above, because the template reads recipientNameCopy and
        // recipientAddress.
        Template template = hostActivity.buildRepaymentTemplate();

        Bundle templateParcel = new Bundle();
        templateParcel.putParcelable("paymentTemplate", template);

        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();

        FragmentPayment fragmentPayment =
                (FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, templateParcel);

        // The payment fragment replaces whatever container_menu holds, without being added to the
        // back stack.
        fragmentManager.beginTransaction().replace(R.id.container_menu, fragmentPayment).commit();
    }

}
