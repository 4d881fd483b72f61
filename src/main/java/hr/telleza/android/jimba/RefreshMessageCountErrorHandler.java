package hr.telleza.android.jimba;

import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.GetMessageCountExecutor;

/**
 * On a failed count the side menu keeps showing 0.
 */
final class RefreshMessageCountErrorHandler implements GetMessageCountExecutor.GetMessageCountErrorHandler {
	final ActivityHome activity;

	RefreshMessageCountErrorHandler(ActivityHome home) {
		this.activity = home;
	}
}
