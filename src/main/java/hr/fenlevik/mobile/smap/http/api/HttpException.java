/*
 * Checked exception carrying a numeric status code beside its message; the message-only
 * constructors set the code to -1, while the connector passes small stage codes.
 */
package hr.fenlevik.mobile.smap.http.api;

public final class HttpException extends Exception {

  private int code;

  public HttpException(int code, String message) {
    super(message);
    this.code = code;
  }

  public HttpException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public HttpException(String message) {
    this(-1, message);
  }

  public HttpException(String message, Throwable cause) {
    this(-1, message, cause);
  }
}
