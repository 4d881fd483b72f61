/*
 * Loader that activates a card: the constructor stores the card number, expiry date and activation
 * code, and loadResult later obtains a CarsService session under "activateCard" and passes those
 * three values to activateCard. The returned value is wrapped in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

import java.util.Calendar;

public final class ActivateCardTask extends ExecutorLoader
{

    private String cardNumber;
    private Calendar expiryDate;
    private String activationCode;


    public ActivateCardTask(Context context, String cardNumber, Calendar expiryDate, String activationCode)
    {
        super(context);
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.activationCode = activationCode;
    }

    @Override
    public final LoaderResult loadResult()
    {
        // Any exception is returned as an error LoaderResult instead of leaving the loader,
        // including one raised while obtaining the session.
        try
        {
            CarsService session = (CarsService) obtainSession(CarsService.class,
                    "activateCard");
            return new LoaderResult(session.activateCard(
                    cardNumber, expiryDate, activationCode));
        }
        catch (Exception ex)
        {
            return new LoaderResult(ex);
        }
    }
}
