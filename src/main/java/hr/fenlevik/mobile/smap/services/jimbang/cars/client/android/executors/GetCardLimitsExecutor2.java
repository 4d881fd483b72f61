/*
 * Asks CarsService for card limits from a loader, sending the card id list and an account id, both
 * held from the constructor, and returns the answer as the LoaderResult payload.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetCardLimitsExecutor2 extends ExecutorLoader {
    private ArrayList cardIds;
    private String accountId;

    public GetCardLimitsExecutor2(Context context, ArrayList cardIds, String accountId) {
        super(context);
        // The list is stored by reference, so changes the caller makes to it before loadResult
        // runs are what get sent.
        this.cardIds = cardIds;
        this.accountId = accountId;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getCardLimits");
            return new LoaderResult(carsService.getCardLimits(cardIds, accountId));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
