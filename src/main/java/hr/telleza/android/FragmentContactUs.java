package hr.telleza.android;

/**
 * Opens the bank's contact page in the browser.
 */
public class FragmentContactUs extends FragmentSavingsCalcURL {

	@Override
	String getUrl() {
		return "https://www.bank.example/kontakt.html";
	}
}
