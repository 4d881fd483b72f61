/*
 * Comparator that puts strings containing "302" within characters 2 to 5 first, and treats all
 * strings within the same group as equal.
 */
package hr.telleza.android.exchangerates;

import java.util.Comparator;

final class CurrencyComparator implements Comparator {

	final FragmentExchangeBuyStep_1 step;
	CurrencyComparator(final FragmentExchangeBuyStep_1 stp_) {step = stp_; }
	   @Override
	   public final int compare(final Object obj1, final Object obj2) {
		   String cur1 = ((String)obj1).substring(2, 6);
		   String cur2 = ((String)obj2).substring(2, 6);
	       
	       boolean has1 = cur1.contains("302");
	       boolean has2 = cur2.contains("302");
	       // Two strings that both match, or both fail to match, return 0, so a stable sort leaves
	       // them in their original order.
	       return has1 == has2 ? 0 : (has1 ? -1 : 1);
	   }
	}
