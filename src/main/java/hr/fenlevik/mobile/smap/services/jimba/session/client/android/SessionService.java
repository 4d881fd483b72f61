/*
 * Session service type; every member comes from SessionData, since the body is empty.
 */
package hr.fenlevik.mobile.smap.services.jimba.session.client.android;

import hr.telleza.android.stub.SessionData;

public interface SessionService extends SessionData {
}
