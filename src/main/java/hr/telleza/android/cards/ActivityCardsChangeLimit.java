/*
 * Opens the card limit change screen for the Card passed in the "card" extra once the login check
 * passes, then inflates its layout. It exposes that card and a maximum limit through getters for
 * code that needs them, and styles the action bar with an up arrow and a placeholder logo.
 */
package hr.telleza.android.cards;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;

public class ActivityCardsChangeLimit extends SberbankActivityBase {
	private Card card;
	private int defaultLimit = 1000;
	/**
	 * Derived when the object is built: 150000 - 1000 = 149000.
	 */
	private int maxLimit = 150000 - defaultLimit;
	
	public final Card getCard() {
		return card;
	}

	/** The highest limit in whole units of the limit's currency. */
	public final int getMaxLimit() {
		return maxLimit;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BankingUtils.shouldShowLogin(this)) {
			finish();
		} else {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// card stays null when the intent has no extras or no "card" entry.
				card = (Card) extras.get("card");
			}
			// card is assigned before the layout is inflated, so code that calls getCard during
			// inflation already sees it.
			setContentView(R.layout.activity_cards_change_limit_fragment);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setLogo(R.drawable.invisible_placeholder);
		return true;
	}
}
