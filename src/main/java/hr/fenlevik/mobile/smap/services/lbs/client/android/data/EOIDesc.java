/*
 * Holds seven nullable Long values for one record and carries them across an Android Parcel. The
 * Parcel constructor reads the fields in the same fixed order that writeToParcel writes them: id,
 * type, cnt, pin, dhtml, html, owner. The two must therefore change together. Callers fill an
 * instance either through the seven-argument constructor or through the setters, and toString
 * gives one line per non-null field.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class EOIDesc implements IDataObject {

    public EOIDesc() {
    }

    private Long id;
    private Long type;
    private Long cnt;
    private Long pin;
    private Long dhtml;
    private Long html;
    private Long owner;

    /**
     * Android's Parcelable convention looks up this public static CREATOR field by name when
     * rebuilding instances, for example when GetEOIsRes reads its eois list with readTypedList.
     */
    public static final Parcelable.Creator CREATOR = new EOIDescCreator();

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Long getType() {
        return type;
    }

    public final void setType(Long type) {
        this.type = type;
    }

    public final Long getCnt() {
        return cnt;
    }

    public final void setCnt(Long cnt) {
        this.cnt = cnt;
    }

    public final Long getPin() {
        return pin;
    }

    public final void setPin(Long pin) {
        this.pin = pin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Long getDhtml() {
        return dhtml;
    }

    public final void setDhtml(Long dhtml) {
        this.dhtml = dhtml;
    }

    public final Long getHtml() {
        return html;
    }

    public final void setHtml(Long html) {
        this.html = html;
    }

    public final Long getOwner() {
        return owner;
    }

    public final void setOwner(Long owner) {
        this.owner = owner;
    }


    /**
     * Prints one "name: value" line per non-null field in declaration order and skips nulls. With
     * id=5, owner=7 and the rest null, the result is "id: 5\nowner: 7\n", and an all-null instance
     * gives an empty string.
     */
    @Override
    public String toString() {
        String str = "";
        if (id != null) {
            str = str + "id" + ": " + id.toString() + "\n";
        }
        if (type != null) {
            str = str + "type" + ": " + type.toString() + "\n";
        }
        if (cnt != null) {
            str = str + "cnt" + ": " + cnt.toString() + "\n";
        }
        if (pin != null) {
            str = str + "pin" + ": " + pin.toString() + "\n";
        }
        if (dhtml != null) {
            str = str + "dhtml" + ": " + dhtml.toString() + "\n";
        }
        if (html != null) {
            str = str + "html" + ": " + html.toString() + "\n";
        }
        if (owner != null) {
            str = str + "owner" + ": " + owner.toString() + "\n";
        }
        return str;
    }

    /**
     * Reads seven values in write order and casts each to Long, so a value of another type at that
     * position throws ClassCastException.
     */
    public EOIDesc(Parcel value) {
        super();
        this.id = (Long) ParcelUtil.readValue(value);
        this.type = (Long) ParcelUtil.readValue(value);
        this.cnt = (Long) ParcelUtil.readValue(value);
        this.pin = (Long) ParcelUtil.readValue(value);
        this.dhtml = (Long) ParcelUtil.readValue(value);
        this.html = (Long) ParcelUtil.readValue(value);
        this.owner = (Long) ParcelUtil.readValue(value);
    }

    public EOIDesc(Long id, Long type, Long cnt, Long pin, Long dhtml, Long html, Long owner) {
        super();
        this.id = id;
        this.type = type;
        this.cnt = cnt;
        this.pin = pin;
        this.dhtml = dhtml;
        this.html = html;
        this.owner = owner;
    }

    /**
     * The order of these writes is the wire format, so any field added here needs a matching read
     * at the same position in the Parcel constructor, or every later field is read into the wrong
     * place.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtil.writeValue(out, this.id);
        ParcelUtil.writeValue(out, this.type);
        ParcelUtil.writeValue(out, this.cnt);
        ParcelUtil.writeValue(out, this.pin);
        ParcelUtil.writeValue(out, this.dhtml);
        ParcelUtil.writeValue(out, this.html);
        ParcelUtil.writeValue(out, this.owner);
    }

}
