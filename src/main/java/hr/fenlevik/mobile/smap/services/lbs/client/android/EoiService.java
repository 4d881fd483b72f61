/*
 * Declares the session interface for the remote getEois call, which takes a Long id and a raw list
 * and returns a GetEOIsRes or throws SessionData.ServiceException.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android;

import java.util.ArrayList;

import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;

public interface EoiService extends SessionData {

	public GetEOIsRes getEois(Long id, ArrayList list)
	        throws SessionData.ServiceException;
}
