/*
 * The same READ-tagging loader as MessagesLoaderCallbacks, but for ActivityMessagesPager: the id
 * comes from the pager's selectedId, and the loader gets the application context rather than an
 * activity. The loader id, bundle, results and resets are all ignored.
 */
package hr.telleza.android.messages;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.MarkMessageAsLoader;

import java.util.ArrayList;

final class MessagesPagerLoaderCallbacks implements LoaderManager.LoaderCallbacks
{

    final ActivityMessagesPager pager;

    MessagesPagerLoaderCallbacks(ActivityMessagesPager activitymessagespager)
    {
        super();
        pager = activitymessagespager;
    }

    public final Loader onCreateLoader(int i, Bundle bundle)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add("READ");
        return new MarkMessageAsLoader(pager.getApplicationContext(), pager.selectedId, arraylist);
    }

    public final void onLoadFinished(Loader loader, Object obj)
    {
    }

    public final void onLoaderReset(Loader loader)
    {
    }
}
