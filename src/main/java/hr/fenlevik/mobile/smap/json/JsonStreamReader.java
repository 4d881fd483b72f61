/*
 * A hand-rolled, pull-style JSON tokenizer that reads bytes straight off an InputStream and leaves
 * the structure to the caller, which drives it one token at a time: expectObjectStart, a key read
 * or key probe, a typed value read, isObjectEnd or isArrayEnd, and so on, then close. Every byte
 * passes through readByte, which drains a small pushback stack before the 16 KB read buffer, so
 * lookahead methods can peek a byte and put it back for the next call. Value readers consume a
 * trailing ',' but push back '}' or ']', so the caller's end-of-container checks still see them.
 * Errors of any kind surface as HttpException, with an error log first when debug logging is on.
 */
package hr.fenlevik.mobile.smap.json;

import android.content.Context;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.fenlevik.mobile.smap.http.api.HttpException;
import hr.fenlevik.mobile.smap.stream.api.Labeled;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Nothing here is synchronized and all cursor state lives in instance fields, so one reader serves
 * one stream on one thread, and its calls must follow the JSON layout in order.
 */
public final class JsonStreamReader {
	// <editor-fold defaultstate="collapsed" desc="Fields">
	static final String cachePrefix = "\0" + AppConstants.BASE_PACKAGE + "stringcache_";
	/**
	 * Held per instance because readValue changes its time zone before each Calendar parse, so the
	 * formatter carries state between calls.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", Locale.US);

	/**
	 * Passed, together with context, into every CachingStringBuilder that readString creates.
	 */
	private boolean cacheEnabled = true;

	private InputStream inputStream = null;
	private Labeled labeled = null;

	private Context context = null;
	/**
	 * Collects runs of non-ASCII bytes inside a string; it is a field, so a capacity grown for one
	 * long run is kept for later strings.
	 */
	private ByteBuffer utf8Buffer = ByteBuffer.allocate(1024);

	/**
	 * The pushback stack fills downward from index 1024: pushbackPos equal to 1024 means empty and
	 * 0 means full.
	 */
	private int pushbackPos = 0;
	private byte[] pushbackBuffer = null;

	/**
	 * readPos and readLength start at -1 so the first readByte sees readPos >= readLength and
	 * fills the buffer from the stream.
	 */
	private byte[] readBuffer = null;
	private int readPos = -1;
	private int readLength = -1;

	/**
	 * These three are only used when debug logging is on; traceLog and readStartTime are only set
	 * up by the constructor in that case, and close reads them.
	 */
	private long readStartTime = -1;
	private long bytesRead = 0;
	private StringBuilder traceLog = null;
	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Constructors">

	public JsonStreamReader(final InputStream inputStream) {
		// A null context is handed on unchanged to each CachingStringBuilder.
		this(null, inputStream);
	}

	public JsonStreamReader(final Context context, final InputStream inputStream) {
		this.inputStream = inputStream;
		this.labeled = null;
		this.context = context;
		this.cacheEnabled = true;

		// Starting at the top of the array marks the pushback stack as empty.
		this.pushbackPos = 1024;
		this.pushbackBuffer = new byte[1024];

		this.readBuffer = new byte[16384];
		this.readPos = -1;
		this.readLength = -1;

		// The trace log is flushed every 4096 characters by readByte and once more by close, so
		// 8192 leaves room before it has to grow.
		if (AppConstants.DEBUG_LOGGING) {
			this.traceLog = new StringBuilder(8192);
			this.readStartTime = System.currentTimeMillis();
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Private methods">
	private void pushBack(final byte ch) throws HttpException {
		// Capacity is 1024 bytes in total; every peek uses one slot, and matchesKey uses the
		// length of a whole key plus three.
		if (this.pushbackPos <= 0) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "No more space in pushback buffer.");
			}

			throw new HttpException("No more space in pushback buffer.");
		}

		// Decrement then store, while readByte reads at pushbackPos and then increments, so single
		// bytes come back last in, first out.
		--this.pushbackPos;
		this.pushbackBuffer[this.pushbackPos] = ch;
	}

	/**
	 * Copies the whole array as one block just below the current top, so the bytes are read back
	 * in their original order rather than reversed.
	 */
	private void pushBackBytes(final byte[] bytes) throws HttpException {
		try {
			if (this.pushbackPos - bytes.length < 0) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "No more space in pushback buffer.");
				}

				throw new HttpException("No more space in pushback buffer.");
			}

			// For example, pushing back the four bytes of "\"a\":" onto an empty stack puts them
			// at 1020..1023 and sets pushbackPos to 1020, so the next reads give '"', 'a', '"',
			// ':'.
			System.arraycopy(bytes, 0, this.pushbackBuffer, this.pushbackPos - bytes.length, bytes.length);
			this.pushbackPos -= bytes.length;
		} catch (Exception ex) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while pushing back bytes to stream", ex);
			}

			throw new HttpException("Error while pushing back bytes to stream", ex);
		}
	}

	/**
	 * A null key gives false rather than an exception.
	 */
	public static boolean isCacheKey(final String key) {
		return key != null && key.startsWith(cachePrefix);
	}

	/**
	 * Strips only the prefix length; it does not check that the key really starts with
	 * cachePrefix, so call isCacheKey first.
	 */
	public static File cacheKeyToFile(final String key) {
		return key != null ? new File(key.substring(cachePrefix.length())) : null;
	}

	/**
	 * Skips every byte whose signed value is at most a space: control characters and whitespace,
	 * but also any byte with the high bit set, since those are negative. Returns null at end of
	 * stream.
	 */
	private Byte readNonSpaceByte() throws HttpException {
		Byte ch = Byte.valueOf((byte) 0);

		do {
			ch = this.readByte();
		} while (ch != null && ch.byteValue() <= ' ');

		return ch;
	}

	/**
	 * Returns null at end of stream, and wraps any I/O or other failure in an HttpException.
	 */
	private Byte readByte() throws HttpException {
		try {
			Byte ch = null;

			// Pushed-back bytes always take priority over new stream data, which is what makes
			// every peek-and-push-back lookahead work.
			if (this.pushbackPos < 1024) {
				ch = Byte.valueOf(this.pushbackBuffer[this.pushbackPos]);
				++this.pushbackPos;
			} else {
				// The stream is read in chunks of up to 16384 bytes; readLength is whatever count
				// the stream returned.
				if (this.readPos >= this.readLength) {
					this.readLength = this.inputStream.read(this.readBuffer);
					// End of stream leaves readLength at -1, so the next call takes this branch
					// again and also returns null.
					if (this.readLength == -1) {
						return null;
					}

					this.readPos = 0;

					if (AppConstants.DEBUG_LOGGING) {
						this.bytesRead += this.readLength;
					}
				}

				ch = Byte.valueOf(this.readBuffer[this.readPos++]);

				// Only bytes from the stream are traced, not pushed-back ones, so the log shows
				// each input byte once.
				if (AppConstants.DEBUG_LOGGING) {
					this.traceLog.append((char) ch.byteValue());

					if (this.traceLog.length() >= 4096) {
						Log.d("JSONStreamReader", "read\n" + this.traceLog.toString());
						this.traceLog.delete(0, this.traceLog.length());
					}
				}
			}

			return ch;
		} catch (Exception ex) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading byte from stream", ex);
			}

			throw new HttpException("Error while reading byte from stream", ex);
		}
	}

	/**
	 * Reads one quoted JSON string with its escapes resolved; leading whitespace is skipped, but
	 * the byte after the closing quote is left unread. Anything other than a quote as the first
	 * non-space byte throws.
	 */
	private String readString() throws HttpException {
		Byte ch = this.readNonSpaceByte();

		if (ch != null && ch.byteValue() == '\"') {
			// The result is whatever this builder's toString returns once the closing quote is
			// reached.
			CachingStringBuilder sb = new CachingStringBuilder(this.context, this.cacheEnabled);
			((Buffer) this.utf8Buffer).clear();

			// State 1 is ordinary text, 2 is just after a backslash, and 3 means the closing quote
			// was seen and ends the loop.
			int state = 1;

			while (state != 3) {
				ch = this.readByte();

				// A string cut off by end of stream throws instead of returning what was read so
				// far.
				if (ch == null) {
					if (AppConstants.DEBUG_LOGGING) {
						Log.e("JSONStreamReader", "Error while reading JSON string value.");
					}

					throw new HttpException("Error while reading JSON string value.");
				}

				switch (state) {
					case 1:
						// Negative bytes are non-ASCII UTF-8 bytes. They are gathered in
						// utf8Buffer, which starts at 1024 bytes and is doubled when a longer
						// run fills it.
						if (ch.byteValue() < 0) {
							// collect the bytes of a multi-byte UTF-8 sequence
							if (!this.utf8Buffer.hasRemaining()) {
								// Flip turns the full buffer into readable mode so put copies
								// every byte gathered so far into the array of twice the size.
								ByteBuffer larger = ByteBuffer.allocate(this.utf8Buffer.capacity() * 2);
								((Buffer) this.utf8Buffer).flip();
								larger.put(this.utf8Buffer);
								this.utf8Buffer = larger;
							}
							this.utf8Buffer.put(ch.byteValue());

							break;
						} else if (this.utf8Buffer.position() != 0) {
							// An ASCII byte ends a run of multi-byte bytes, so the run is decoded
							// as a whole before the ASCII byte itself is handled below.
							byte[] bytes = new byte[this.utf8Buffer.position()];
							System.arraycopy(this.utf8Buffer.array(), 0, bytes, 0, bytes.length);
							// Decoded with the platform default charset; the run must contain
							// complete UTF-8 sequences for this to yield the intended characters.
							sb.append(new String(bytes));
							((Buffer) this.utf8Buffer).clear();
						}

						// A backslash or a quote that directly follows a multi-byte run is still
						// seen here, because the run was flushed just above.
						if (ch.byteValue() == '\\') {
							state = 2;
						} else if (ch.byteValue() == '\"') {
							state = 3;
						} else {
							sb.append((char) ch.byteValue());
						}

						break;
					// Each recognized escape letter appends its character and returns to state 1.
					case 2:
						if (ch.byteValue() == '\\') {
							sb.append("\\");
							state = 1;
						} else if (ch.byteValue() == '\"') {
							sb.append("\"");
							state = 1;
						} else if (ch.byteValue() == '/') {
							sb.append("/");
							state = 1;
						} else if (ch.byteValue() == 'b') {
							sb.append("\b");
							state = 1;
						} else if (ch.byteValue() == 'f') {
							sb.append("\f");
							state = 1;
						} else if (ch.byteValue() == 'n') {
							sb.append("\n");
							state = 1;
						} else if (ch.byteValue() == 'r') {
							sb.append("\r");
							state = 1;
						} else if (ch.byteValue() == 't') {
							sb.append("\t");
							state = 1;
						} else if (ch.byteValue() == 'u') {
							// Reads exactly four hex digits, each by readByte, so no whitespace is
							// allowed between them; a non-hex byte or end of stream throws.
							int code = 0;

							for (int i = 0; i < 4; i++) {
								ch = this.readByte();
								int digit = ch == null ? -1 : Character.digit((char) ch.byteValue(), 16);

								if (digit < 0) {
									if (AppConstants.DEBUG_LOGGING) {
										Log.e("JSONStreamReader", "Error while reading hex value within string constant.");
									}

									throw new HttpException("Error while reading hex value within string constant.");
								}

								code = code * 16 + digit;
							}

							sb.append((char) code);
							state = 1;
						}

						break;
				}
			}

			// The closing quote is consumed; the next caller reads from the byte after it.
			return sb.toString();
		} else {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading JSON string value. Expecting '\"' character but found: " + ch);
			}

			throw new HttpException("Error while reading JSON string value. Expecting '\"' character but found: " + ch);
		}
	}

	/**
	 * Reads an unquoted number and returns its text, leaving conversion to the caller. The byte
	 * that ends it is consumed; a ',', '}' or ']' among those is pushed back first.
	 */
	private String readNumber() throws HttpException {
		StringBuilder sb = new StringBuilder();
		Byte ch = this.readNonSpaceByte();

		if (ch.byteValue() == '-' || ch.byteValue() == '0' || (ch.byteValue() >= '0' && ch.byteValue() <= '9')) {
			// Both inner tests compare with '0', so a leading '0' gives state 1 and '-' or 1 to 9
			// give state 3.
			int state = ch.byteValue() == '0' ? 1 : (ch.byteValue() == '0' ? 2 : 3);

			sb.append((char) ch.byteValue());

			while (true) {
				ch = this.readByte();

				// A number must be followed by some byte, so one at the very end of the stream
				// throws.
				if (ch == null) {
					if (AppConstants.DEBUG_LOGGING) {
						Log.e("JSONStreamReader", "Error while reading JSON number value.");
					}

					throw new HttpException("Error while reading JSON number value.");
				}

				// stop reading number on one of the next chars
				if (ch.byteValue() == ',' || ch.byteValue() == ')' || ch.byteValue() == ']' || ch.byteValue() == ',' || ch.byteValue() == '\t' || ch.byteValue() == '\r' || ch.byteValue() == '\n' || ch.byteValue() == ' ' || ch.byteValue() == '}' || ch.byteValue() == ']') {
					// The terminators are ',', ')', ']', '}', tab, CR, LF and space; they are
					// accepted only after a leading zero (1), integer digits (3), a fraction (4)
					// or exponent digits (7).
					if (state != 1 && state != 3 && state != 4 && state != 7) {
						if (AppConstants.DEBUG_LOGGING) {
							Log.e("JSONStreamReader", "Error while reading JSON number value.");
						}

						throw new HttpException("Error while reading JSON number value.");
					}

					// For "12.5e3," the states run 3, 3, 4, 4, 5, 7, then ',' is pushed back and
					// "12.5e3" returned; readValue or readNumberValue then reads that comma as the
					// separator.
					if (ch.byteValue() == '}' || ch.byteValue() == ']' || ch.byteValue() == ',') {
						this.pushBack(ch.byteValue());
					}

					return sb.toString();
				}

				// State -1 marks an invalid byte; the byte is dropped and the next byte throws,
				// either as a terminator in a state that is not accepted or through case -1.
				switch (state) {
					case -1:
						if (AppConstants.DEBUG_LOGGING) {
							Log.e("JSONStreamReader", "Error while reading JSON number value.");
						}

						throw new HttpException("Error while reading JSON number value.");
					// A leading zero may only be followed by a fraction or an exponent.
					case 1:
						if (ch.byteValue() == '.') {
							state = 4;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == 'e' || ch.byteValue() == 'E') {
							state = 5;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == ',' || ch.byteValue() == ']' || ch.byteValue() == '}') {
							this.pushBack(ch.byteValue());

							return sb.toString();
						} else {
							state = -1;
						}

						break;
					case 2:
						if (ch.byteValue() >= '1' && ch.byteValue() <= '9') {
							state = 3;
							sb.append((char) ch.byteValue());
						} else {
							state = -1;
						}

						break;
					// Integer digits continue, or go on to a fraction or an exponent.
					case 3:
						if (ch.byteValue() >= '0' && ch.byteValue() <= '9') {
							state = 3;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == '.') {
							state = 4;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == 'e' || ch.byteValue() == 'E') {
							state = 5;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == ',' || ch.byteValue() == ']' || ch.byteValue() == '}') {
							this.pushBack(ch.byteValue());

							return sb.toString();
						} else {
							state = -1;
						}

						break;
					case 4:
						if (ch.byteValue() >= '0' && ch.byteValue() <= '9') {
							state = 4;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == 'e' || ch.byteValue() == 'E') {
							state = 5;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == ',' || ch.byteValue() == ']' || ch.byteValue() == '}') {
							this.pushBack(ch.byteValue());

							return sb.toString();
						} else {
							state = -1;
						}

						break;
					// An exponent needs a digit or one sign before its digits.
					case 5:
						if (ch.byteValue() >= '0' && ch.byteValue() <= '9') {
							state = 7;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == '-' || ch.byteValue() == '+') {
							state = 6;
							sb.append((char) ch.byteValue());
						} else {
							state = -1;
						}

						break;
					case 6:
						if (ch.byteValue() >= '0' && ch.byteValue() <= '9') {
							state = 7;
							sb.append((char) ch.byteValue());
						} else {
							state = -1;
						}

						break;
					// Only exponent digits may follow here.
					case 7:
						if (ch.byteValue() >= '0' && ch.byteValue() <= '9') {
							state = 7;
							sb.append((char) ch.byteValue());
						} else if (ch.byteValue() == ',' || ch.byteValue() == ']' || ch.byteValue() == '}') {
							this.pushBack(ch.byteValue());

							return sb.toString();
						} else {
							state = -1;
						}

						break;
				}
			}
		} else {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading JSON string number. Expecting  '0' or '-', found: " + ch);
			}

			throw new HttpException("Error while reading JSON string number. Expecting  '0' or '-', found: " + ch);
		}
	}

	/**
	 * Reads the literal true or false after skipping whitespace and returns it as text; the
	 * letters after the first must follow with no gap. The separator after the literal is left
	 * unread.
	 */
	private String readBoolean() throws HttpException {
		Byte ch = this.readNonSpaceByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 't' or 'f'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 't' or 'f'.");
		} else if (ch.byteValue() != 't' && ch.byteValue() != 'f') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 't' or 'f'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 't' or 'f'.");
		} else if (ch.byteValue() == 't') {
			ch = this.readByte();

			if (ch == null) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'r'.");
				}

				throw new HttpException("Reached end of stream source. Expecting 'r'.");
			} else if (ch.byteValue() != 'r') {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'r', but recevied: " + (char) ch.byteValue());
				}

				throw new HttpException("Reached end of stream source. Expecting 'r', but recevied: " + (char) ch.byteValue());
			} else {
				ch = this.readByte();

				if (ch == null) {
					if (AppConstants.DEBUG_LOGGING) {
						Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'u'.");
					}

					throw new HttpException("Reached end of stream source. Expecting 'u'.");
				} else if (ch.byteValue() != 'u') {
					if (AppConstants.DEBUG_LOGGING) {
						Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'u', but recevied: " + (char) ch.byteValue());
					}

					throw new HttpException("Reached end of stream source. Expecting 'u', but recevied: " + (char) ch.byteValue());
				} else {
					ch = this.readByte();

					if (ch == null) {
						if (AppConstants.DEBUG_LOGGING) {
							Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'e'.");
						}

						throw new HttpException("Reached end of stream source. Expecting 'e'.");
					} else if (ch.byteValue() != 'e') {
						if (AppConstants.DEBUG_LOGGING) {
							Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'e', but recevied: " + (char) ch.byteValue());
						}

						throw new HttpException("Reached end of stream source. Expecting 'e', but recevied: " + (char) ch.byteValue());
					} else {
						return "true";
					}
				}
			}
		} else {
			ch = this.readByte();

			if (ch == null) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'a'.");
				}

				throw new HttpException("Reached end of stream source. Expecting 'a'.");
			} else if (ch.byteValue() != 'a') {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'a', but recevied: " + (char) ch.byteValue());
				}

				throw new HttpException("Reached end of stream source. Expecting 'a', but recevied: " + (char) ch.byteValue());
			}

			ch = this.readByte();

			if (ch == null) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l'.");
				}

				throw new HttpException("Reached end of stream source. Expecting 'l'.");
			} else if (ch.byteValue() != 'l') {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l', but recevied: " + (char) ch.byteValue());
				}

				throw new HttpException("Reached end of stream source. Expecting 'l', but recevied: " + (char) ch.byteValue());
			}

			ch = this.readByte();

			if (ch == null) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 's'.");
				}

				throw new HttpException("Reached end of stream source. Expecting 's'.");
			} else if (ch.byteValue() != 's') {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 's', but recevied: " + (char) ch.byteValue());
				}

				throw new HttpException("Reached end of stream source. Expecting 's', but recevied: " + (char) ch.byteValue());
			}

			ch = this.readByte();

			if (ch == null) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'e'.");
				}

				throw new HttpException("Reached end of stream source. Expecting 'e'.");
			} else if (ch.byteValue() != 'e') {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'e', but recevied: " + (char) ch.byteValue());
				}

				throw new HttpException("Reached end of stream source. Expecting 'e', but recevied: " + (char) ch.byteValue());
			}

			return "false";
		}
	}

	/**
	 * Consumes the exact literal null and returns it as text, leaving the following separator
	 * unread.
	 */
	private String readNull() throws HttpException {
		Byte ch = this.readNonSpaceByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'n'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'n'.");
		} else if (ch.byteValue() != 'n') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'n'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'n'.");
		}

		ch = this.readByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'u'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'u'.");
		} else if (ch.byteValue() != 'u') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'u', but recevied: " + (char) ch.byteValue());
			}

			throw new HttpException("Reached end of stream source. Expecting 'u', but recevied: " + (char) ch.byteValue());
		}

		ch = this.readByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'l'.");
		} else if (ch.byteValue() != 'l') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l', but recevied: " + (char) ch.byteValue());
			}

			throw new HttpException("Reached end of stream source. Expecting 'l', but recevied: " + (char) ch.byteValue());
		}

		ch = this.readByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'l'.");
		} else if (ch.byteValue() != 'l') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l', but recevied: " + (char) ch.byteValue());
			}

			throw new HttpException("Reached end of stream source. Expecting 'l', but recevied: " + (char) ch.byteValue());
		}

		return "null";
	}
	// </editor-fold>

	public final InputStream getInputStream() {
		// After close this returns null.
		return this.inputStream;
	}

	/**
	 * Probes whether the next key matches without consuming it: a key is read and then pushed
	 * back, so the stream is where it was. Any next byte other than a quote, including end of
	 * stream, gives false.
	 */
	public final Boolean matchesKey(String expectedKey) throws HttpException {
		String keyName = null;

		Byte ch = this.readNonSpaceByte();
		boolean isKey = false;

		// The peeked byte is pushed back either way, so readKeyName sees the opening quote again.
		if (ch != null) {
			this.pushBack(ch.byteValue());
			isKey = ch.byteValue() == '\"';
		}

		if (!isKey) {
			return false;
		}

		keyName = this.readKeyName();

		if (keyName == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading next rexpected key: '" + expectedKey + "'");
			}

			throw new HttpException("Error while reading next rexpected key: '" + expectedKey + "'");
		}

		// Rebuilds the key text with its quotes and colon and pushes it back, so the caller can
		// still read it with readExpectedKey or readKeyName; this needs the key plus three bytes
		// of pushback space.
		byte[] bytes = new String("\"" + keyName + "\":").getBytes();
		this.pushBackBytes(bytes);

		// Only the text before the first '-' is compared, so a sized key such as "photo-2048"
		// matches "photo".
		if (keyName.indexOf('-') != -1) {
			keyName = keyName.substring(0, keyName.indexOf('-'));
		}

		// A leading '*' means the second character is a marker and only the text after its first
		// occurrence in the key is compared; for "*.id", the key "user.id" gives "id" against
		// "id", which is true, while a key with no '.' gives false.
		if (expectedKey.startsWith("*")) {
			if (expectedKey.length() > 1) {
				char marker = expectedKey.charAt(1);

				if (keyName.indexOf(marker) == -1) {
					return false;
				} else {
					keyName = keyName.substring(keyName.indexOf(marker) + 1);
					expectedKey = expectedKey.substring(2);
				}
			} else {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Invalid expected key: A marking character must follow wildcard.");
				}

				throw new HttpException("Invalid expected key: A marking character must follow wildcard.");
			}
		}

		if (keyName.equals(expectedKey)) {
			return true;
		} else {
			return keyName.equals(expectedKey);
		}
	}

	/**
	 * Reads a whole array of one element type into an ArrayList; a null element is added as null.
	 */
	public final Object readArray(final Class type) throws HttpException {
		ArrayList<Object> list = new ArrayList<Object>();
		this.expectArrayStart();

		// Each readValue consumes the ',' after its element, so this peek always lands on the next
		// element or on ']'.
		while (!this.isArrayEnd().booleanValue()) {
			list.add(this.readValue(type));
		}

		this.expectArrayEnd();
		return list;
	}

	/**
	 * Reads one value of the given boxed type and then its separator, consuming ',' and pushing
	 * back '}' or ']'. A JSON null of any type returns null.
	 */
	public final Object readValue(final Class type) throws HttpException {
		Object value = null;

		// isNull only peeks and pushes the literal back, so readNull consumes it here.
		if (this.isNull().booleanValue()) {
			this.readNull();
		} else if (type.equals(String.class)) {
			value = this.readString();
		} else if (type.equals(BigDecimal.class)) {
			// BigDecimal, Double, Float and Byte values are read from quoted strings, while Long
			// and Integer come from bare numbers.
			value = new BigDecimal(this.readString());
		} else if (type.equals(Long.class)) {
			value = Long.valueOf(this.readNumber());
		} else if (type.equals(Integer.class)) {
			value = Integer.valueOf(this.readNumber());
		} else if (type.equals(Double.class)) {
			value = Double.valueOf(this.readString());
		} else if (type.equals(Float.class)) {
			value = Float.valueOf(this.readString());
		} else if (type.equals(Byte.class)) {
			// The string is read as hex, so "ff" gives 255, which the cast turns into the byte -1.
			value = new Byte((byte) Integer.parseInt(this.readString(), 16));
		} else if (type.equals(Calendar.class)) {
			// The string is split on spaces and its third token is the zone offset, such as
			// "+0200", which becomes "GMT+0200" for both parsing and the Calendar's own zone.
			value = Calendar.getInstance();

			try {
				// dd-MM-yyyy HH:mm:ss.SSS Z
				String dateString = this.readString();
				String[] dateStrings = dateString.split(" ");

				this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + dateStrings[2]));
				Date date = this.dateFormat.parse(dateString);
				((Calendar) value).setTimeInMillis(date.getTime());
				((Calendar) value).setTimeZone(TimeZone.getTimeZone("GMT" + dateStrings[2]));
			} catch (ParseException ex) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Error while parsing date value. Error: " + ex.getMessage(), ex);
				}

				throw new HttpException("Error while parsing date value. Error: " + ex.getMessage());
			}
		} else if (type.equals(Character.class)) {
			// Exactly one UTF-16 unit is accepted; any other length throws.
			String text = this.readString();

			if (text == null) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Invalid content received for the char type");
				}

				throw new HttpException("Invalid content received for the char type");
			}

			if (text.length() != 1) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Invalid content size received for the char type");
				}

				throw new HttpException("Invalid content size received for the char type");
			}

			value = text.charAt(0);
		} else if (type.equals(Byte.class)) {
			String text = this.readString();

			if (text == null) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Invalid content received for the byte type");
				}

				throw new HttpException("Invalid content received for the byte type");
			}

			if (text.length() != 1) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Invalid content size received for the byte type");
				}

				throw new HttpException("Invalid content size received for the byte type");
			}

			value = Byte.parseByte("" + text.charAt(0));
		} else if (type.equals(Boolean.class)) {
			// readBoolean only returns "true" or "false" or throws, so the check below passes
			// whenever it returns.
			String text = readBoolean();

			if (!text.equals("false") && !text.equals("true")) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Invalid content received for the bool type");
				}

				throw new HttpException("Invalid content received for the bool type");
			}

			value = Boolean.parseBoolean(text);
		} else {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Unsupported type: " + type);
			}

			throw new HttpException("Unsupported type: " + type);
		}

		// The separator is read even when the value was null.
		byte chr = this.readNonSpaceByte();

		if (!(chr == ',' || chr == '}' || chr == ']')) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ',', ']' or '}' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ',', ']' or '}' character, but found: '" + chr + "'");
		} else if (chr == '}' || chr == ']') {
			this.pushBack(chr);
		}

		return value;
	}

	/**
	 * Consumes a key and its colon and checks it; a mismatch throws. With a wildcard pattern such
	 * as "*.id" only the text after the key's first marker must match, and the full key is
	 * returned.
	 */
	public final String readExpectedKey(String expectedKey) throws HttpException {
		String key = this.readString();
		byte chr = this.readNonSpaceByte();

		if (chr != ':') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ':' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ':' character, but found: '" + chr + "'");
		}

		if (expectedKey.startsWith("*")) {
			if (expectedKey.length() > 1) {
				char marker = expectedKey.charAt(1);

				// When the marker is absent from the key, null is returned instead of an
				// exception, and the key and colon are still consumed.
				if (key.indexOf(marker) == -1) {
					key = null;
				} else {
					if (!expectedKey.substring(2).equals(key.substring(key.indexOf(marker) + 1))) {
						if (AppConstants.DEBUG_LOGGING) {
							Log.e("JSONStreamReader", "Expected key '" + expectedKey.substring(2) + "', but found key: '" + key.substring(key.indexOf(marker) + 1) + "'");
						}

						throw new HttpException("Expected key '" + expectedKey.substring(2) + "', but found key: '" + key.substring(key.indexOf(marker) + 1) + "'");
					}
				}
			} else {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Invalid expected key: A marking character must follow wildcard.");
				}

				throw new HttpException("Invalid expected key: A marking character must follow wildcard.");
			}
		} else {
			if (!expectedKey.equals(key)) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Expected key '" + expectedKey + "', but found key: '" + key + "'");
				}

				throw new HttpException("Expected key '" + expectedKey + "', but found key: '" + key + "'");
			}
		}

		return key;
	}

	/**
	 * Consumes the opening brace; whitespace before it is skipped, and anything else or end of
	 * stream throws.
	 */
	public final void expectObjectStart() throws HttpException {
		Byte ch = this.readNonSpaceByte();

		if (ch != null && ch.byteValue() == '{') {
			return;
		} else {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading JSON string value. Expecting {");
			}

			throw new HttpException("Error while reading JSON string value. Expecting {");
		}
	}

	/**
	 * Consumes a key of the form streamKey + "-" + size plus its colon and returns the size: for
	 * streamKey "file", the key "file-2048" gives 2048. The value after the colon is left unread.
	 */
	public final Integer readContentSize(final String streamKey) throws HttpException {
		Integer contentSize = Integer.valueOf(0);

		String contentKey = this.readString();
		byte chr = this.readNonSpaceByte();

		if (chr != ':') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ':' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ':' character, but found: '" + chr + "'");
		}

		// The key must start with the stream key and a hyphen, and at least one more character
		// must follow it.
		if (!contentKey.startsWith(streamKey + "-")) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected stream key '" + streamKey + "', but found key: '" + contentKey + "'");
			}

			throw new HttpException("Expected stream key '" + streamKey + "', but found key: '" + contentKey + "'");
		} else if (contentKey.length() <= (streamKey + "-").length()) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected stream key '" + streamKey + "' has no content size specified.");
			}

			throw new HttpException("Expected stream key '" + streamKey + "' has no content size specified.");
		} else {
			// The size is taken from after the first hyphen in the whole key, and Integer.parseInt
			// must accept it.
			String contentSizeString = contentKey.substring(contentKey.indexOf('-') + 1);

			try {
				contentSize = Integer.parseInt(contentSizeString);
			} catch (NumberFormatException ex) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Expected stream key '" + streamKey + "' does not have contet size specified as int.", ex);
				}

				throw new HttpException("Expected stream key '" + streamKey + "' does not have contet size specified as int.", ex);
			}
		}

		return contentSize;
	}

	/**
	 * Skips the rest of an object whose '{' has already been consumed, so depth starts at 1. It
	 * then consumes the separator after it, or pushes back '}' or ']'.
	 */
	public final void skipObject() throws HttpException {
		int depth = 1;
		Byte ch = null;

		// Only braces change the depth; brackets and other bytes outside strings are passed over.
		while (depth > 0) {
			ch = this.readNonSpaceByte();

			// End of stream anywhere inside the object ends the skip without an error.
			if (ch == null) {
				return; // reached the end
			}

			switch (ch.byteValue()) {
				case '{':
					++depth;
					break;
				case '}':
					--depth;
					break;
				// Quoted text is skipped as a unit, and the byte after each backslash is skipped
				// too, so a brace or quote inside a string does not count.
				case '\"':
					boolean skipNextChar = true;

					while (skipNextChar) {
						ch = this.readNonSpaceByte();

						if (ch == null) {
							return; // reached the end
						}

						switch (ch.byteValue()) {
							case '\\':
								// Skip the next char
								this.readNonSpaceByte();
								break;
							case '\"':
								skipNextChar = false;
								break;
						}
					}

					break;
			}
		}

		if (ch.byteValue() != '}') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading JSON string value. Expecting }");
			}

			throw new HttpException("Error while reading JSON string value. Expecting }");
		}

		// End of stream right after the object is allowed, as it is for a top-level object.
		ch = this.readNonSpaceByte();

		if (ch != null) {
			if (!(ch.byteValue() == ',' || ch.byteValue() == ']' || ch.byteValue() == '}')) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Error while reading JSON string value. Expecting ',', ']', or '}'");
				}

				throw new HttpException("Error while reading JSON string value. Expecting ',', ']', or '}'");
			} else if (ch == ']' || ch == '}') {
				// Push back if needed (for ending of object or an array)
				this.pushBack(ch.byteValue());
			}
		}
	}

	/**
	 * Peeks one non-space byte and pushes it back, returning true for '}'; the caller must already
	 * have consumed the ',' before it, and end of stream throws.
	 */
	public final Boolean isObjectEnd() throws HttpException {
		Byte chr = this.readNonSpaceByte();

		if (chr == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while looking for JSON array end tag. No data available");
			}

			throw new HttpException("Error while looking for JSON array end tag. No data available");
		}

		this.pushBack(chr.byteValue());
		return Boolean.valueOf(chr.byteValue() == '}');
	}

	/**
	 * Reads a string value together with its separator and throws unless it equals expectedKey
	 * exactly; no wildcard form is supported.
	 */
	public final String readExpectedKeyValue(String expectedKey) throws HttpException {
		String keyName = this.readStringValue();

		if (!keyName.equals(expectedKey)) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Unexpected JSON key value read.");
			}

			throw new HttpException("Unexpected JSON key value read.");
		}

		return keyName;
	}

	/**
	 * Consumes the opening bracket after any whitespace; anything else or end of stream throws.
	 */
	public final void expectArrayStart() throws HttpException {
		Byte ch = this.readNonSpaceByte();

		if (ch != null && ch.byteValue() == '[') {
			return;
		} else {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading JSON array value. Expecting [");
			}

			throw new HttpException("Error while reading JSON array value. Expecting [");
		}
	}

	/**
	 * Peeks the next non-space byte without consuming it; readArray loops on this after each
	 * element's comma has been consumed.
	 */
	public final Boolean isArrayEnd() throws HttpException {
		Byte chr = this.readNonSpaceByte();

		if (chr == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while looking for JSON array end tag. No data available");
			}

			throw new HttpException("Error while looking for JSON array end tag. No data available");
		}

		this.pushBack(chr.byteValue());
		return Boolean.valueOf(chr.byteValue() == ']');
	}

	/**
	 * Consumes ']' and then the separator after it; '}' or ']' is pushed back for the enclosing
	 * container, and end of stream after ']' is allowed.
	 */
	public final void expectArrayEnd() throws HttpException {
		Byte ch = this.readNonSpaceByte();

		if (ch.byteValue() != ']') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Error while reading JSON array value. Expecting ]");
			}

			throw new HttpException("Error while reading JSON array value. Expecting ]");
		}

		ch = this.readNonSpaceByte();

		if (ch != null) {
			if (!(ch.byteValue() == ',' || ch.byteValue() == ']' || ch.byteValue() == '}')) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Error while reading JSON string value. Expecting ',', ']', or '}'");
				}

				throw new HttpException("Error while reading JSON string value. Expecting ',', ']', or '}'");
			} else if (ch == ']' || ch == '}') {
				// Push back if needed (for ending of object or an array)
				this.pushBack(ch.byteValue());
			}
		}
	}

	/**
	 * Looks ahead up to four bytes for the literal null and never consumes it; the bytes read are
	 * pushed back in every case that returns. End of stream while matching throws.
	 */
	public final Boolean isNull() throws HttpException {
		Byte ch = this.readNonSpaceByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'n'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'n'.");
		}

		// Any first byte other than 'n' is a plain one-byte peek, the common path for non-null
		// values.
		if (ch.byteValue() != 'n') {
			this.pushBack(ch.byteValue());
			return false;
		}

		ch = this.readByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'u'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'u'.");
		}

		if (ch.byteValue() != 'u') {
			this.pushBackBytes(("n" + ch).getBytes());
			return false;
		}

		ch = this.readByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'l'.");
		}

		if (ch.byteValue() != 'l') {
			this.pushBackBytes(("nu" + ch).getBytes());
			return false;
		}

		ch = this.readByte();

		if (ch == null) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Reached end of stream source. Expecting 'l'.");
			}

			throw new HttpException("Reached end of stream source. Expecting 'l'.");
		}

		if (ch.byteValue() != 'l') {
			this.pushBackBytes(("nul" + ch).getBytes());
			return false;
		} else {
			// On a full match the whole literal goes back, so readNull or readNullableValue reads
			// it again from the start.
			this.pushBackBytes("null".getBytes());
			return true;
		}
	}

	/**
	 * Reads a key string and consumes its colon, leaving the value unread.
	 */
	public final String readKeyName() throws HttpException {
		String key = this.readString();
		byte chr = this.readNonSpaceByte();

		if (chr != ':') {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ':' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ':' character, but found: '" + chr + "'");
		}

		return key;
	}

	/**
	 * Consumes a ',' between members or elements, or pushes back '}' or ']' for the end checks;
	 * any other byte throws.
	 */
	public final void skipSeparator() throws HttpException {
		byte chr = this.readNonSpaceByte();

		if (!(chr == ',' || chr == '}' || chr == ']')) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ',', ']' or '}' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ',', ']' or '}' character, but found: '" + chr + "'");
		} else if (chr == '}' || chr == ']') {
			this.pushBack(chr);
		}
	}

	/**
	 * readString followed by the same separator handling as skipSeparator.
	 */
	public final String readStringValue() throws HttpException {
		String value = this.readString();
		byte chr = this.readNonSpaceByte();

		if (!(chr == ',' || chr == '}' || chr == ']')) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ',', ']' or '}' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ',', ']' or '}' character, but found: '" + chr + "'");
		} else if (chr == '}' || chr == ']') {
			this.pushBack(chr);
		}

		return value;
	}

	/**
	 * readNumber may already have pushed a ',' back, which this read then picks up as the
	 * separator.
	 */
	public final String readNumberValue() throws HttpException {
		String value = this.readNumber();
		Byte chr = this.readNonSpaceByte();

		if (!(chr == ',' || chr == '}' || chr == ']')) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ',', ']' or '}' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ',', ']' or '}' character, but found: '" + chr + "'");
		} else if (chr == '}' || chr == ']') {
			this.pushBack(chr.byteValue());
		}

		return value;
	}

	/**
	 * Consumes a null literal and its separator; anything else throws.
	 */
	public final String readNullableValue() throws HttpException {
		String value = this.readNull();
		byte chr = this.readNonSpaceByte();

		if (!(chr == ',' || chr == '}' || chr == ']')) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("JSONStreamReader", "Expected ',', ']' or '}' character, but found: '" + chr + "'");
			}

			throw new HttpException("Expected ',', ']' or '}' character, but found: '" + chr + "'");
		} else if (chr == '}' || chr == ']') {
			this.pushBack(chr);
		}

		return value;
	}

	/**
	 * A second call does nothing, since the stream is set to null after a successful close.
	 */
	public final void close() throws HttpException {
		if (this.inputStream != null) {
			try {
				if (AppConstants.DEBUG_LOGGING) {
					Log.d("JSONStreamReader", "read\n" + this.traceLog.toString());
					Log.d("JSONStreamReader", "response read time: " + (System.currentTimeMillis() - this.readStartTime) + " ms");
					// Integer division, so 3000 bytes are logged as 2 kB.
					Log.d("JSONStreamReader", "response size: " + (this.bytesRead / 1024) + " kB");
				}

				this.inputStream.close();
				// Cleared only after close succeeds; if close throws, the field keeps the stream.
				this.inputStream = null;
			} catch (IOException ex) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("JSONStreamReader", "Error while closing output stream.", ex);
				}

				throw new HttpException("Error while closing output stream.", ex);
			}
		}
	}
}
