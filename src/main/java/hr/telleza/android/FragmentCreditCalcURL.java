package hr.telleza.android;

/**
 * Opens the loan page in the browser.
 */
public class FragmentCreditCalcURL extends FragmentSavingsCalcURL {

	@Override
	String getUrl() {
		return "https://www.bank.example/stanovnistvo/krediti.html";
	}
}
