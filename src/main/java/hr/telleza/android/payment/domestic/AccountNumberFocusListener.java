/*
 * Checks and reformats the destination account number when its field loses focus. It counts the
 * dashes and characters in the owning step's destinationAccount text. It shows a toast if there
 * are more than two dashes or too few characters. Otherwise it rewrites the field as three
 * dash-separated parts: the first three digits, a middle part left-padded with zeros to thirteen
 * digits, and the last two digits.
 */
package hr.telleza.android.payment.domestic;

import android.view.View;
import android.widget.Toast;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;

final class AccountNumberFocusListener implements View.OnFocusChangeListener
{
	final /* synthetic */ FragmentPaymentStep_1 step;

	AccountNumberFocusListener( FragmentPaymentStep_1 step )
	{
		this.step = step;
	}

	@Override
	public final void onFocusChange( View view, boolean gotFocus )
	{
		if ( !gotFocus )
		{
			String text = step.destinationAccount.getText().toString();
			// The dash count is the length lost by removing every dash. For example, "160-123-45"
			// gives 10 minus 8, which is 2.
			int num = text.length() - text.replace( "-", "" ).length();

			if ( num > 2 )
			{
				Toast.makeText( step.getActivity(), step.getActivity().getResources().getString( R.string.account_number_dashes_warning ), BankingUtils.mode ).show();
			}
			else if ( step.destinationAccount.getText().toString() == null || step.destinationAccount.getText().toString().length() <= 5 || text.replace( "-", "" ).length() <= 4 )
			{
				Toast.makeText( step.getActivity(), step.getActivity().getResources().getString( R.string.account_number_length_warning ), BankingUtils.mode ).show();
			}
			else
			{
				// To get here, the dash-free text needs at least five characters, so both
				// substrings are in range. For example, "160-12345-78" splits into "160", "12345"
				// (padded to "0000000012345") and "78".
				text = text.replace( "-", "" );
				String bank = text.substring( 0, 3 );
				String account = text.substring( 3, text.length() - 2 );
				String dispo = text.substring( text.length() - 2, text.length() );
				while ( account.length() < 13 )
				{
					account = "0" + account;
				}
				if ( bank.length() != 3 )
				{
					Toast.makeText( step.getActivity(), step.getActivity().getResources().getString( R.string.account_number_length_warning ), BankingUtils.mode ).show();
				}
				if ( dispo.length() != 2 )
				{
					Toast.makeText( step.getActivity(), step.getActivity().getResources().getString( R.string.account_number_length_warning ), BankingUtils.mode ).show();
				}
				step.destinationAccount.setText( bank + "-" + account + "-" + dispo );
			}

		}
	}
}
