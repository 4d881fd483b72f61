/*
 * Deprecated holder for a context and an iteration count of 1000; it exposes no operations.
 */
package hr.telleza.android.security;

import android.content.Context;

@Deprecated
public final class PinUtils {
  private static String TAG = "PIN_UTILS";
  private int iterations;
  private Context context;

  public PinUtils(Context context) {
    this.iterations = 1000;
    this.context = context;
  }

}
