/*
 * Advances an input stream until target bytes, counted from where this instance started, have been
 * passed, or until the stream ends.
 */
package hr.fenlevik.mobile.smap.stream.skip;

import hr.fenlevik.mobile.smap.http.api.HttpException;

import java.io.IOException;
import java.io.InputStream;

public final class SkipToEnd {

  private InputStream stream;
  private Integer target;
  /**
   * Persists across calls, so a second skipToEnd continues from where the first one stopped.
   */
  private Integer position;

  public SkipToEnd(InputStream stream, Integer target) {
    this.stream = stream;
    this.target = target;
    this.position = 0;
  }

  /**
   * Skips the stream forward until the target position or the end of the stream is reached.
   */
  public final void skipToEnd() throws HttpException {
    while (position < target) {
      try {
        long skipped = stream.skip(target - position);
        // skip may return 0 before the end, so one read() tells end of stream apart from a stall;
        // for example, with target 5, a skip of 3 and then a skip of 0, a successful read brings
        // position to 4.
        if (skipped <= 0) {
          if (stream.read() == -1) {
            break;
          }
          skipped = 1;
        }
        position = position + (int) skipped;
      } catch (IOException e) {
        throw new HttpException("Unable to skip to stream end.", e);
      }
    }
  }
}
