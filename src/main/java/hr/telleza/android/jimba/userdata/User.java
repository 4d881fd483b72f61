package hr.telleza.android.jimba.userdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the users table: id, name, photo file name ("default" for the built-in avatar), the
 * token's session id and the locked flag.
 */
public final class User implements Parcelable {

    public static final Parcelable.Creator CREATOR = new UserCreator();

    private int id;
    private String name;
    private String image;
    private String token;
    private boolean locked;

    public User(int id, String name, String image, String token) {
        this(id, name, image, token, false);
    }

    public User(int id, String name, String image, String token, boolean locked) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.token = token;
        this.locked = locked;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The byte only gives it a distinct
     * signature.
     */
    User(Parcel parcel, byte ignored) {
        this(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() > 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeString(token);
        parcel.writeInt(locked ? 1 : 0);
    }
}
