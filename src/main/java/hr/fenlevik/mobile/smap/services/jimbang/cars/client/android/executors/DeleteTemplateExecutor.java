/*
 * Deletes a template by id through a DeleteTemplateExecutor2 loader and notifies a ResultHandler,
 * with no arguments, when a result arrives. The id is set through setTemplateId before the loader
 * is created and kept across recreation by the "templateId" bundle entry.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

public class DeleteTemplateExecutor extends BaseExecutor {

    private String templateId;


    public interface ResultHandler {

        void onResult();
    }

    @Override
    protected final void handleResult(Object result) {

         // The result object is not inspected; only completion is signalled, and nothing happens
         // when no handler is registered.
         DeleteTemplateExecutor.ResultHandler target = findTarget("resultHanlder", DeleteTemplateExecutor.ResultHandler.class);
         if(target != null) {

                target.onResult();
         }
    }

    public interface ErrorHandler {
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        DeleteTemplateExecutor.ErrorHandler target = findTarget("errorHandler", DeleteTemplateExecutor.ErrorHandler.class);

        // Returns false in every case, whatever handler is registered.
        return false;

    }

    /**
     * Returns the executor for chaining; a null id is stored and passed to the loader unchanged.
     */
    public final DeleteTemplateExecutor setTemplateId(java.lang.String templateId) {

          this.templateId = templateId;
          return  this;
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if(savedInstanceState != null) {

          this.templateId = savedInstanceState.getString("templateId");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new DeleteTemplateExecutor2(getActivity(), this.templateId );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          outState.putString("templateId", this.templateId);
  }
}
