/*
 * Posted from FragmentCardsList.onLoadFinished. It destroys the finished loader by id so the next
 * PIN entry's initLoader starts a fresh SetupTask, then passes the loaded Token to blockCards,
 * which sends the block request.
 */
package hr.telleza.android.cards;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class CardsListLoaderFinished implements Runnable {

    final FragmentCardsList fragment;
    final Loader loader;
    final LoaderResult result;

    CardsListLoaderFinished(FragmentCardsList fragmentcardslist, Loader loader1, LoaderResult loaderresult) {
        fragment = fragmentcardslist;
        loader = loader1;
        result = loaderresult;
    }

    public final void run() {
        fragment.getLoaderManager().destroyLoader(loader.getId());
        fragment.blockCards((Token) result.getValue());
    }
}
