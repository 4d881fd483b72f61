package hr.fenlevik.mobile.smap.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.services.download.client.android.DownloadClient;
import hr.fenlevik.mobile.smap.services.download.client.android.data.DownloadResult;
import hr.telleza.android.stub.SessionData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WireFormatTest {

    /** Keeps the request the client writes and answers with a fixed response. */
    private static final class Connector implements HttpConnector {
        final ByteArrayOutputStream request = new ByteArrayOutputStream();
        private final String response;

        Connector(String response) {
            this.response = response;
        }

        @Override
        public OutputStream openOutput() {
            return request;
        }

        @Override
        public InputStream openInput() {
            return new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
        }

        String sent() {
            return new String(request.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void downloadWritesTheEnvelopeInItsOrderAndReadsHexBytes() throws Exception {
        Connector connector = new Connector("{\"jsonrpc\":\"2.0\",\"headers\":{\"sessionID\":\"s-2\"},"
                + "\"result\":{\"contentType\":\"image/png\",\"data\":[\"89\",\"ff\",\"7f\",\"a\"]},\"id\":0}");
        DownloadClient client = new DownloadClient(connector);
        client.put("sessionID", "s-1");

        DownloadResult result = client.download("logo");

        assertEquals("{\"jsonrpc\": \"2.0\",\"headers\": {\"sessionID\": \"s-1\"},\"method\": \"download\","
                + "\"params\": {\"id\": \"logo\"},\"id\": 0}", connector.sent());
        assertEquals(Arrays.asList((byte) 0x89, (byte) -1, (byte) 127, (byte) 10), result.getBytes());
    }

    @Test
    public void anErrorEnvelopeBecomesTheExceptionWithItsCode() {
        Connector connector = new Connector("{\"jsonrpc\":\"2.0\",\"error\":{\"code\":100000002,"
                + "\"message\":\"Unknown session\"},\"id\":3}");
        try {
            new DownloadClient(connector).download("logo");
            fail();
        } catch (SessionData.ServiceException e) {
            assertEquals(Integer.valueOf(100000002), e.getCode());
            assertEquals("Unknown session", e.getMessage());
        }
    }

    @Test
    public void valuesGoOutAndComeBackInTheServersForm() throws Exception {
        Calendar when = Calendar.getInstance(TimeZone.getTimeZone("GMT+0100"));
        when.clear();
        when.set(2026, Calendar.MARCH, 5, 14, 30, 15);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonStreamWriter writer = new JsonStreamWriter(out);
        writer.beginObject();
        writer.writeName("amount");
        writer.writeValue(new BigDecimal("1250.50"));
        writer.writeName("rate");
        writer.writeValue(Double.valueOf(7.5345));
        writer.writeName("count");
        writer.writeValue(Long.valueOf(42));
        writer.writeName("valueDate");
        writer.writeValue(when);
        writer.writeName("payee");
        writer.writeValue("Đurđa \"Ćosić\"");
        writer.writeName("description");
        writer.writeValue("Rent\n\tMarch");
        writer.endObject();
        writer.close();

        String json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        assertEquals("{\"amount\": \"1250.50\",\"rate\": \"7.5345\",\"count\": 42,"
                + "\"valueDate\": \"05-03-2026 13:30:15.000 +0000\",\"payee\": \"Đurđa \\\"Ćosić\\\"\","
                + "\"description\": \"Rent\\u000a\\u0009March\"}", json);

        JsonStreamReader reader = new JsonStreamReader(new ByteArrayInputStream(out.toByteArray()));
        reader.expectObjectStart();
        reader.readExpectedKey("amount");
        assertEquals(new BigDecimal("1250.50"), reader.readValue(BigDecimal.class));
        reader.readExpectedKey("rate");
        assertEquals(Double.valueOf(7.5345), reader.readValue(Double.class));
        reader.readExpectedKey("count");
        assertEquals(Long.valueOf(42), reader.readValue(Long.class));
        reader.readExpectedKey("valueDate");
        assertEquals(when.getTimeInMillis(), ((Calendar) reader.readValue(Calendar.class)).getTimeInMillis());
        reader.readExpectedKey("payee");
        assertEquals("Đurđa \"Ćosić\"", reader.readValue(String.class));
        reader.readExpectedKey("description");
        assertEquals("Rent\n\tMarch", reader.readValue(String.class));
    }
}
