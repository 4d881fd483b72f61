/*
 * Opens a fixed savings web page in the browser as soon as the view is created and returns a
 * placeholder layout. On the first resume after any pause, typically when the user comes back from
 * the browser, it asks the sliding-menu activity to show its content.
 */
package hr.telleza.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;

/**
 * Opens the savings page in the browser.
 */
public class FragmentSavingsCalcURL extends Fragment {

	Intent browserIntent;

	/**
	 * Set in onPause and never cleared, so every later resume shows the content.
	 */
	boolean paused = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View viewx = inflater.inflate(R.layout.fragment_open_url, container, false);
		browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getUrl()));
        // The browser starts each time the view is created, not just once per fragment.
        startActivity(browserIntent);
		return viewx;
	}

	/**
	 * The page this fragment opens.
	 */
	String getUrl() {
		return "https://www.bank.example/stanovnistvo/stednja.88.html";
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paused)
			((SlidingFragmentActivity) this.getActivity()).getSlidingMenu().showContent();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

}
