/*
 * Holds timing and count figures about previous requests. toString shows them only under debug
 * logging and otherwise returns the default Object string.
 */
package hr.telleza.android.remoting.open;

import hr.telleza.android.AppConstants;

public final class RequestStatistics {

	private String	lastRequestId;
    private Long lastRequestDuration;
	private Long totalLoginTime;
	private Integer cumulativeFcn;

	@Override
	public final String toString() {
		String str = super.toString();
		if (AppConstants.DEBUG_LOGGING) {
			str = "RequestStatistics[lastRequestId " + lastRequestId +
					",lastRequestDuration " + lastRequestDuration +
					",totalLoginTime " + totalLoginTime +
					",cummulativeFCN " + cumulativeFcn + "]";
		}
		return str;
	}

}
