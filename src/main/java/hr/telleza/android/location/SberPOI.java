/*
 * POI variant whose property lookups all go through keys prefixed with "main.".
 */
package hr.telleza.android.location;

import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.EOI;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;

public class SberPOI extends POI
{
  public SberPOI(EOI paramEOI, EOIGeo paramEOIGeo, int paramInt, Coordinates paramCoordinates)
  {
    super(paramEOI, paramEOIGeo, paramInt, paramCoordinates);
  }

  /**
   * Example: "name" is read as "main.name", "main.name" is used unchanged, and null is passed on
   * as null.
   */
  @Override
  public final String getProperty(String paramString)
  {
    // property keys are looked up under the "main." prefix
    return super.getProperty(paramString != null && !paramString.startsWith("main.") ? "main." + paramString : paramString);
  }
}
