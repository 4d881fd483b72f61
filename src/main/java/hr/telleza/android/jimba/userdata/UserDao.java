/*
 * Stores users in the SQLite table "users" inside jimbaDb.db and maps its rows to User objects.
 * open() must run before any other method, because it is what creates the helper and the writable
 * database held in the fields. close() releases both of them. Each read builds a User from the
 * five columns in table order: _id, username, img, tokenId, isLocked. Inserts set isLocked to 0,
 * and the two update methods change one column of the row whose _id matches. The nested helper
 * creates the table when the database file is first made.
 */
package hr.telleza.android.jimba.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class UserDao {

    /**
     * The order here fixes the cursor indexes 0 to 4 that getAllUsers reads, so reordering these
     * names would swap the User constructor arguments.
     */
    private static final String[] COLUMNS = new String[]{
            "_id",
            "username",
            "img",
            "tokenId",
            "isLocked"
    };

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    public void close() {
        database.close();
        dbHelper.close();
    }

    public void deleteUser(int userId) {
        database.delete("users", "_id = " + userId, null);
    }

    /**
     * Returns null, not an empty list, when the table has no rows, so callers must check for null.
     */
    public List<User> getAllUsers() {
        List<User> users = null;

        final Cursor cursor = database.query("users", COLUMNS, null, null, null, null, null);

        if (cursor.getCount() > 0) {
            users = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // isLocked is stored as an integer, and any value above 0 becomes true.
                final User user = new User(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4) > 0);
                users.add(user);
            }
        }

        cursor.close();

        return users;
    }

    public User getUser(int userId) {
        final User user;
        // Passing null columns selects every column in table order, so the indexes below depend on
        // the CREATE TABLE order matching COLUMNS.
        final Cursor cursor = database.query("users", null, "_id=?", new String[]{String.valueOf(userId)}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            user = new User(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4) > 0);
        } else {
            user = null;
        }
        cursor.close();

        return user;
    }

    public void insertUser(String username, String img, String tokenId) {
        final ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("img", img);
        values.put("tokenId", tokenId);
        // New users always start unlocked, stored as 0.
        values.put("isLocked", 0);

        database.insert("users", null, values);
    }

    /**
     * Returns this so a caller can chain new UserDao(context).open(), and each call replaces the
     * previous helper and database.
     */
    public UserDao open() {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();

        return this;
    }

    public void updateImage(int userId, String img) {
        final ContentValues values = new ContentValues();
        values.put("img", img);

        database.update("users", values, "_id=?", new String[]{String.valueOf(userId)});
    }

    public void updateUsername(int userId, String username) {
        final ContentValues values = new ContentValues();
        values.put("username", username);

        database.update("users", values, "_id=?", new String[]{String.valueOf(userId)});
    }

    /**
     * Schema version 1. onCreate runs only when the database file does not yet exist, and
     * onUpgrade leaves existing tables as they are.
     */
    public final class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(final Context context) {
            super(context, "jimbaDb.db", null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, img TEXT, tokenId TEXT, isLocked INTEGER);");
        }

        @Override
        public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int i, final int i2) {
        }

    }
}
