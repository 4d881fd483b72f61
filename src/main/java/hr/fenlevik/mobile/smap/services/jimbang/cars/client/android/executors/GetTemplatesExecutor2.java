/*
 * Fetches templates by calling getTemplates on a CarsService session with the id given at
 * construction, and wraps the value or the exception in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetTemplatesExecutor2 extends ExecutorLoader {

	/**
	 * The id is a boxed Long, so null can be passed and is forwarded unchanged to the service.
	 */
	private Long templateId;

	public GetTemplatesExecutor2(Context context, Long templateId) {
		super(context);

		this.templateId = templateId;
	}

	@Override
	public final LoaderResult loadResult() {
		LoaderResult res = null;
		try {
			CarsService serv = (CarsService) obtainSession(CarsService.class,
					"getTemplates");
			res = new LoaderResult(serv.getTemplates(templateId));
		} catch (Exception e) {
			res = new LoaderResult(e);
		}
		return res;
	}
}
