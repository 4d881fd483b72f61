package hr.telleza.android.messages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message as the pager shows it: id, title, content, the time already formatted as text,
 * sender and whether it was still unread when the list was opened.
 */
public final class Message implements Parcelable {

    public static final Parcelable.Creator CREATOR = new MessageCreator();

    private Long messageId;
    private String title;
    private String content;
    private String date;
    private String sender;
    private boolean unread;

    public Message(Long messageId, String title, String content, String date, String sender, boolean unread) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.date = date;
        this.sender = sender;
        this.unread = unread;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The byte only gives it a distinct
     * signature.
     */
    Message(Parcel parcel, byte ignored) {
        this((Long) parcel.readValue(Long.class.getClassLoader()), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readInt() > 0);
    }

    public Long getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getSender() {
        return sender;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(messageId);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(date);
        parcel.writeString(sender);
        parcel.writeInt(unread ? 1 : 0);
    }
}
