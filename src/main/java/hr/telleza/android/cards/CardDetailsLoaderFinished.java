/*
 * Runs once a card-details loader has finished. It destroys that loader by its id, so a later
 * initLoader with the same id builds a new one, and hands the loaded Token to onPinEntered.
 */
package hr.telleza.android.cards;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class CardDetailsLoaderFinished implements Runnable {

    final FragmentCardsDetails fragment;

    final Loader loader;

    final LoaderResult result;

    CardDetailsLoaderFinished(FragmentCardsDetails f, Loader l, LoaderResult res) {
        fragment = f;
        loader = l;
        result = res;
    }

    public final void run() {
    	fragment.getLoaderManager().destroyLoader(loader.getId());
    	fragment.onPinEntered((Token) result.getValue());
    }
}
