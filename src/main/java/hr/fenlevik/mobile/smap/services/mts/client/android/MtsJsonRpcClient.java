package hr.fenlevik.mobile.smap.services.mts.client.android;

import android.content.Context;

import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.json.JsonRpcClient;
import hr.fenlevik.mobile.smap.services.mts.client.android.data.TokenDataItem;

import java.util.ArrayList;

/**
 * JSON-RPC client for the token service (MTS). The caller puts the request headers; the headers
 * of the last reply (the challenge among them) are read back with get.
 */
public final class MtsJsonRpcClient extends JsonRpcClient {

    /**
     * Wire form of the token data items check2 returns: a type tag and the value's bytes.
     */
    private static final Object[][] SHAPES = {
        {TokenDataItem.class, "type", "value", Byte.class},
    };

    public MtsJsonRpcClient(final Context context, final HttpConnector transport) {
        super("MTS_JSONRPCClient", SHAPES, context, transport, null);
    }

    /**
     * check1: the encrypted activation payload.
     */
    public final ArrayList checkToken() throws ServiceException {
        return (ArrayList) call("check1", ArrayList.class, Byte.class, new Object[0]);
    }

    /**
     * check1a: the encrypted activation payload for the given PINs.
     */
    public final ArrayList checkCredentials(String pin, String mPin) throws ServiceException {
        return (ArrayList) call("check1a", ArrayList.class, Byte.class, new Object[] {"pin", pin, "mPin", mPin});
    }

    /**
     * check2: sends the client's answer to check1 and returns the token data items.
     */
    public final ArrayList checkClientData(ArrayList data) throws ServiceException {
        return (ArrayList) call("check2", ArrayList.class, TokenDataItem.class, new Object[] {"data", data});
    }

    public final void activateToken() throws ServiceException {
        call("activateToken", null, null, new Object[0]);
    }

    public final void getChallenge() throws ServiceException {
        call("getChallenge", null, null, new Object[0]);
    }

    public final void preparePinChange() throws ServiceException {
        call("preparePinChange", null, null, new Object[0]);
    }
}
