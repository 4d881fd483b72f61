/*
 * Inflates one tutorial page and sets its image from the "screen" argument, mapping each of the
 * seven screen keys to its own screenshot drawable. ActivityTutorial supplies the key through the
 * Bundle it hands to its tab adapter for each page.
 */
package hr.telleza.android.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hr.telleza.android.jimba.CaRs.R;

public class FragmentTutorialPage extends Fragment {
	/**
	 * These keys are compared with equals in onCreateView. The value stored under SCREEN_ARG must
	 * match one of them exactly, case included.
	 */
	public static String SCREEN_ARG = "screen";
	public static String ACCOUNT_SCREEN = "account";
	public static String PAYMENT_SCREEN = "payment";
	public static String EXCHANGE_BUY_SCREEN = "exchangebuy";
	public static String EXCHANGE_SELL_SCREEN = "exchangesell";
	public static String CARDS_SCREEN = "cards";
	public static String TRANSFER_SCREEN = "transfer";
	public static String LOCATOR_SCREEN = "locator";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
		Bundle arguments = getArguments();
		// With no arguments, or with a key that matches none of the seven, the image view keeps
		// whatever the layout defines.
		if (arguments != null) {
			String screenType = arguments.getString(SCREEN_ARG);
			
			if (screenType.equals(ACCOUNT_SCREEN)) {
				((ImageView) view.findViewById(R.id.image_screen)).setImageResource(R.drawable.screenshot_1);
			} else if(screenType.equals(PAYMENT_SCREEN)) {
				((ImageView) view.findViewById(R.id.image_screen)).setImageResource(R.drawable.screenshot_2);
			} else if(screenType.equals(EXCHANGE_BUY_SCREEN)) {
				((ImageView) view.findViewById(R.id.image_screen)).setImageResource(R.drawable.screenshot_3);
			} else if(screenType.equals(EXCHANGE_SELL_SCREEN)) {
				((ImageView) view.findViewById(R.id.image_screen)).setImageResource(R.drawable.screenshot_4);
			} else if(screenType.equals(CARDS_SCREEN)) {
				((ImageView) view.findViewById(R.id.image_screen)).setImageResource(R.drawable.screenshot_5);
			} else if(screenType.equals(TRANSFER_SCREEN)) {
				((ImageView) view.findViewById(R.id.image_screen)).setImageResource(R.drawable.screenshot_6);
			} else if(screenType.equals(LOCATOR_SCREEN)) {
				((ImageView) view.findViewById(R.id.image_screen)).setImageResource(R.drawable.screenshot_7);
			}
		}
		// The view is returned whether or not an image was set.
		return view;
	}
}
