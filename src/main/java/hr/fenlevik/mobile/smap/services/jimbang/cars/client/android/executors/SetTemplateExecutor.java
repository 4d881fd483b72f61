/*
 * Saves a Template through a loader and returns a string. setTemplate stores the template, and
 * onCreateLoader passes it with the activity to SetTemplateExecutor2. handleResult casts the
 * result to String and calls onResult on the target found under "resultHanlder". The template
 * survives a restart as a Parcelable under the key "templ", which both onSaveInstanceState and
 * onCreate use. handleError returns false for every exception.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;

public class SetTemplateExecutor extends BaseExecutor
{

    public final SetTemplateExecutor setTemplate(Template template)
    {
        this.template = template;
        return this;
    }

    @Override
    protected final void handleResult(Object result)
    {
        // A non-String result throws ClassCastException before the handler lookup, while null
        // reaches onResult as null.
        String value = (String) result;
        ResultHandler resultHandler = findTarget("resultHanlder", ResultHandler.class);
        if (resultHandler != null)
        {
            resultHandler.onResult(value);
        }
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        findTarget("errorHandler", ErrorHandler.class);
        return false;
    }

    private Template template;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            template = (Template) savedInstanceState.getParcelable("templ");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetTemplateExecutor2(getActivity(), template);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("templ", template);
    }

    public interface ResultHandler
    {
        void onResult(String value);
    }

    public interface ErrorHandler
    {
    }
}
