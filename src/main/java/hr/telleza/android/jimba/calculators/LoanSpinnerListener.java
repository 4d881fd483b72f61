package hr.telleza.android.jimba.calculators;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes the selected item's text to the calculator's contactName, then passes the position on
 * to showLoanType.
 */
final class LoanSpinnerListener implements AdapterView.OnItemSelectedListener {
	
   final FragmentLoanCalculator calculator;

	LoanSpinnerListener(FragmentLoanCalculator calculator) {
		
		super();
		this.calculator = calculator;
	}

	@Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		
		calculator.contactName = parent.getSelectedItem().toString();
		FragmentLoanCalculator.showLoanType(calculator, position);
	}

	@Override
    public final void onNothingSelected(AdapterView parent) {
		
    }
}
