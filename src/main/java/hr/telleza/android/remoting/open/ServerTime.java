/*
 * Holds the server's date and time. It is rebuilt from an array whose offset entries are optional
 * and flattens back to a four-entry array for parceling.
 */
package hr.telleza.android.remoting.open;

import hr.telleza.android.AppConstants;

public final class ServerTime {

	private String currentDate;
	private Long currentTimeMillis;
	private Long rawOffset;
	private Long offset;

	ServerTime(Object[] array) {
		currentDate = (String) array[0];
		currentTimeMillis = (Long) array[1];
		// A two-entry array leaves rawOffset and offset null, and an array shorter than two
		// entries throws ArrayIndexOutOfBoundsException.
		if (array.length >= 3) {
			rawOffset = (Long) array[2];
		}
		if (array.length >= 4) {
			offset = (Long) array[3];
		}
	}

	public final Object[] toArray() {
		return new Object[]{currentDate, currentTimeMillis, rawOffset, offset};
	}

	@Override
	public final String toString() {
		String str = super.toString();
		if (AppConstants.DEBUG_LOGGING) {
			str = "ServerTime[currentDate " + currentDate + ",currentTimeMills " + currentTimeMillis + ",rawOffset " + rawOffset + ",offset " + offset + "]";
		}
		return str;
	}

}
