/*
 * Selection listener that copies the selected item's text into the loan calculator's
 * package-visible contactSurname field; when the selection is cleared, the field keeps its last
 * value.
 */
package hr.telleza.android.jimba.calculators;

import android.view.View;
import android.widget.AdapterView;

final class LoanSecondSpinnerListener implements AdapterView.OnItemSelectedListener {
	
   final FragmentLoanCalculator calculator;

	LoanSecondSpinnerListener(FragmentLoanCalculator calculator) {
		
		super();
		this.calculator = calculator;
	}

	@Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		
		calculator.contactSurname = parent.getSelectedItem().toString();
	}

	@Override
    public final void onNothingSelected(AdapterView parent) {
		
    }
}
