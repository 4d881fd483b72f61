/*
 * Calls CarsService.setSaving from a loader with five values captured by the constructor, namely
 * saving id, interest rate, Value, period and name, in that order, and returns the call's result
 * in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;

public final class SetSavingExecutor2 extends ExecutorLoader {
    private Long savingId;
    private Float interestRate;
    private Value value;
    /**
     * The numeric fields are boxed types, so each can hold null and reaches setSaving as stored.
     */
    private Long period;
    private String name;

    public SetSavingExecutor2(Context context, Long savingId, Float interestRate, Value value, Long period, String name) {
        super(context);
        this.savingId = savingId;
        this.interestRate = interestRate;
        this.value = value;
        this.period = period;
        this.name = name;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setSaving");
            // The argument order here must follow setSaving's parameter order; swapping savingId
            // and period would still compile because both are Long.
            return new LoaderResult(carsService.setSaving(savingId, interestRate, value, period, name));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
