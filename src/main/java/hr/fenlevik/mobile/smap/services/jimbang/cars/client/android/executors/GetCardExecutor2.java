/*
 * Fetches one card from CarsService inside a loader, passing the card id captured at construction
 * to getCard and wrapping its return value in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetCardExecutor2 extends ExecutorLoader {
    private String cardId;

    public GetCardExecutor2(Context context, String cardId) {
        super(context);
        this.cardId = cardId;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getCard");
            // On any Exception the result holds the exception instead of card data.
            return new LoaderResult(carsService.getCard(cardId));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
