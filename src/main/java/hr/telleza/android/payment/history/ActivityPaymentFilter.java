/*
 * Form for filtering payment history by date range, optional minimum and maximum amounts,
 * recipient, description and account. onCreate builds the account choices from the accounts
 * response in AppState, leaving out loan and card accounts. It then prefills the form from extras
 * sent by the caller, parsed in the same formats this screen returns. The filter button checks
 * date order and, when both amounts are enabled, that min does not exceed max. It stretches the
 * dates to whole days and returns every value as a string extra with RESULT_OK.
 */
package hr.telleza.android.payment.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.AmountEdit;
import hr.telleza.android.widget.DateEditPicker;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityPaymentFilter extends SberbankActivityBase implements View.OnClickListener,
                CompoundButton.OnCheckedChangeListener
{

	private AmountEdit minAmountEdit;
	private AmountEdit maxAmountEdit;
	private DateEditPicker dateFromPicker;
	private DateEditPicker dateToPicker;
	private EditText recipientEdit;
	private EditText descriptionEdit;
	private Spinner transactionTypeSpinner;
	private CheckBox minAmountCheck;
	private CheckBox maxAmountCheck;

	/**
	 * Account id returned with the filter. It defaults to the first listed account and is replaced
	 * by the one matching the incoming "idTransaction" extra.
	 */
	private String accountId;
	private Bundle extras;
	@SuppressWarnings( "rawtypes" )
	private ArrayList accounts;
	private ArrayList accountIds;
	private ArrayList accountLabels;
	private GetAccounts accountsResponse;

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		if ( buttonView.getId() == minAmountCheck.getId() )
		{
			if ( isChecked )
			{
				minAmountEdit.setEnabled( true );
			}
			else
			{
				minAmountEdit.setEnabled( false );
			}
		}
		else if ( buttonView.getId() == maxAmountCheck.getId() )
		{
			if ( isChecked )
			{
				maxAmountEdit.setEnabled( true );
			}
			else
			{
				maxAmountEdit.setEnabled( false );
			}
		}
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.button_filter:
				// With neither amount box checked, the min/max comparison is skipped and no amount
				// extras are added.
				if ( !minAmountCheck.isChecked() && !maxAmountCheck.isChecked() )
				{
					// Compares milliseconds, so the same day for both ends is accepted and only a
					// start after the end is rejected.
					if ( dateFromPicker.getSelectedDate().getTime() > dateToPicker.getSelectedDate().getTime() )
					{
						Toast.makeText( this, R.string.time_period_warning, BankingUtils.mode ).show();
					}
					else
					{

						Intent intent = new Intent();
						// Sets the start to 00:00:00 and the end to 23:59:59, so both end days are
						// fully covered. Milliseconds are left as they are.
						dateFromPicker.getSelectedDate().setHours( 0 );
						dateFromPicker.getSelectedDate().setMinutes( 0 );
						dateFromPicker.getSelectedDate().setSeconds( 0 );
						dateToPicker.getSelectedDate().setHours( 23 );
						dateToPicker.getSelectedDate().setMinutes( 59 );
						dateToPicker.getSelectedDate().setSeconds( 59 );
						// The full-precision format matches the one onCreate parses when the
						// filter is reopened. The short format is for display.
						intent.putExtra( "dateFrom", dateFromPicker.formatDate( "dd-MM-yyyy HH:mm:ss.SSS Z" ) );
						intent.putExtra( "dateTo", dateToPicker.formatDate( "dd-MM-yyyy HH:mm:ss.SSS Z" ) );
						intent.putExtra( "dateFromDisplay", dateFromPicker.formatDate( "dd.MM.yyyy." ) );
						intent.putExtra( "dateToDisplay", dateToPicker.formatDate( "dd.MM.yyyy." ) );
						intent.putExtra( "accountId", accountId );
						accountId.equals( "-1" );
						intent.putExtra( "recipient", recipientEdit.getText().toString() );
						intent.putExtra( "description", descriptionEdit.getText().toString() );
						setResult( RESULT_OK, intent );
						finish();
					}
				}
				else
				{
					if ( dateFromPicker.getSelectedDate().getTime() > dateToPicker.getSelectedDate().getTime() )
					{
						Toast.makeText( this, R.string.time_period_warning, BankingUtils.mode ).show();
					}
					else if ( maxAmountEdit.getValue() < minAmountEdit.getValue() && minAmountCheck.isChecked()
					                && maxAmountCheck.isChecked() )
					{
						// Checked only when both boxes are on. For example, min 500 with max 100
						// shows the warning and nothing is returned.
						Toast.makeText( this, R.string.min_gt_max, BankingUtils.mode ).show();
					}
					else
					{

						Intent intent = new Intent();
						dateFromPicker.getSelectedDate().setHours( 0 );
						dateFromPicker.getSelectedDate().setMinutes( 0 );
						dateFromPicker.getSelectedDate().setSeconds( 0 );
						dateToPicker.getSelectedDate().setHours( 23 );
						dateToPicker.getSelectedDate().setMinutes( 59 );
						dateToPicker.getSelectedDate().setSeconds( 59 );
						intent.putExtra( "dateFrom", dateFromPicker.formatDate( "dd-MM-yyyy HH:mm:ss.SSS Z" ) );
						intent.putExtra( "dateTo", dateToPicker.formatDate( "dd-MM-yyyy HH:mm:ss.SSS Z" ) );
						intent.putExtra( "dateFromDisplay", dateFromPicker.formatDate( "dd.MM.yyyy." ) );
						intent.putExtra( "dateToDisplay", dateToPicker.formatDate( "dd.MM.yyyy." ) );
						if ( minAmountCheck.isChecked() )
						{
							// Amounts are written as the decimal string of the long value, which
							// onCreate reads back with Long.valueOf.
							intent.putExtra( "minAmount", String.valueOf( minAmountEdit.getValue() ) );
						}
						if ( maxAmountCheck.isChecked() )
						{
							intent.putExtra( "maxAmount", String.valueOf( maxAmountEdit.getValue() ) );
						}
						intent.putExtra( "accountId", accountId );
						accountId.equals( "-1" );
						intent.putExtra( "recipient", recipientEdit.getText().toString() );
						intent.putExtra( "description", descriptionEdit.getText().toString() );
						setResult( RESULT_OK, intent );
						finish();
					}
				}
				break;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		// Leaves before loading the layout if a login is needed, so none of the setup below runs.
		if ( BankingUtils.shouldShowLogin( this ) )
		{
			finish();
			return;
		}

		setContentView( R.layout.activity_payment_filter );
		setTitle( R.string.title_filter );

		findViewById( R.id.button_filter ).setOnClickListener( this );
		dateFromPicker = (DateEditPicker) findViewById( R.id.edit_date );
		dateToPicker = (DateEditPicker) findViewById( R.id.edit_date2 );
		minAmountEdit = (AmountEdit) findViewById( R.id.edit_min );
		maxAmountEdit = (AmountEdit) findViewById( R.id.edit_max );
		transactionTypeSpinner = (Spinner) findViewById( R.id.spinner_transaction_type );
		// The account spinner is hidden, but it still gets its adapter and selection below along
		// with accountId.
		transactionTypeSpinner.setVisibility( View.GONE );
		recipientEdit = (EditText) findViewById( R.id.edit_recipient );
		descriptionEdit = (EditText) findViewById( R.id.edit_description );

		minAmountCheck = (CheckBox) findViewById( R.id.check_min );
		maxAmountCheck = (CheckBox) findViewById( R.id.check_max );
		minAmountCheck.setOnCheckedChangeListener( this );
		maxAmountCheck.setOnCheckedChangeListener( this );

		minAmountEdit.setEnabled( false );
		maxAmountEdit.setEnabled( false );

		// The start date defaults to one month before now. The end date keeps the picker's own
		// default.
		Calendar calendar = Calendar.getInstance();
		calendar.add( Calendar.MONTH, -1 );
		Date oneMonthAgo = calendar.getTime();

		dateFromPicker.setDate( oneMonthAgo );

		accountsResponse = AppState.getInstance().getAccountsResponse();

		accountLabels = new ArrayList();
		accountIds = new ArrayList();
		accounts = new ArrayList();

		for ( int i = 0; i < accountsResponse.getAccounts().size(); i++ )
		{
			// Loan and card accounts are skipped entirely, so they never appear in the three
			// lists.
			if ( BankingUtils.getAccountCategory( accountsResponse.getAccounts().get( i ).getAccountTypeId() ).equals(
			                "loan" )
			                || BankingUtils.getAccountCategory( accountsResponse.getAccounts().get( i ).getAccountTypeId() ).equals(
			                                "cardAccount" ) )
				continue;
			for ( int j = 0; j < accountsResponse.getAccountTypes().size(); j++ )
			{
				// An account is listed once for each account type whose id matches its type id. An
				// account with no matching type is not listed.
				if ( accountsResponse.getAccounts().get( i ).getAccountTypeId() == accountsResponse.getAccountTypes()
				                .get( j ).getTypeId() )
				{
					String ownerName = "";
					// The owner is the third element of the first "OwnerName" property. If there
					// is none, it stays empty and the owner line is left blank.
					for ( int k = 0; k < accountsResponse.getAccounts().get( i ).getAdditionalProperties().size(); k++ )
					{
						if ( accountsResponse.getAccounts().get( i ).getAdditionalProperties().get( k ).getFirst().equals(
						                "OwnerName" ) )
						{
							ownerName = accountsResponse.getAccounts().get( i ).getAdditionalProperties().get( k ).getThird();
							break;
						}
					}
					// The label is the type description, the currency of the first balance in
					// parentheses and the account number, with the owner name on a second line.
					accountLabels.add( accountsResponse.getAccountTypes().get( j ).getDescription() + " ("
					                + accountsResponse.getAccounts().get( i ).getBalance().get( 0 ).getCurrency() + ") "
					                + accountsResponse.getAccounts().get( i ).getAccountNumber() + " \n" + ownerName );

					accountIds.add( accountsResponse.getAccounts().get( i ).getAccountId() );
					accounts.add( accountsResponse.getAccounts().get( i ) );
				}
			}
		}
		// Needs at least one listed account. With none, indexing the empty list throws.
		accountId = (String) accountIds.get( 0 );

		@SuppressWarnings( { "rawtypes", "unchecked" } )
		TextSpinnerAdapter s_adapter = new TextSpinnerAdapter( this, R.layout.item_spinner_dark,
		                accountLabels );
		transactionTypeSpinner.setAdapter( s_adapter );
		transactionTypeSpinner.setSelection( 0, true );

		extras = getIntent().getExtras();

		if ( extras != null )
		{
			String accId = extras.getString( "idTransaction" );
			// A missing or "-1" id keeps the first account. Otherwise the matching position is
			// selected in the spinner and that id is kept. If no id matches, the defaults stay.
			if ( accId != null && !accId.equals( "-1" ) )
			{
				int i = 0;
				for ( String s : (ArrayList<String>) accountIds )
				{
					if ( s.equals( accId ) )
					{
						transactionTypeSpinner.setSelection( i );
						accountId = s;
						break;
					}
					i++;
				}
			}

		}
		// Prefilling runs only when "dateFrom" is present. If parsing "dateFrom" fails, "dateTo"
		// is not applied either, but the stack trace is printed and the other fields are still
		// restored.
		if ( extras != null && extras.getString( "dateFrom" ) != null )
		{
			SimpleDateFormat dateFormatter = new SimpleDateFormat( "dd-MM-yyyy HH:mm:ss.SSS Z" );
			try
			{
				dateFromPicker.setDate( dateFormatter.parse( extras.getString( "dateFrom" ) ) );
				dateToPicker.setDate( dateFormatter.parse( extras.getString( "dateTo" ) ) );
			}
			catch ( ParseException e )
			{
				e.printStackTrace();
			}
			if ( extras.getString( "minAmount" ) != null )
				minAmountEdit.setValue( Long.valueOf( extras.getString( "minAmount" ) ) );
			if ( extras.getString( "maxAmount" ) != null )
				maxAmountEdit.setValue( Long.valueOf( extras.getString( "maxAmount" ) ) );
			if ( extras.getString( "recipient" ) != null )
				recipientEdit.setText( extras.getString( "recipient" ) );
			if ( extras.getString( "description" ) != null )
				descriptionEdit.setText( extras.getString( "description" ) );
			// The box states come from the separate boolean extras "filterMinAmount" and
			// "filterMaxAmount", not from the amount extras. Checking a box fires
			// onCheckedChanged, which enables its amount field.
			if ( extras.getBoolean( "filterMinAmount" ) )
				minAmountCheck.setChecked( true );
			if ( extras.getBoolean( "filterMaxAmount" ) )
				maxAmountCheck.setChecked( true );

		}

	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Shows the up button and the header background on the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setBackgroundDrawable( getResources().getDrawable( R.drawable.header ) );
		return true;
	}

}
