/*
 * Deletes a template through CarsService from a loader: the template id captured by the
 * constructor goes to deleteTemplate, and its return value becomes the LoaderResult payload.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class DeleteTemplateExecutor2 extends ExecutorLoader {
    private String templateId;

    public DeleteTemplateExecutor2(Context context, String templateId) {
        super(context);
        this.templateId = templateId;
    }

    @Override
    public final LoaderResult loadResult() {
        // Exceptions are caught and returned inside the result, so callers read failures from the
        // result, not from a throw.
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "deleteTemplate");
            return new LoaderResult(carsService.deleteTemplate(templateId));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
