/*
 * Carries a list of Message objects together with Long unread and total counts. The list is
 * written first with writeTypedList and read back with Message.CREATOR, then the two counts follow
 * through ParcelUtil, so the Parcel constructor must keep writeToParcel's order.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class MessagesHolder implements IDataObject {

	// creator
	public static final Parcelable.Creator CREATOR = new MessagesHolderCreator();

	// members
	private ArrayList messages;
	private Long unreadCount;
	private Long totalCount;

	public MessagesHolder() {
	}

	public MessagesHolder(Parcel p) {
		this.messages = new ArrayList();
		p.readTypedList(this.messages, Message.CREATOR);
		this.unreadCount = (Long) ParcelUtil.readValue(p);
		this.totalCount = (Long) ParcelUtil.readValue(p);
	}

	public final ArrayList getMessages() {
		if (this.messages == null) {
			this.messages = new ArrayList();
		}
		return this.messages;
	}

	public final void setUnreadCount(Long unreadCount) {
		this.unreadCount = unreadCount;
	}

	/**
	 * Stores the given list itself, not a copy; null is allowed since getMessages() swaps it for
	 * an empty list before writing.
	 */
	public final void setMessages(ArrayList messages) {
		this.messages = messages;
	}

	public final Long getTotalCount() {
		return this.totalCount;
	}

	public final void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public int describeContents() {
		return 0;
	};

	public String toString() {
		String res = "";
		if (this.messages != null) {
			// Each message's own text already ends in a newline, so the extra newline here leaves
			// a blank line after every non-empty entry; two messages give two "msgs: " blocks,
			// each followed by an empty line.
			for (Iterator it = this.messages.iterator(); it.hasNext();) {
				res += "msgs: " + ((Message) it.next()).toString() + "\n";
			}
		}
		if (this.unreadCount != null) {
			res += "unreadCount: " + this.unreadCount.toString() + "\n";
		}
		if (this.totalCount != null) {
			res += "totalCount: " + this.totalCount.toString() + "\n";
		}
		return res;
	};

	public void writeToParcel(Parcel p, int arg1) {
		p.writeTypedList(this.getMessages());
		ParcelUtil.writeValue(p, this.unreadCount);
		ParcelUtil.writeValue(p, this.totalCount);
	}

}
