/*
 * Collects a transaction filter (date range, optional minimum and maximum amounts, description
 * and, in one path, a card id) and hands it back to the calling screen through setResult and
 * finish. onCreate builds the card list from the shared cards response and pre-fills the fields
 * from the launching intent's extras. onCheckedChanged ties each amount field's enabled state to
 * its checkbox, and onClick validates the input and packs it as string extras. The date strings
 * use the same pattern that onCreate parses, so a caller can pass a previous result back in to
 * restore the form.
 */
package hr.telleza.android.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.AmountEdit;
import hr.telleza.android.widget.DateEditPicker;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.TypeDescription;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityCardTransactionsFilter extends SberbankActivityBase
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private DateEditPicker dateFrom;
	private DateEditPicker dateTo;
	private AmountEdit minAmount;
	private AmountEdit maxAmount;
	private Spinner transactionTypeSpinner;
	private EditText recipientEdit;
	private TextView recipientLabel;
	private EditText description;
	private String selectedCardId;
	private ArrayList cardNames;
	private ArrayList cardIds;
	private GetCards cards;
	private Bundle extras;
	private CheckBox minCheckBox;
	private CheckBox maxCheckBox;

	/**
	 * Keeps each amount field enabled exactly while its checkbox is checked; other buttons are
	 * ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == minCheckBox.getId()) {
			if (isChecked) {
				minAmount.setEnabled(true);
			} else {
				minAmount.setEnabled(false);
			}
		} else if (buttonView.getId() == maxCheckBox.getId()) {
			if (isChecked) {
				maxAmount.setEnabled(true);
			} else {
				maxAmount.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_filter:
			// Two result paths: with any amount bound checked, the result carries the dates, the
			// checked amounts and the description but no cardId extra; otherwise it carries the
			// dates, the cardId and the description.
			if (minCheckBox.isChecked() || maxCheckBox.isChecked()) {

				// The from date must not be after the to date. For example, 10.05 to 09.05 shows a
				// warning and keeps the screen open.
				if (dateFrom.getSelectedDate().getTime() > dateTo
						.getSelectedDate().getTime()) {
					Toast.makeText(ActivityCardTransactionsFilter.this,
							R.string.time_period_warning, BankingUtils.mode).show();
					return;
				}

				// This check applies only when both bounds are on. Equal values are allowed, for
				// example min 100 and max 100.
				if ((maxAmount.getValue() < minAmount.getValue())
						&& minCheckBox.isChecked() && maxCheckBox.isChecked()) {
					Toast.makeText(ActivityCardTransactionsFilter.this,
							R.string.min_gt_max, BankingUtils.mode).show();
					return;
				}

				Intent intent = new Intent();
				
				// Sets the from date to 00:00:00 and the to date to 23:59:59 on the Dates returned
				// by getSelectedDate before they are formatted, so a single day such as 05.05 to
				// 05.05 spans the whole day.
				dateFrom.getSelectedDate().setHours(0);
				dateFrom.getSelectedDate().setMinutes(0);
				dateFrom.getSelectedDate().setSeconds(0);
				dateTo.getSelectedDate().setHours(23);
				dateTo.getSelectedDate().setMinutes(59);
				dateTo.getSelectedDate().setSeconds(59);
				
				// This pattern matches the SimpleDateFormat that onCreate uses to read dateFrom
				// and dateTo back in.
				intent.putExtra("dateFrom", dateFrom.formatDate("dd-MM-yyyy HH:mm:ss.SSS Z"));
				intent.putExtra("dateTo", dateTo.formatDate("dd-MM-yyyy HH:mm:ss.SSS Z"));
				// Day-first strings for display only, such as 05.05.2015. for the fifth of May.
				intent.putExtra("dateFromDisplay", dateFrom.formatDate("dd.MM.yyyy."));
				intent.putExtra("dateToDisplay", dateTo.formatDate("dd.MM.yyyy."));

				// Amounts are sent as decimal strings of the long from getValue, and onCreate
				// reads them back with Long.valueOf. An unchecked bound sends no extra at all.
				if (minCheckBox.isChecked()) {
					intent.putExtra("minAmount",
							String.valueOf(minAmount.getValue()));
				}
				if (maxCheckBox.isChecked()) {
					intent.putExtra("maxAmount",
							String.valueOf(maxAmount.getValue()));
				}

				intent.putExtra("description", description.getText().toString());

				setResult(RESULT_OK, intent);
				finish();
			} else if (dateFrom.getSelectedDate().getTime() > dateTo
					.getSelectedDate().getTime()) {
				Toast.makeText(ActivityCardTransactionsFilter.this,
						R.string.time_period_warning, BankingUtils.mode).show();
				return;
			} else {

				// The spinner position indexes cardIds directly. The spinner is hidden, so its
				// position is the one set in onCreate: 0, or the index matching the idTransaction
				// extra.
				selectedCardId = cardIds.isEmpty() ? null : (String) cardIds.get(transactionTypeSpinner
						.getSelectedItemPosition());

				Intent intent = new Intent();
				
				dateFrom.getSelectedDate().setHours(0);
				dateFrom.getSelectedDate().setMinutes(0);
				dateFrom.getSelectedDate().setSeconds(0);
				dateTo.getSelectedDate().setHours(23);
				dateTo.getSelectedDate().setMinutes(59);
				dateTo.getSelectedDate().setSeconds(59);
				
				intent.putExtra("dateFrom", dateFrom.formatDate("dd-MM-yyyy HH:mm:ss.SSS Z"));
				intent.putExtra("dateTo", dateTo.formatDate("dd-MM-yyyy HH:mm:ss.SSS Z"));
				intent.putExtra("dateFromDisplay", dateFrom.formatDate("dd.MM.yyyy."));
				intent.putExtra("dateToDisplay", dateTo.formatDate("dd.MM.yyyy."));

				intent.putExtra("cardId", selectedCardId);
				intent.putExtra("description", description.getText().toString());

				setResult(RESULT_OK, intent);
				finish();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When a login is required, the activity finishes before any view is looked up, so the
		// fields stay null.
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
		} else {
			setContentView(R.layout.activity_payment_filter);

			setTitle(R.string.title_filter);

			findViewById(R.id.button_filter).setOnClickListener(this);

			dateFrom = (DateEditPicker) findViewById(R.id.edit_date);
			dateTo = (DateEditPicker) findViewById(R.id.edit_date2);
			minAmount = (AmountEdit) findViewById(R.id.edit_min);
			maxAmount = (AmountEdit) findViewById(R.id.edit_max);
			transactionTypeSpinner = (Spinner) findViewById(R.id.spinner_transaction_type);

			recipientEdit = (EditText) findViewById(R.id.edit_recipient);
			recipientLabel = (TextView) findViewById(R.id.text_recipient);

			// The recipient row is hidden and nothing on this screen reads it.
			recipientEdit.setVisibility(View.GONE);
			recipientLabel.setVisibility(View.GONE);

			description = (EditText) findViewById(R.id.edit_description);

			minCheckBox = ((CheckBox) findViewById(R.id.check_min));
			maxCheckBox = ((CheckBox) findViewById(R.id.check_max));

			minCheckBox.setOnCheckedChangeListener(this);
			maxCheckBox.setOnCheckedChangeListener(this);

			// Both amount fields start disabled. Restoring a checked box further down fires
			// onCheckedChanged, which enables the matching field again.
			minAmount.setEnabled(false);
			maxAmount.setEnabled(false);

			// The default from date is one month before now.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -1);
			Date date = cal.getTime();
			dateFrom.setDate(date);

			// Relies on the cards response already held in AppState; the loop below dereferences
			// it without a null check.
			cards = AppState.getInstance().getCardsResponse();

			cardNames = new ArrayList();
			cardIds = new ArrayList();
			
			// A card is taken when it is active and its type id equals the id of an entry in the
			// card types list. Its cardName values go to cardNames and its id to cardIds. For
			// example, with an active card of type 2, an inactive card and types [2, 3], only the
			// first card's id is added.
			for (int i = 0; i < cards.getCards().size(); i++) {
				
				ArrayList<Triplet> list = (ArrayList<Triplet>) ((Card) cards.getCards().get(i)).getAdditionalProperties();
				
				for (int l = 0; l < cards.getCardTypes().size(); l++) {
					if (((Card) cards.getCards().get(i)).getCardTypeId() == ((TypeDescription) cards.getCardTypes().get(l)).getId() && ((Card) cards.getCards().get(i)).getActive()) {
						for (Triplet st : list) {
							
							if (st.getKey() != null && st.getKey().equals("cardName")) {
								cardNames.add(st.getValue());
							} 
						
						}
						cardIds.add(((Card) cards.getCards().get(i)).getCardId());
					}
				}
			}
			// With no qualifying card, cardIds is empty and no card is selected.
			selectedCardId = cardIds.isEmpty() ? null : (String) cardIds.get(0);

			((TextView) findViewById(R.id.text_transaction_type))
					.setText(R.string.transaction_card_upp);
			((TextView) findViewById(R.id.text_transaction_type))
					.setVisibility(View.GONE);

			// The adapter shows cardNames, while cardIds holds the id used for the same position.
			TextSpinnerAdapter adapter = new TextSpinnerAdapter(this,
					R.layout.item_spinner_dark, cardNames);
			transactionTypeSpinner.setAdapter(adapter);
			transactionTypeSpinner.setSelection(0, true);
			transactionTypeSpinner.setVisibility(View.GONE);
			
			// The extras feed both the card preselection and the form pre-fill below.
			extras = getIntent().getExtras();
			if (extras != null) {
				// "-1" or no id keeps the first card, and an unmatched id leaves the selection at 0.
				String transactionId = extras.getString("idTransaction");
				if (transactionId != null && !transactionId.equals("-1")) {
					int s = 0;
					// s counts positions in cardIds, so the spinner selects the index of the first
					// id that matches.
					for (String id : (ArrayList<String>) cardIds) {
						if (id.equals(transactionId)) {
							transactionTypeSpinner.setSelection(s);
							break;
						}
						s++;
					}
				}
			}

			if(extras != null){
				// The form is pre-filled only when a dateFrom extra is present. Both dates are
				// parsed in one try block, so a ParseException is printed and the affected dates
				// keep their defaults.
				if(extras.getString("dateFrom") != null){
					SimpleDateFormat format = new SimpleDateFormat(
							"dd-MM-yyyy HH:mm:ss.SSS Z");
					try {
						dateFrom.setDate(format.parse(extras.getString("dateFrom")));
						dateTo.setDate(format.parse(extras.getString("dateTo")));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					if(extras.getString("minAmount") != null){
						// Expects the decimal string that onClick writes for this key.
						minAmount.setValue(Long.valueOf(extras.getString("minAmount")));
					}
					if(extras.getString("maxAmount") != null){
						maxAmount.setValue(Long.valueOf(extras.getString("maxAmount")));
					}
					
					if(extras.getString("description") != null){
						description.setText(extras.getString("description"));
					}
					
					// getBoolean returns false when the key is missing, so these boxes are only
					// checked when the caller asks for it.
					if(extras.getBoolean("filterMinAmount")){
						minCheckBox.setChecked(true);
					}
					
					if(extras.getBoolean("filterMaxAmount")){
						maxCheckBox.setChecked(true);
					}
				}
			}
		}

	}

	/**
	 * Styles the action bar and enables the up arrow. No menu items are added, and returning true
	 * lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
}
