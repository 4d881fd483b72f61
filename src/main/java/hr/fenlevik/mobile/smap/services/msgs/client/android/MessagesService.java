/*
 * Calls of the messages service: reading messages or their count by a CriteriaQuery, tagging one
 * or several messages, deleting messages and changing user properties. MessagesServiceClient
 * carries out each one as the JSON-RPC call of the same name.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android;

import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.MessagesHolder;

import java.util.ArrayList;

/**
 * Interface declaration for the messages service.
 */
public interface MessagesService extends SessionData {

    /**
     * The reply holds the matching messages with the unread and total counts.
     */
    public MessagesHolder getMessages(CriteriaQuery query) throws ServiceException;

    public Long getMessageCount(CriteriaQuery query) throws ServiceException;

    public void markMessageAs(Long messageId, ArrayList tags) throws ServiceException;

    public void markMessagesAs(ArrayList messageIds, ArrayList tags) throws ServiceException;

    public void deleteMessages(ArrayList messageIds) throws ServiceException;

    public void changeUserProps(ArrayList addedOrUpdated, ArrayList deleted) throws ServiceException;
}
