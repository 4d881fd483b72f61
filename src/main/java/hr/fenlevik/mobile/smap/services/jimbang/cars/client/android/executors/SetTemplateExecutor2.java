/*
 * Saves a Template through CarsService.setTemplate from a loader, passing the object given to the
 * constructor and returning the service's reply, or the caught Exception, as a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;

public final class SetTemplateExecutor2 extends ExecutorLoader {
    private Template template;

    public SetTemplateExecutor2(Context context, Template template) {
        super(context);
        // Only the reference is kept; the template is read when loadResult runs, not at
        // construction.
        this.template = template;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setTemplate");
            return new LoaderResult(carsService.setTemplate(template));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
