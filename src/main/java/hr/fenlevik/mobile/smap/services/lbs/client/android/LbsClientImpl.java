package hr.fenlevik.mobile.smap.services.lbs.client.android;

import android.util.Log;

import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.fenlevik.mobile.smap.json.JsonStreamReader;
import hr.fenlevik.mobile.smap.json.JsonStreamWriter;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.http.api.HttpException;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.AddrDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.BinDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.CntDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.CntrDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.DelDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GeoLocDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.IndProps;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.OwnDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.PropDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.ShaProps;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.TypeDesc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import static hr.telleza.android.AppConstants.DEBUG_LOGGING;

/**
 * JSON-RPC client for the location service (CALBS). Every key of the result objects is the name
 * of the data class property it fills; keys may come in any order.
 */
public final class LbsClientImpl implements EoiService {

    private static final String TAG = "LBS_JSONRPCClient";

    private HttpConnector transport;

    /**
     * Adds client info to the headers before a call and checks the reply's headers after it.
     */
    private ProtocolHandler protocolHandler;

    private JsonStreamReader reader;

    private JsonStreamWriter writer;

    private Long requestId = 0L;

    /**
     * Headers sent with requests and received with the last response.
     */
    private Hashtable headers = new Hashtable();

    public LbsClientImpl(final HttpConnector transport, final ProtocolHandler protocolHandler) {
        this.transport = transport;
        this.protocolHandler = protocolHandler;
    }

    private synchronized Long nextRequestId() {
        requestId++;
        return requestId - 1;
    }

    /**
     * Remote method getEois: the EOIs changed since the snapshot id (all of them for an unknown
     * one), with params "id" (the snapshot id) and "list" (the filters).
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public final GetEOIsRes getEois(Long id, ArrayList list) throws ServiceException {
        if (DEBUG_LOGGING) Log.d(TAG, "Method 'getEois' invoked.");

        if (protocolHandler != null) {
            protocolHandler.send(this);
        }

        try {
            writer = new JsonStreamWriter(this.transport.openOutput());

            writer.beginObject();
            writer.writeName("jsonrpc");
            writer.writeString("2.0");

            if (null != headers && 0 != headers.size()) {
                writer.writeName("headers");
                writer.beginObject();
                Iterator headerIterator = headers.entrySet().iterator();
                while (headerIterator.hasNext()) {
                    Map.Entry<String, Object> header = (Map.Entry<String, Object>) headerIterator.next();
                    writer.writeName(header.getKey());
                    writer.writeValue(header.getValue());
                }
                writer.endObject();
            }

            writer.writeName("method");
            writer.writeString("getEois");
            writer.writeName("params");
            writer.beginObject();
            writer.writeName("id");
            writer.writeValue(id);
            writer.writeName("list");
            writer.writeValue(list);
            writer.endObject();

            writer.writeName("id");
            writer.writeRaw(nextRequestId().toString());
            writer.endObject();
            writer.close();
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while writing the request.", e);
            throw new ServiceException("Error while writing the request.", e);
        }

        try {
            this.reader = new JsonStreamReader(this.transport.openInput());
            reader.expectObjectStart();
            reader.readExpectedKey("jsonrpc");
            reader.readExpectedKeyValue("2.0");
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing method response begining.", e);
            throw new ServiceException("Error while parsing method response begining.", e);
        }

        try {
            // An error member ends the call with its code and message, as in the other clients.
            if (reader.matchesKey("error")) {
                reader.readExpectedKey("error");
                reader.expectObjectStart();
                reader.readExpectedKey("code");
                String code = reader.readNumberValue();
                reader.readExpectedKey("message");
                String message = null;
                if (!reader.isNull()) {
                    message = reader.readStringValue();
                } else {
                    reader.readNullableValue();
                }
                reader.skipObject();
                reader.readExpectedKey("id");
                if (!reader.isNull()) {
                    reader.readNumberValue();
                }
                reader.skipObject();
                throw new ServiceException(Integer.valueOf(Integer.parseInt(code)), message);
            }

            headers = new Hashtable();
            if (reader.matchesKey("headers")) {
                reader.readExpectedKey("headers");
                reader.expectObjectStart();
                while (!reader.isObjectEnd()) {
                    String key = reader.readKeyName();
                    headers.put(key, reader.readStringValue());
                }
                reader.skipObject();
            }
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response message headers.", e);
            throw new ServiceException("Error while parsing response message headers.", e);
        }

        GetEOIsRes returnValue;
        try {
            reader.readExpectedKey("result");
            returnValue = parseGetEOIsRes();
        } catch (Throwable e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response data.", e);
            throw new ServiceException("Error while parsing response data.", e);
        }

        try {
            reader.readExpectedKey("id");
            reader.readNumberValue();
            reader.close();
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing method response ending.", e);
            throw new ServiceException("Error while parsing method response ending.", e);
        }

        if (protocolHandler != null) {
            protocolHandler.execute(this);
        }
        return returnValue;
    }

    private GetEOIsRes parseGetEOIsRes() throws ServiceException, HttpException {
        GetEOIsRes result = new GetEOIsRes();
        reader.expectObjectStart();
        while (!reader.isObjectEnd()) {
            String key = reader.readKeyName();
            if ("eois".equals(key)) {
                result.setEois(parseList(key));
            } else if ("addrs".equals(key)) {
                result.setAddrs(parseList(key));
            } else if ("geos".equals(key)) {
                result.setGeos(parseList(key));
            } else if ("eoigeo".equals(key)) {
                result.setEoigeo(parseList(key));
            } else if ("cnts".equals(key)) {
                result.setCnts(parseList(key));
            } else if ("cntr".equals(key)) {
                result.setCntr(parseList(key));
            } else if ("owns".equals(key)) {
                result.setOwns(parseList(key));
            } else if ("bins".equals(key)) {
                result.setBins(parseList(key));
            } else if ("types".equals(key)) {
                result.setTypes(parseList(key));
            } else if ("props".equals(key)) {
                result.setProps(parseList(key));
            } else if ("iprops".equals(key)) {
                result.setIprops(parseList(key));
            } else if ("sprops".equals(key)) {
                result.setSprops(parseList(key));
            } else if ("dels".equals(key)) {
                result.setDels(parseList(key));
            } else if ("fullSet".equals(key)) {
                result.setFullSet((Boolean) reader.readValue(Boolean.class));
            } else if ("syncing".equals(key)) {
                result.setSyncing((Boolean) reader.readValue(Boolean.class));
            } else if ("lSnapId".equals(key)) {
                result.setLSnapId((Long) reader.readValue(Long.class));
            } else {
                throw new ServiceException("Unexpected key in GetEOIsRes: " + key);
            }
        }
        reader.skipObject();
        return result;
    }

    /**
     * Reads an array of objects of the kind that the GetEOIsRes list key names.
     */
    private ArrayList parseList(String listKey) throws ServiceException, HttpException {
        ArrayList list = new ArrayList();
        reader.expectArrayStart();
        while (!reader.isArrayEnd()) {
            reader.expectObjectStart();
            Object item;
            if ("eois".equals(listKey)) {
                item = new EOIDesc();
            } else if ("addrs".equals(listKey)) {
                item = new AddrDesc();
            } else if ("geos".equals(listKey)) {
                item = new GeoLocDesc();
            } else if ("eoigeo".equals(listKey)) {
                item = new EOIGeo();
            } else if ("cnts".equals(listKey)) {
                item = new CntDesc();
            } else if ("cntr".equals(listKey)) {
                item = new CntrDesc();
            } else if ("owns".equals(listKey)) {
                item = new OwnDesc();
            } else if ("bins".equals(listKey)) {
                item = new BinDesc();
            } else if ("types".equals(listKey)) {
                item = new TypeDesc();
            } else if ("props".equals(listKey)) {
                item = new PropDesc();
            } else if ("iprops".equals(listKey)) {
                item = new IndProps();
            } else if ("sprops".equals(listKey)) {
                item = new ShaProps();
            } else {
                item = new DelDesc();
            }
            while (!reader.isObjectEnd()) {
                String key = reader.readKeyName();
                if (!parseProperty(item, key)) {
                    throw new ServiceException("Unexpected key in " + listKey + ": " + key);
                }
            }
            reader.skipObject();
            list.add(item);
        }
        reader.expectArrayEnd();
        return list;
    }

    /**
     * Reads the value of one property into item; false when item has no property of that name.
     */
    private boolean parseProperty(Object item, String key) throws HttpException {
        if (item instanceof EOIDesc) {
            EOIDesc d = (EOIDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("type".equals(key)) d.setType(readLong());
            else if ("cnt".equals(key)) d.setCnt(readLong());
            else if ("pin".equals(key)) d.setPin(readLong());
            else if ("dhtml".equals(key)) d.setDhtml(readLong());
            else if ("html".equals(key)) d.setHtml(readLong());
            else if ("owner".equals(key)) d.setOwner(readLong());
            else return false;
        } else if (item instanceof AddrDesc) {
            AddrDesc d = (AddrDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("city".equals(key)) d.setCity(readString());
            else if ("country".equals(key)) d.setCountry(readLong());
            else if ("notes".equals(key)) d.setNotes(readString());
            else if ("number".equals(key)) d.setNumber(readString());
            else if ("post".equals(key)) d.setPost(readString());
            else if ("street".equals(key)) d.setStreet(readString());
            else return false;
        } else if (item instanceof GeoLocDesc) {
            GeoLocDesc d = (GeoLocDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("lat".equals(key)) d.setLat((BigDecimal) reader.readValue(BigDecimal.class));
            else if ("lon".equals(key)) d.setLon((BigDecimal) reader.readValue(BigDecimal.class));
            else return false;
        } else if (item instanceof EOIGeo) {
            EOIGeo d = (EOIGeo) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("eoi".equals(key)) d.setEoi(readLong());
            else if ("geo".equals(key)) d.setGeo(readLong());
            else if ("addr".equals(key)) d.setAddr(readLong());
            else return false;
        } else if (item instanceof CntDesc) {
            CntDesc d = (CntDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("addr".equals(key)) d.setAddr(readLong());
            else if ("eMail".equals(key)) d.setEMail(readString());
            else if ("fax".equals(key)) d.setFax(readString());
            else if ("mobile".equals(key)) d.setMobile(readString());
            else if ("phone".equals(key)) d.setPhone(readString());
            else return false;
        } else if (item instanceof CntrDesc) {
            CntrDesc d = (CntrDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("name".equals(key)) d.setName(readString());
            else if ("isoCode".equals(key)) d.setIsoCode(readString());
            else return false;
        } else if (item instanceof OwnDesc) {
            OwnDesc d = (OwnDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("ownTyp".equals(key)) d.setOwnTyp(readLong());
            else if ("mainCnt".equals(key)) d.setMainCnt(readLong());
            else return false;
        } else if (item instanceof BinDesc) {
            BinDesc d = (BinDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("content".equals(key)) d.setContent(reader.readArray(Byte.class));
            else if ("fName".equals(key)) d.setFName(readString());
            else if ("fType".equals(key)) d.setFType(readString());
            else return false;
        } else if (item instanceof TypeDesc) {
            TypeDesc d = (TypeDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("name".equals(key)) d.setName(readString());
            else if ("detail".equals(key)) d.setDetail(readString());
            else return false;
        } else if (item instanceof PropDesc) {
            PropDesc d = (PropDesc) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("key".equals(key)) d.setKey(readString());
            else if ("value".equals(key)) d.setValue(readString());
            else if ("children".equals(key)) d.setChildren((ArrayList) reader.readArray(Long.class));
            else return false;
        } else if (item instanceof IndProps) {
            IndProps d = (IndProps) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("eoi".equals(key)) d.setEoi(readLong());
            else if ("geo".equals(key)) d.setGeo(readLong());
            else if ("prop".equals(key)) d.setProp(readLong());
            else return false;
        } else if (item instanceof ShaProps) {
            ShaProps d = (ShaProps) item;
            if ("id".equals(key)) d.setId(readLong());
            else if ("eoi".equals(key)) d.setEoi(readLong());
            else if ("prop".equals(key)) d.setProp(readLong());
            else return false;
        } else {
            DelDesc d = (DelDesc) item;
            if ("type".equals(key)) d.setType(readString());
            else if ("ids".equals(key)) d.getIds().addAll((ArrayList) reader.readArray(Long.class));
            else return false;
        }
        return true;
    }

    private Long readLong() throws HttpException {
        return (Long) reader.readValue(Long.class);
    }

    private String readString() throws HttpException {
        return (String) reader.readValue(String.class);
    }

    @Override
    public final Object get(String key) {
        return headers.get(key);
    }

    @Override
    public final void put(String key, Object value) {
        headers.put(key, value);
    }
}
