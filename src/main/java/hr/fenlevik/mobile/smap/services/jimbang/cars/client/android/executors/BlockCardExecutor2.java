/*
 * Wraps one blockCard call on CarsService in a loader: the card id list and reason given to the
 * constructor are sent as they are, and the call's return value becomes the LoaderResult payload.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class BlockCardExecutor2 extends ExecutorLoader {
    private ArrayList cardIds;
    private String reason;

    public BlockCardExecutor2(Context context, ArrayList cardIds, String reason) {
        super(context);
        this.cardIds = cardIds;
        this.reason = reason;
    }

    @Override
    public final LoaderResult loadResult() {
        // Any Exception from the session lookup, the cast or the call is returned as the result
        // rather than thrown.
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "blockCard");
            return new LoaderResult(carsService.blockCard(cardIds, reason));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
