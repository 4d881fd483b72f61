/*
 * Declares no members of its own; it only extends SessionData.
 */
package hr.fenlevik.mobile.smap.services.download.client.android;

import hr.telleza.android.stub.SessionData;

public interface DownloadInterface extends SessionData {
}
