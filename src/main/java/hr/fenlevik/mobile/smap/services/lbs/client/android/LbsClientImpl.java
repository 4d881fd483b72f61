package hr.fenlevik.mobile.smap.services.lbs.client.android;

import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.json.JsonRpcClient;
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

import java.util.ArrayList;

/**
 * JSON-RPC client for the location service (CALBS). Every key of the result objects is the name
 * of the data class property it fills; keys may come in any order.
 */
public final class LbsClientImpl extends JsonRpcClient implements EoiService {

    /**
     * Wire form of each data class: a JSON object with these keys. A class after a key names the
     * element type of that key's list.
     */
    private static final Object[][] SHAPES = {
        {GetEOIsRes.class, "eois", EOIDesc.class, "addrs", AddrDesc.class, "geos", GeoLocDesc.class, "eoigeo", EOIGeo.class,
            "cnts", CntDesc.class, "cntr", CntrDesc.class, "owns", OwnDesc.class, "bins", BinDesc.class, "types", TypeDesc.class,
            "props", PropDesc.class, "iprops", IndProps.class, "sprops", ShaProps.class, "dels", DelDesc.class,
            "fullSet", "syncing", "lSnapId"},
        {AddrDesc.class, "id", "city", "country", "notes", "number", "post", "street"},
        {BinDesc.class, "id", "content", Byte.class, "fName", "fType"},
        {CntDesc.class, "id", "addr", "eMail", "fax", "mobile", "phone"},
        {CntrDesc.class, "id", "name", "isoCode"},
        {DelDesc.class, "type", "ids", Long.class},
        {EOIDesc.class, "id", "type", "cnt", "pin", "dhtml", "html", "owner"},
        {EOIGeo.class, "id", "eoi", "geo", "addr"},
        {GeoLocDesc.class, "id", "lat", "lon"},
        {IndProps.class, "id", "eoi", "geo", "prop"},
        {OwnDesc.class, "id", "ownTyp", "mainCnt"},
        {PropDesc.class, "id", "key", "value", "children", Long.class},
        {ShaProps.class, "id", "eoi", "prop"},
        {TypeDesc.class, "id", "name", "detail"},
    };

    /**
     * Adds client info to the headers before a call and checks the reply's headers after it.
     */
    private ProtocolHandler protocolHandler;

    public LbsClientImpl(final HttpConnector transport, final ProtocolHandler protocolHandler) {
        super("LBS_JSONRPCClient", SHAPES, null, transport, null);
        this.protocolHandler = protocolHandler;
    }

    /**
     * Remote method getEois: the EOIs changed since the snapshot id (all of them for an unknown
     * one), with params "id" (the snapshot id) and "list" (the filters).
     */
    @Override
    public final GetEOIsRes getEois(Long id, ArrayList list) throws ServiceException {
        if (protocolHandler != null) {
            protocolHandler.send(this);
        }
        GetEOIsRes result = (GetEOIsRes) call("getEois", GetEOIsRes.class, null, new Object[] {"id", id, "list", list});
        if (protocolHandler != null) {
            protocolHandler.execute(this);
        }
        return result;
    }
}
