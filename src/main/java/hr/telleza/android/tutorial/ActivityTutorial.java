/*
 * Shows a seven-page tutorial in a ViewPager, with a title, description and dot indicator row
 * outside the pager that onPageSelected refreshes from parallel lists of string ids. onCreate
 * finishes at once when the login screen should be shown; otherwise it builds the tabs, the lists
 * and a lock receiver. The paused flag, set in onPause and cleared in onResume, is what isOnTop
 * reports to the lock machinery. The locale comes from stored preferences before any resources
 * load, and each user interaction stops the application's inactivity timer.
 */
package hr.telleza.android.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.adapter.FragmentTabAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.lifecycle.LockReceiver;
import hr.telleza.android.lifecycle.PauseActivity;
import hr.telleza.android.utils.BankingUtils;

import java.util.ArrayList;

public class ActivityTutorial extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PauseActivity {
	private FragmentTabAdapter tabAdapter;
	protected LockReceiver lockReceiver;
	private ViewPager pager;
	private LinearLayout indicatorLayout;
	private TextView titleView;
	private TextView contentView;
	/**
	 * Starts true, so isOnTop reports true until the first onResume.
	 */
	private boolean paused = true;
	/**
	 * Raw lists of autoboxed string resource ids; entry i must describe the same screen as the
	 * i-th tab added in onCreate.
	 */
	private ArrayList titles = new ArrayList();
	private ArrayList descriptions = new ArrayList();

	@Override
	protected void attachBaseContext(Context newBase) {
	    // Wraps the base context with the language from preferences so every string loaded
	    // afterwards resolves in that language.
	    super.attachBaseContext(LocaleContextWrapper.applyLocale(newBase, new AppPreferences(newBase).getLanguages()));
	}

	@Override
	public final boolean isOnTop() {
		// Returns the paused flag itself: true before the first onResume and after each onPause,
		// false while resumed.
		return paused;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_close) {
			finish();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Finishing here skips all setup, so the views and lockReceiver stay null, which is why
		// onDestroy checks lockReceiver for null.
		if(BankingUtils.shouldShowLogin(this)){
			finish();
		}else{
			lockReceiver = LockReceiver.createForPauseActivity(this);
	
			setContentView(R.layout.pager_holder_tutorial);
			findViewById(R.id.button_close).setOnClickListener(this);
			indicatorLayout = (LinearLayout)findViewById(R.id.layout_indicator);
			titleView = (TextView)findViewById(R.id.text_title);
			contentView = (TextView)findViewById(R.id.text_content);
			
			tabAdapter = new FragmentTabAdapter(this);
			// The two lists are filled in the same order as the tabs below, so one position
			// indexes matching title, description and page.
			titles.add(R.string.tutorial_account_title);
			titles.add(R.string.tutorial_payment_title);
			titles.add(R.string.tutorial_exchangebuy_title);
			titles.add(R.string.tutorial_exchangesell_title);
			titles.add(R.string.tutorial_cards_title);
			titles.add(R.string.tutorial_transfer_title);
			titles.add(R.string.tutorial_locator_title);
	
			descriptions.add(R.string.tutorial_account_description);
			descriptions.add(R.string.tutorial_payment_description);
			descriptions.add(R.string.tutorial_exchangebuy_description);
			descriptions.add(R.string.tutorial_exchangesell_description);
			descriptions.add(R.string.tutorial_cards_description);
			descriptions.add(R.string.tutorial_transfer_description);
			descriptions.add(R.string.tutorial_locator_description);
	
			// All seven tabs use FragmentTutorialPage and differ only in the SCREEN_ARG value.
			Bundle args;
			args = new Bundle();
			args.putString(FragmentTutorialPage.SCREEN_ARG, FragmentTutorialPage.ACCOUNT_SCREEN);
			tabAdapter.addTab(FragmentTutorialPage.class, args);
			args = new Bundle();
			args.putString(FragmentTutorialPage.SCREEN_ARG, FragmentTutorialPage.PAYMENT_SCREEN);
			tabAdapter.addTab(FragmentTutorialPage.class, args);
			args = new Bundle();
			args.putString(FragmentTutorialPage.SCREEN_ARG, FragmentTutorialPage.EXCHANGE_BUY_SCREEN);
			tabAdapter.addTab(FragmentTutorialPage.class, args);
			args = new Bundle();
			args.putString(FragmentTutorialPage.SCREEN_ARG, FragmentTutorialPage.EXCHANGE_SELL_SCREEN);
			tabAdapter.addTab(FragmentTutorialPage.class, args);
			args = new Bundle();
			args.putString(FragmentTutorialPage.SCREEN_ARG, FragmentTutorialPage.CARDS_SCREEN);
			tabAdapter.addTab(FragmentTutorialPage.class, args);
			args = new Bundle();
			args.putString(FragmentTutorialPage.SCREEN_ARG, FragmentTutorialPage.TRANSFER_SCREEN);
			tabAdapter.addTab(FragmentTutorialPage.class, args);
			args = new Bundle();
			args.putString(FragmentTutorialPage.SCREEN_ARG, FragmentTutorialPage.LOCATOR_SCREEN);
			tabAdapter.addTab(FragmentTutorialPage.class, args);
			
			pager = (ViewPager) findViewById(R.id.pager_tutorial);
			pager.setOnPageChangeListener(this);
			pager.setAdapter(tabAdapter);
			pager.setCurrentItem(0);
			// Called directly so the first page's indicator and text appear without depending on a
			// page-change callback for the initial item.
			this.onPageSelected(0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@SuppressWarnings("deprecation")

	@Override
	public void onPageSelected(int position) {
		// The indicator row is rebuilt from scratch on each selection instead of updating existing
		// dots.
		indicatorLayout.removeAllViews();
		
		// The fixed count of 7 matches the seven tabs, so adding a page needs this bound changed;
		// for position 2 the row gets 7 dots and 6 spacers, 13 children, with only the third dot
		// active.
		for(int i=0; i<7; i++) {
			ImageView circleImageView = new ImageView(getApplicationContext());
			ImageView line = new ImageView(getApplicationContext());
			line.setBackgroundResource(net.simonvt.datepicker.R.color.transparent);
			// The spacer width is 8dp converted to pixels, while its height of 5 is raw pixels.
			int elementWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics()));
			line.setLayoutParams(new ViewGroup.LayoutParams(elementWidth, 5));
			
			if(i == position) {
				circleImageView.setBackgroundResource(R.drawable.tutorial_indicator_active);
			} else {
				circleImageView.setBackgroundResource(R.drawable.tutorial_indicator_active_14);
			}
			
			// Spacers go only before dots after the first, so none sits at either end.
			if(i == 0) {
				indicatorLayout.addView(circleImageView);
			} else {	
				indicatorLayout.addView(line);
				indicatorLayout.addView(circleImageView);
			}
		}
		// The size checks leave the text unchanged for a position past the end of either list
		// instead of throwing.
		if(titles.size() > position) {
			titleView.setText((Integer)titles.get(position));
		}
		if(descriptions.size() > position) {
			contentView.setText((Integer)descriptions.get(position));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// The lock receiver is released here only when the activity is finishing, so it stays
		// registered across ordinary pauses. A destroy without finishing releases it in onDestroy.
		if(isFinishing()) {
			lockReceiver.unregister();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onDestroy() {
		if(!isFinishing() && lockReceiver != null) {
			lockReceiver.unregister();
		}
		super.onDestroy();
	}
	
	@Override
	public void onUserInteraction() {
		((JimbaApplication)getApplication()).stopInactivityTimer();
		super.onUserInteraction();
	}
}
