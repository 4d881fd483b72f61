/*
 * Declares a yes/no test on a POI with two implementations. CompositeFilter accepts a POI only
 * when every added filter accepts it. TypeMaskFilter accepts a POI whose type name matches a rule
 * whose bit is enabled in the mask.
 */
package hr.telleza.android.jimba.lbs.v2;

import hr.telleza.android.jimba.lbs.v2.data.POI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface PoiFilter {

	public boolean matches(POI poi);

	/**
	 * AND composite filter
	 */
	public static final class CompositeFilter implements PoiFilter {

		/**
		 * Filters are checked in the order they were added; with no filters added, matches returns
		 * true.
		 */
		private List filters = new ArrayList(4);

		public final void addFilter(final PoiFilter filter) {
			filters.add(filter);
		}

		public final boolean matches(final POI poi) {
			boolean result = true;
			PoiFilter filter;
			for (final Iterator i = filters.iterator(); i.hasNext();) {
				filter = (PoiFilter) i.next();
				// Stops at the first filter that rejects, so later filters are not evaluated for
				// that POI.
				if (!filter.matches(poi)) {
					result = false;
					break;
				}
			}
			return result;
		}

	}

	/**
	 * Match POI type
	 */
	public static final class TypeMaskFilter implements PoiFilter {

		private int mask;
		private List rules;

		public TypeMaskFilter(final List rules, final int mask) {
			this.mask = mask;
			this.rules = rules;
		}

		public final boolean matches(final POI poi) {
			TypeRule in;
			boolean result = false;
			for (final Iterator i = rules.iterator(); i.hasNext();) {
				in = (TypeRule) i.next();
				// A rule counts only when its typeBit shares a set bit with mask, e.g. mask 5
				// (binary 101) admits rules with typeBit 1 or 4 but not 2; an empty rules list
				// gives false.
				if ((mask & in.typeBit) != 0) {
					if (poi.getTypeName().equalsIgnoreCase(in.name)) {
						// Names and captions compare case-insensitively, and a rule with a null
						// subtype accepts any caption.
						if (in.subtype == null || poi.getTypeCaption().equalsIgnoreCase(in.subtype)) {
							result = true;
							break;
						}
					}
				}
			}
			return result;
		}

		public static final class TypeRule {

			private int typeBit;
			private String name;
			private String subtype;

			public TypeRule(final int typeBit, final String name) {
				this(typeBit, name, null);
			}

			private TypeRule(final int typeBit, final String name, final String subtype) {
				this.typeBit = typeBit;
				this.name = name;
				this.subtype = null;
			}
		}
	}

}
