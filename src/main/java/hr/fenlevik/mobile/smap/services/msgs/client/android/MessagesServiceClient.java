package hr.fenlevik.mobile.smap.services.msgs.client.android;

import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.json.JsonRpcClient;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaFilter;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaOrder;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.Message;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.MessagesHolder;

import java.util.ArrayList;

/**
 * JSON-RPC client for the messages service. Every method goes through invoke: the protocol
 * handler adds its headers (client info, session id), the request is written as jsonrpc, headers,
 * method, params, id, and the result is read into the type the method returns.
 */
public final class MessagesServiceClient extends JsonRpcClient implements MessagesService {

    /**
     * Wire form of each data class: a JSON object with these keys, written in this order. A class
     * after a key names the element type of that key's list.
     */
    private static final Object[][] SHAPES = {
        {CriteriaFilter.class, "name", "type", "values", String.class},
        {CriteriaOrder.class, "type", "value"},
        {CriteriaQuery.class, "filters", CriteriaFilter.class, "order", "offset", "limit"},
        {KeyValue.class, "key", "value"},
        {Message.class, "messageId", "title", "sender", "summary", "content", "time", "tags", KeyValue.class},
        {MessagesHolder.class, "messages", Message.class, "unreadCount", "totalCount"},
    };

    public MessagesServiceClient(final HttpConnector transport, final ProtocolHandler handler) {
        super("Msgs_JSONRPCClient", SHAPES, null, transport, handler);
    }

    public final MessagesHolder getMessages(CriteriaQuery query) throws ServiceException {
        return (MessagesHolder) invoke("getMessages", null, MessagesHolder.class, null, "query", query);
    }

    public final Long getMessageCount(CriteriaQuery query) throws ServiceException {
        return (Long) invoke("getMessageCount", null, Long.class, null, "query", query);
    }

    public final void markMessageAs(Long messageId, ArrayList tags) throws ServiceException {
        invoke("markMessageAs", null, null, null, "messageId", messageId, "tags", tags);
    }

    public final void markMessagesAs(ArrayList messageIds, ArrayList tags) throws ServiceException {
        invoke("markMessagesAs", null, null, null, "messageIds", messageIds, "tags", tags);
    }

    public final void deleteMessages(ArrayList messageIds) throws ServiceException {
        invoke("deleteMessages", null, null, null, "messageIds", messageIds);
    }

    public final void changeUserProps(ArrayList addedOrUpdated, ArrayList deleted) throws ServiceException {
        invoke("changeUserProps", null, null, null, "addedOrUpdated", addedOrUpdated, "deleted", deleted);
    }
}
