package hr.fenlevik.mobile.smap.http.api;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Callers open output first, write and close the request, then open input; implementations rely on
 * that order.
 */
public interface HttpConnector {

  /** Opens the request stream that data will be sent with. */
  OutputStream openOutput() throws HttpException;

  /**
   * Opens the response stream that data will be received with. By the time this method
   * is called, the request should have been written (closing the request stream).
   */
  InputStream openInput() throws HttpException;
}
