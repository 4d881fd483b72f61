/*
 * Straightens a decoded Bitmap according to the EXIF orientation of the image behind a content
 * Uri. rotateBitmap first turns the Uri into a file path through the MediaStore. On KitKat and
 * later it uses the document id and falls back to a direct DATA query. It then reads the
 * orientation tag by reflection and builds a matching Matrix. When a transform applies, the bitmap
 * is redrawn and the input is recycled; otherwise the input is returned unchanged.
 */
package hr.telleza.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BitmapOrientation
{
    // ExifInterface is accessed through reflection
    private static int readExifOrientation(String picturePath)
    {
        // The value stays ORIENTATION_NORMAL below API level Eclair or when any of the caught
        // reflection failures occurs, and callers then get no transform.
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR)
            {
                Class<?> exifClass = Class.forName("android.media.ExifInterface");
                Object exif = exifClass.getConstructor(String.class).newInstance(picturePath);
                Method getAttributeInt = exifClass.getMethod("getAttributeInt", String.class, int.class);
                String tagOrientation = (String) exifClass.getField("TAG_ORIENTATION").get(null);

                // The same NORMAL value is the default returned when the file has no orientation
                // tag.
                orientation = (Integer) getAttributeInt.invoke(exif, tagOrientation, ExifInterface.ORIENTATION_NORMAL);
            } else {
                orientation = ExifInterface.ORIENTATION_NORMAL;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return(orientation);
    }

    public static Bitmap rotateBitmap(Context context, Uri intentData, Bitmap bitmap)
    {
        Bitmap orientedBitmap = bitmap;

        String picturePath = null;
        // On KitKat and later the Uri may be a document Uri, so the id-based lookup is tried
        // first, and it calls getDataPath itself when it fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) picturePath = getDataPathFromDocument(context, intentData); else picturePath = getDataPath(context, intentData);

        int orientation = readExifOrientation(picturePath);

        Matrix matrix = null;

        // Each flip or transpose case is a rotation followed by a horizontal mirror through
        // postScale, so the mirror acts on the already rotated image.
        switch(orientation)
        {
            case ExifInterface.ORIENTATION_NORMAL:
                return(bitmap);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix = new Matrix();
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix = new Matrix();
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix = new Matrix();
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix = new Matrix();
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix = new Matrix();
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix = new Matrix();
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix = new Matrix();
                matrix.setRotate(-90);
                break;
            // Orientation values outside the eight handled cases leave the bitmap as it is.
            default:
                return(bitmap);
        }

        // If memory runs out, the original bitmap, not yet recycled, is returned instead.
        try {
            // Filtering is turned on for smoother output. The original is recycled only after the
            // new bitmap exists, so the caller must not reuse the bitmap it passed in when a
            // rotated one comes back.
            orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
        } catch (OutOfMemoryError omr) { orientedBitmap = bitmap; omr.printStackTrace(); }

        return(orientedBitmap);
    }

    private static String getDataPath(Context context, Uri uri)
    {
        String[] projection = { MediaStore.Images.Media.DATA };
        String picturePath = null;

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A null cursor yields a null path.
        if (cursor == null) return(picturePath);

        try {
            // Only the first row is read, and a missing DATA column also leaves the path null.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
            }
        } finally {
            cursor.close();
        }

        return(picturePath);
    }

    @TargetApi(19)
    private static String getDataPathFromDocument(Context context, Uri uri)
    {
        String picturePath = null;

        // Any exception falls back to querying the Uri itself with getDataPath. This includes a
        // Uri that is not a document Uri, for which getDocumentId throws, and a null cursor.
        try {
            // Media document ids have the form type, colon, number, so "image:42" gives the _ID
            // "42", while an id without a colon throws and lands in the fallback.
            String wholeID = DocumentsContract.getDocumentId(uri);

            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];

            String[] column = { MediaStore.Images.Media.DATA };
            String selection = MediaStore.Images.Media._ID + "=?";

            // Looks the _ID up in the external images table and asks only for its DATA path.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, selection, new String[]{ id }, null);
            try {
                int columnIndex = cursor.getColumnIndex(column[0]);

                // No matching row gives an empty path rather than null.
                if (cursor.moveToFirst()) picturePath = cursor.getString(columnIndex); else picturePath = "";
            } finally {
                cursor.close();
            }
        } catch (Exception e) { picturePath = getDataPath(context, uri); }

        return(picturePath);
    }
}
