/*
 * Writes JSON to an OutputStream one token at a time. The state field records the last token, so
 * beginObject, beginArray and writeName add a comma only when an element came before them. Callers
 * set the structure by calling begin/end, writeName and the value methods in order, and writeValue
 * maps Java objects onto those calls recursively. String values pass through an escaping filter,
 * with two exceptions: a FILE_PREFIX value is streamed Base64-encoded from a ContentResolver, and
 * a cache key has its file copied in. With debug logging on, a copy of the output builds up in sb
 * and is logged on close.
 */
package hr.fenlevik.mobile.smap.json;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.fenlevik.mobile.smap.http.api.HttpException;
import hr.fenlevik.mobile.smap.stream.api.Marker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class JsonStreamWriter {

    /**
     * The raw sink; escapingOut wraps the same stream, so escaped and unescaped bytes reach it in
     * call order.
     */
    private OutputStream out;
    private OutputStream escapingOut;
    private Context context;
    private Marker requestContext;
    /**
     * When true, string values that are cache keys are replaced by their file contents; both
     * public constructors pass true.
     */
    private boolean base64Files = true;
    /**
     * Kind of the last token written; a comma is added only when the next element follows a value,
     * an end, or the start of nothing.
     */
    private int state = State.INITIAL;
    private static final byte[] QUOTE = "\"".getBytes();
    private static final byte[] OPEN_BRACE = "{".getBytes();
    private static final byte[] CLOSE_BRACE = "}".getBytes();
    private static final byte[] OPEN_BRACKET = "[".getBytes();
    private static final byte[] CLOSE_BRACKET = "]".getBytes();
    private static final byte[] COMMA = ",".getBytes();
    /**
     * Includes a trailing space, so a name is written as "a": followed by the value.
     */
    private static final byte[] COLON = ": ".getBytes();
    private static final byte[] NULL_LITERAL = "null".getBytes();
    /**
     * A string value that starts with this prefix carries a content URI after it, and the content
     * behind that URI is embedded Base64-encoded.
     */
    private static final String FILE_PREFIX = "\0" + AppConstants.BASE_PACKAGE + "jsonrpc_fileasb64:";
    /**
     * Allocated only with DEBUG_LOGGING, and every use is behind the same flag.
     */
    private StringBuilder sb;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", Locale.US);

    /**
     * Consecutive int codes from 1 to 11; the comma decisions only compare against INITIAL, NAME,
     * OBJECT_START, ARRAY_START and SEPARATOR.
     */
    private static final class State {
        public static final int INITIAL = 1;
        public static final int NAME = INITIAL + 1;
        public static final int OBJECT_START = NAME + 1;
        public static final int ENDED = OBJECT_START + 1;
        public static final int ARRAY_START = ENDED + 1;
        public static final int VALUE = ARRAY_START + 1;
        public static final int STRING_VALUE = VALUE + 1;
        public static final int RAW_VALUE = STRING_VALUE + 1;
        public static final int BOOLEAN_VALUE = RAW_VALUE + 1;
        public static final int NULL_VALUE = BOOLEAN_VALUE + 1;
        public static final int SEPARATOR = NULL_VALUE + 1;

        private static final int[] VALUES = {
                INITIAL, NAME, OBJECT_START, ENDED, ARRAY_START, VALUE,
                STRING_VALUE, RAW_VALUE, BOOLEAN_VALUE, NULL_VALUE, SEPARATOR
        };

        protected State() {
        }
    }

    // Escapes quotes, backslashes and control characters before passing bytes to the wrapped
    // stream.
    private static final class EscapingOutputStream extends java.io.FilterOutputStream {

        EscapingOutputStream(OutputStream out) {
            super(out);
        }

        /**
         * A quote or a backslash gets a preceding backslash, and a control character (below ' ')
         * is written as a backslash, 'u' and four hex digits. Every other byte passes through
         * unchanged.
         */
        @Override
        public final void write(int oneByte) throws IOException {
            if (oneByte >= 0 && oneByte < ' ') {
                // Written to the wrapped stream directly, so the escape sequence is not escaped
                // again.
                out.write(String.format("\\u%04x", oneByte).getBytes());
                return;
            }
            switch (oneByte) {
                case '"':
                case '\\': {
                    super.write('\\');
                    break;
                }
            }
            super.write(oneByte);
        }
    }

    public JsonStreamWriter(Context ctx, OutputStream out) {
        this(ctx, out, true);
    }

    public JsonStreamWriter(OutputStream out) {
        this(null, out, true);
    }

    private JsonStreamWriter(Context ctx, OutputStream out, boolean base64Files) {
        this.out = out;
        this.requestContext = null;
        this.context = ctx;
        this.base64Files = base64Files;
        this.escapingOut = new EscapingOutputStream(out);
        if (AppConstants.DEBUG_LOGGING) {
            sb = new StringBuilder(8192);
        }
    }

    private void writeBytes(byte[] buffer, int length) throws HttpException {
        if (AppConstants.DEBUG_LOGGING) {
            sb.append(new String(buffer));
        }
        try {
            out.write(buffer, 0, length);
        } catch (IOException e) {
            throw new HttpException("Error while writing bytes.", e);
        }
    }

    /**
     * Copies the file's bytes into out in 16 KB chunks, without escaping or encoding; writeString
     * adds the surrounding quotes. Any failure becomes HttpException, and the input is closed in
     * finally.
     */
    private void streamFile(File file) throws HttpException {
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("JSONStreamWriter", "streaming file: " + file.getPath());
        }

        InputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            final byte[] buff = new byte[16 * 1024];
            long total = 0;
            int read;

            while ((read = stream.read(buff)) != -1) {
                out.write(buff, 0, read);
                total += read;
            }
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("JSONStreamWriter", "streaming finished, wrote " + (total / 1024) + " KB");
                sb.append("[" + file.getPath() + "]");
            }
        } catch (Exception e) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.e("JSONStreamWriter", "Error while streaming file", e);
            }
            throw new HttpException("Error while streaming file", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void writeSeparator() throws HttpException {
        // The SEPARATOR state stops a second comma: writeValue writes one before a list element,
        // and the beginObject or beginArray for that element then writes nothing more.
        if (state != State.SEPARATOR) {
            writeBytes(COMMA, COMMA.length);
            state = State.SEPARATOR;
        }
    }

    /**
     * Writes a quoted value but never a leading comma; writeName or writeValue's list loop must
     * supply that. It returns the value unchanged and sets STRING_VALUE.
     */
    public final String writeString(String value) throws HttpException {
        writeBytes(QUOTE, QUOTE.length);
        // Without a context, a prefixed value falls through and is written as ordinary escaped
        // text.
        if (value.startsWith(FILE_PREFIX) && context != null) {
            final String fileUri = value.substring(FILE_PREFIX.length());

            if (AppConstants.DEBUG_LOGGING) {
                Log.d("JSONStreamWriter", "streaming file: " + fileUri);
            }

            long total = 0;
            InputStream stream = null;
            Base64OutputStream base64Stream = null;
            try {
                final ContentResolver cr = context.getContentResolver();
                stream = cr.openInputStream(Uri.parse(fileUri));
                // The Base64 output goes straight to out and bypasses escaping; the Base64
                // alphabet has no quote or backslash, and NO_WRAP keeps line breaks out of it.
                // NO_CLOSE lets closing base64Stream flush the final padding without closing out.
                base64Stream = new Base64OutputStream(out, Base64.NO_CLOSE | Base64.NO_WRAP);
                final byte[] buff = new byte[16 * 1024];
                int read;

                while ((read = stream.read(buff)) != -1) {
                    base64Stream.write(buff, 0, read);
                    total += read;
                }
                if (AppConstants.DEBUG_LOGGING) {
                    Log.d("JSONStreamWriter", "streaming finished, wrote " + (total / 1024) + " KB");
                    sb.append("[" + fileUri + "]");
                }
            } catch (Exception e) {
                if (AppConstants.DEBUG_LOGGING) {
                    Log.e("JSONStreamWriter", "Error while streaming file", e);
                }
                throw new HttpException("Error while streaming file", e);
            } finally {
                if (base64Stream != null) {
                    try {
                        stream.close();
                        base64Stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            // Matches keys such as the one CachingStringBuilder.toString returns after a spill, so
            // large cached text goes out in place of the key string.
            if (base64Files && JsonStreamReader.isCacheKey(value)) {
                streamFile(JsonStreamReader.cacheKeyToFile(value));
            } else {
                // Default-charset bytes are escaped one by one by EscapingOutputStream.
                final byte[] buffer = value.getBytes();
                final int length = buffer.length;

                if (AppConstants.DEBUG_LOGGING) {
                    sb.append(new String(buffer));
                }
                try {
                    escapingOut.write(buffer, 0, length);
                } catch (IOException e) {
                    throw new HttpException("Error while writing bytes.", e);
                }
            }
        }
        writeBytes(QUOTE, QUOTE.length);
        state = State.STRING_VALUE;

        return value;
    }

    /**
     * No quotes or escaping, so the value must already be valid JSON; writeValue sends an Integer
     * 42 here as 42.
     */
    public final String writeRaw(String value) throws HttpException {
        byte[] valueb = value.getBytes();
        writeBytes(valueb, valueb.length);
        state = State.RAW_VALUE;
        return value;
    }

    public final String writeName(String name) throws HttpException {
        // Skips the comma only directly after '{' or '['. So after "a": 1 the next name comes out
        // as ,"b": with no space after the comma.
        if (state != State.OBJECT_START && state != State.ARRAY_START) {
            writeSeparator();
        }
        // The name bytes are not escaped.
        writeBytes(QUOTE, QUOTE.length);
        byte[] nameb = name.getBytes();
        writeBytes(nameb, nameb.length);
        writeBytes(QUOTE, QUOTE.length);
        writeBytes(COLON, COLON.length);
        state = State.NAME;
        return name;
    }

    public final String writeBoolean(String value) throws HttpException {
        // Only the exact lowercase words pass; "TRUE" throws HttpException.
        if (value.equals("true") || value.equals("false")) {
            writeBytes(value.getBytes(), value.length());
            state = State.BOOLEAN_VALUE;
        } else {
            throw new HttpException("Received an invalid bool value: " + value);
        }
        return value;
    }

    public final void writeNull() throws HttpException {
        writeBytes(NULL_LITERAL, NULL_LITERAL.length);
        state = State.NULL_VALUE;
    }

    public final void beginArray() throws HttpException {
        // No comma at the start of the output, after a name, or as the first element of a
        // container.
        if (!(state == State.OBJECT_START || state == State.NAME || state == State.ARRAY_START || state == State.INITIAL)) {
            writeSeparator();
        }
        writeBytes(OPEN_BRACKET, OPEN_BRACKET.length);
        state = State.ARRAY_START;
    }

    /**
     * Double, Float, BigDecimal and Character come out quoted (1.5 gives "1.5"). A Calendar
     * becomes a quoted date in the dateFormat pattern. Other types, such as Integer or Long, are
     * written raw through toString.
     */
    public final Object writeValue(Object value) throws HttpException {
        if (value == null) {
            writeNull();
        } else if (value instanceof ArrayList) {
            ArrayList list = (ArrayList) value;
            beginArray();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Object obj = list.get(i);
                    if (i != 0) {
                        // The first element gets no comma because beginArray left ARRAY_START,
                        // which the nested begin calls also accept.
                        writeSeparator();
                    }
                    writeValue(obj);
                }
            }
            endArray();
        } else if (value instanceof Boolean) {
            writeBoolean(value.toString());
        } else if (value instanceof BigDecimal || value instanceof String || value instanceof Double || value instanceof Float || value instanceof Character) {
            writeString(value.toString());
        } else if (value instanceof Calendar) {
            writeString(dateFormat.format(((Calendar) value).getTime()));
        } else if (value instanceof Byte) {
            // toHexString of the sign-extended byte: (byte) -1 gives "ffffffff", trimmed to "ff",
            // while (byte) 10 gives "a", which stays one digit.
            String str = Integer.toHexString(((Byte) value).byteValue());
            writeString(str.length() > 2 ? str.substring(str.length() - 2) : str);
        } else {
            writeRaw(value.toString());
        }
        return value;
    }

    public final void beginObject() throws HttpException {
        if (!(state == State.OBJECT_START || state == State.ARRAY_START || state == State.NAME || state == State.INITIAL)) {
            writeSeparator();
        }
        writeBytes(OPEN_BRACE, OPEN_BRACE.length);
        state = State.OBJECT_START;
    }

    public final void endArray() throws HttpException {
        writeBytes(CLOSE_BRACKET, CLOSE_BRACKET.length);
        // ENDED makes the next name or container at this level get a comma.
        state = State.ENDED;
    }

    public final void endObject() throws HttpException {
        writeBytes(CLOSE_BRACE, 1);
        state = State.ENDED;
    }

    public final void close() throws HttpException {
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("JSONStreamWriter", "written: " + sb.toString());
        }
        try {
            // Only out is closed; escapingOut wraps the same stream, so it needs no separate
            // close.
            out.close();
        } catch (IOException e) {
            throw new HttpException("Error while closing output stream.", e);
        }
    }

}
