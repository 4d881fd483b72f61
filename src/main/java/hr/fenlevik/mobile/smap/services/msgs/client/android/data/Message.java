/*
 * Represents one message: a Long id, title, sender, summary, content, a Calendar time and a list
 * of KeyValue tags. The six single values pass through ParcelUtil and the tags go last as a typed
 * list, so writeToParcel and the Parcel constructor must keep the same seven-step order; a new
 * field has to be inserted at the same spot in both. MessagesHolder carries a typed list of these
 * and rebuilds them through MessageCreator.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

@SuppressWarnings("unused")
public class Message implements IDataObject {

	// creator
	public static final Parcelable.Creator CREATOR = new MessageCreator();

	// members
	private Long messageId;
	private String title;
	private String sender;
	private String summary;
	private String content;
	private Calendar time;
	/**
	 * Raw list; toString casts each element to KeyValue and writeToParcel writes it as a typed
	 * list, so only KeyValue objects belong here.
	 */
	private ArrayList tags;

	public Message() {
	}

	public Message(Parcel p) {
		this.messageId = (Long) ParcelUtil.readValue(p);
		this.title = (String) ParcelUtil.readValue(p);
		this.sender = (String) ParcelUtil.readValue(p);
		this.summary = (String) ParcelUtil.readValue(p);
		this.content = (String) ParcelUtil.readValue(p);
		this.time = (Calendar) ParcelUtil.readValue(p);
		// Starts from a fresh list and fills it with KeyValue.CREATOR; the tags are the last
		// field, so they are read after time.
		this.tags = new ArrayList();
		p.readTypedList(this.tags, KeyValue.CREATOR);
	}

	public final Long getMessageId() {
		return this.messageId;
	}

	public final void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stores the given list itself; null is tolerated because getTags() and writeToParcel replace
	 * it with an empty list.
	 */
	public final void setTags(ArrayList tags) {
		this.tags = tags;
	}

	public final void setTime(Calendar time) {
		this.time = time;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}

	public final String getSender() {
		return this.sender;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public int describeContents() {
		return 0;
	};

	public final Calendar getTime() {
		return this.time;
	}

	public final ArrayList getTags() {
		if (this.tags == null) {
			this.tags = new ArrayList();
		}
		return this.tags;
	}

	public String toString() {
		String res = "";
		if (this.messageId != null) {
			res += "messageId: " + this.messageId.toString() + "\n";
		}
		if (this.title != null) {
			res += "title: " + this.title.toString() + "\n";
		}
		if (this.sender != null) {
			res += "sender: " + this.sender.toString() + "\n";
		}
		if (this.summary != null) {
			res += "summary: " + this.summary.toString() + "\n";
		}
		if (this.content != null) {
			res += "content: " + this.content.toString() + "\n";
		}
		if (this.time != null) {
			res += "time: " + this.time.toString() + "\n";
		}
		if (this.tags != null) {
			for (Iterator it = this.tags.iterator(); it.hasNext();) {
				res += "tags: " + ((KeyValue) it.next()).toString() + "\n";
			}
		}
		return res;
	};

	public void writeToParcel(Parcel p, int arg1) {
		ParcelUtil.writeValue(p, this.messageId);
		ParcelUtil.writeValue(p, this.title);
		ParcelUtil.writeValue(p, this.sender);
		ParcelUtil.writeValue(p, this.summary);
		ParcelUtil.writeValue(p, this.content);
		ParcelUtil.writeValue(p, this.time);
		p.writeTypedList(this.getTags());
	}

}
