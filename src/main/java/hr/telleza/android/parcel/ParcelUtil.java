package hr.telleza.android.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.utils.ByteBlock;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A utility class for storing arrays and a variety of object
 * types on android parcels.
 */
public final class ParcelUtil {
	
	/**
	 * Size field value marking that the real size follows as a separate int.
	 */
	private static final int SIZE_LIMIT = 15 << 20;
	private static final String TAG = "PARCEL_UTIL";
	/**
	 * The format to use for reading and writing stored {@link Calendar} values.
	 */
	private static SimpleDateFormat dateFormat;
	
	/**
	 * @param type the data type to encode for parcel storage as an integer constant.
	 * @param size the size or value to store in the lower 24 bits.
	 * @return the size encoded as a 24 bit int prefixed with an 8 bit type
	 */
	private static int encodeHeader(byte type, int size) {
		// The type goes in the top 8 bits and the value in the low 24. For example, type 2 with
		// size 5 gives 0x02000005, and a short of -1 becomes 0x0AFFFFFF. SIZE_LIMIT (15 << 20 =
		// 0xF00000) fits in the 24-bit field.
		return (type << (8 * 3)) | size & 0xFFFFFF;
	}
	
	/**
	 * @return an object containing all data stored within a parcel
	 */
	@SuppressWarnings("unchecked")
	public static Object readValue(Parcel parcel) {
		// Each value starts with one header int. What follows depends on the type and must be read
		// in exactly the order writeValue wrote it.
		final int header = parcel.readInt();
		Object result = null;
		
		int size = header & 0xFFFFFF;
		
		// size exceeds encoded limit
		if (size == SIZE_LIMIT) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.d(TAG, "Read SIZE_LIMIT Type:" + (header >> (8 * 3)) + " old SIZE:" + size);
			}
			// A size field equal to SIZE_LIMIT is an escape, and the real length is in the next
			// int. The writer uses the escape for any length >= SIZE_LIMIT, so a length of exactly
			// SIZE_LIMIT also goes this way.
			size = parcel.readInt();
			if (AppConstants.DEBUG_LOGGING) {
				Log.d(TAG, "Read SIZE_LIMIT Type:" + (header >> (8 * 3)) + " new SIZE:" + size);
			}
		}
		
		// Types are 0 to 15, so the sign of the shift never matters. Type 0 (null) matches no case
		// and returns null.
		switch (header >> 24) {
			case 1:
				final String classForComponents = parcel.readString();
				Class componentClass = null;
				
				try {
					componentClass = Class.forName(classForComponents);
				} catch (final ClassNotFoundException e) {
					if (AppConstants.DEBUG_LOGGING) {
						Log.w(TAG, e.getMessage(), e);
					}
				}
				
				// The stored name is the array class, such as "[Ljava.lang.String;", so
				// getComponentType gives the element type. The elements follow as nested values.
				final Object[] array = (Object[]) Array.newInstance(componentClass.getComponentType(), size);
				result = array;
				
				for (int index = 0; index < size; index++) {
					array[index] = readValue(parcel);
				}
				break;
			case 2:
				// The size is the UTF-8 byte count, not the char count. It must equal the length
				// that writeByteArray recorded.
				final byte[] chars = new byte[size];
				parcel.readByteArray(chars);
				try {
					result = new String(chars, "UTF-8");
				} catch (final UnsupportedEncodingException e) {
					result = new String(chars);
				}
				break;
			case 3:
				result = parcel.readInt();
				break;
			case 4:
				result = parcel.readLong();
				break;
			case 5:
				result = parcel.readDouble();
				break;
			case 6:
				result = parcel.readFloat();
				break;
			case 7:
				// Booleans, bytes, chars and shorts live entirely in the header's size field, and
				// no data follows.
				result = size == 1;
				break;
			case 8:
				// Masking undoes the sign spread from encodeHeader: a stored 0xFFFFFF reads back
				// as -1.
				result = (byte) (size & 0xFF);
				break;
			case 9:
				result = (char) (size & 0xFFFF);
				break;
			case 10:
				result = (short) (size & 0xFFFF);
				break;
			case 11:
				// Dates keep only the day, in the default time zone. The size 8 written with them
				// is ignored.
				final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				try {
					result = format.parse(parcel.readString());
				} catch (final ParseException e) {
					// an unparseable date is read as null
				}
				break;
			case 12:
				final String classForParcelable = parcel.readString();
				
				if (AppConstants.DEBUG_LOGGING) {
					Log.v(TAG, "PARCELABLE for class: " + classForParcelable);
				}
				
				Class parcelableClass = null;
				
				try {
					parcelableClass = Class.forName(classForParcelable);
				} catch (final ClassNotFoundException e) {
					if (AppConstants.DEBUG_LOGGING) {
						Log.w(TAG, e.getMessage(), e);
					}
				}
				// The named class's loader lets writeParcelable's data be unmarshalled for
				// application classes.
				result = parcel.readParcelable(parcelableClass.getClassLoader());
				break;
			case 13:
				result = parcel.readSerializable();
				break;
			case 14:
				// The length comes from its own int; the header size is always 0 for this type.
				final byte[] bytes = new byte[parcel.readInt()];
				parcel.readByteArray(bytes);
				result = new ByteBlock(bytes, (byte) 0);
				break;
			case 15:
				// The instant comes from the stored offset. The calendar's zone is whatever zone
				// the shared format currently holds. If parsing fails, the calendar keeps the
				// current time.
				result = Calendar.getInstance();
				final Calendar calendar = (Calendar) result;
				try {
					calendar.setTimeZone(getDateFormat().getTimeZone());
					calendar.setTime(getDateFormat().parse(parcel.readString()));
				} catch (final Exception e) {
					// result is the freshly initialized calendar
				}
				break;
		}
		return result;
	}
	
	/**
	 * Created once and shared by all calls, including its time zone, which each Calendar write
	 * changes. Locale.US keeps the text independent of the device locale.
	 */
	private static SimpleDateFormat getDateFormat() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", Locale.US);
		}
		return dateFormat;
	}
	
	/**
	 * Writes some data to a parcel.</br></br> <strong>Do not mix utility calls and the native ones,
	 * only use calles to instances with the same way of storage/strategy. This will not be enforced
	 * in code but will certainly cause problems if not.</strong>
	 * 
	 * @param parcel the parcel to write to
	 * @param value an integer, float, double or boolean primitive, a single character, a tiny byte,
	 *            short integer, date, calendar, array, object reference (serializable or parcelable)
	 */
	public static void writeValue(Parcel parcel, Object value) {
		if (value == null) {
			// Null is a bare type 0 header with nothing after it.
			parcel.writeInt(encodeHeader((byte) 0, 0));
		} else
				// handle arrays
				if (value.getClass().isArray()) {
					// Only arrays of references are supported. A primitive array such as int[]
					// fails this cast.
					final Object[] array = (Object[]) value;
					
					// size exceeds encoded limit
					if (array.length >= SIZE_LIMIT) {
						if (AppConstants.DEBUG_LOGGING) {
							Log.d(TAG, "Write SIZE_LIMIT Type:1 size:" + array.length);
						}
						parcel.writeInt(encodeHeader((byte) 1, SIZE_LIMIT));
						parcel.writeInt(array.length);
					} else {
						parcel.writeInt(encodeHeader((byte) 1, array.length));
					}
					
					parcel.writeString(value.getClass().getName());
					
					for (int index = 0; index < array.length; index++) {
						writeValue(parcel, array[index]);
					}
				} else if (value instanceof String) {
					byte[] bytes = null;
					
					try {
						// Lengths are UTF-8 bytes, so a two-byte character counts as 2.
						bytes = ((String) value).getBytes("UTF-8");
					} catch (final UnsupportedEncodingException e) {
						bytes = ((String) value).getBytes();
					}
					// size exceeds encoded limit
					if (bytes.length >= SIZE_LIMIT) {
						if (AppConstants.DEBUG_LOGGING) {
							Log.d(TAG, "Write SIZE_LIMIT Type:2 size:" + bytes.length);
						}
						parcel.writeInt(encodeHeader((byte) 2, SIZE_LIMIT));
						parcel.writeInt(bytes.length);
					} else {
						parcel.writeInt(encodeHeader((byte) 2, bytes.length));
					}
					parcel.writeByteArray(bytes);
				} else if (value instanceof Integer) {
					parcel.writeInt(encodeHeader((byte) 3, 4));
					parcel.writeInt((Integer) value);
				} else if (value instanceof Long) {
					parcel.writeInt(encodeHeader((byte) 4, 8));
					parcel.writeLong((Long) value);
				} else if (value instanceof Double) {
					parcel.writeInt(encodeHeader((byte) 5, 8));
					parcel.writeDouble((Double) value);
				} else if (value instanceof Float) {
					parcel.writeInt(encodeHeader((byte) 6, 4));
					parcel.writeFloat((Float) value);
				} else if (value instanceof Boolean) {
					parcel.writeInt(encodeHeader((byte) 7, (Boolean) value ? 1 : 0));
				} else if (value instanceof Byte) {
					parcel.writeInt(encodeHeader((byte) 8, (Byte) value));
				} else if (value instanceof Character) {
					parcel.writeInt(encodeHeader((byte) 9, (Character) value));
				} else if (value instanceof Short) {
					parcel.writeInt(encodeHeader((byte) 10, (Short) value));
				} else if (value instanceof Date) {
					final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					parcel.writeInt(encodeHeader((byte) 11, 8));
					parcel.writeString(format.format((Date) value));
				} else if (value instanceof Calendar) {
					parcel.writeInt(encodeHeader((byte) 15, 0));
					// The text carries the calendar's own offset (pattern Z), so the reader
					// restores the same instant.
					getDateFormat().setTimeZone(((Calendar) value).getTimeZone());
					parcel.writeString(getDateFormat().format(((Calendar) value).getTime()));
				} else if (value instanceof Parcelable) {
					// Parcelable is tested before Serializable, so an object that is both goes as
					// a Parcelable. Any type matching no branch writes nothing, not even a header.
					parcel.writeInt(encodeHeader((byte) 12, 0));
					parcel.writeString(value.getClass().getName());
					parcel.writeParcelable((Parcelable) value, 0);
				} else if (value instanceof Serializable) {
					// Boxed numbers, String and Date are Serializable too. They never reach this
					// branch because they are matched earlier.
					parcel.writeInt(encodeHeader((byte) 13, 0));
					parcel.writeSerializable((Serializable) value);
				} else if (value instanceof ByteBlock) {
					// A ByteBlock reaches this branch only if it is neither Parcelable nor
					// Serializable.
					parcel.writeInt(encodeHeader((byte) 14, 0));
					parcel.writeInt(((ByteBlock) value).getLength());
					parcel.writeByteArray(((ByteBlock) value).getData());
				}
	}
}
