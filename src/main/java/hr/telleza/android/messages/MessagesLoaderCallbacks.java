/*
 * Loader callbacks FragmentMessages uses to tag an opened message READ: onCreateLoader builds a
 * MarkMessageAsLoader with the fragment's activity, its selectedMessageId and the single tag READ.
 * The loader id and bundle are ignored, and finished or reset loaders get no handling.
 */
package hr.telleza.android.messages;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.MarkMessageAsLoader;

import java.util.ArrayList;

final class MessagesLoaderCallbacks
    implements android.support.v4.app.LoaderManager.LoaderCallbacks
{

    final FragmentMessages fragment;

    MessagesLoaderCallbacks(FragmentMessages fragmentmessages)
    {
        super();
        fragment = fragmentmessages;
    }

    public final Loader onCreateLoader(int i, Bundle bundle)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add("READ");
        return new MarkMessageAsLoader(fragment.getActivity(), fragment.selectedMessageId, arraylist);
    }

    public final void onLoadFinished(Loader loader, Object obj)
    {
        //Do nothing
    }

    public final void onLoaderReset(Loader loader)
    {
        // Do nothing
    }
}
