/*
 * Sets a limit on a card through CarsService from a loader, sending the card number, limit type
 * and amount stored at construction to setCardLimit and returning its reply in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class SetCardLimitExecutor2 extends ExecutorLoader {
    private String cardNumber;
    private String limitType;
    /**
     * The amount is forwarded unchanged; no scaling or range check happens in this class.
     */
    private Long amount;

    public SetCardLimitExecutor2(Context context, String cardNumber, String limitType, Long amount) {
        super(context);
        this.cardNumber = cardNumber;
        this.limitType = limitType;
        this.amount = amount;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setCardLimit");
            return new LoaderResult(carsService.setCardLimit(cardNumber, limitType, amount));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
