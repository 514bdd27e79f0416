/*
 * Reads typed values from a Cursor by column name and writes non-null values into ContentValues.
 * Java object serialization carries arbitrary objects and lists to and from BLOB columns. Each
 * getter looks up the column index first and returns a fallback of null, false or 0 when the
 * cursor has no such column, so a missing column reads the same as a stored zero. A value written
 * by putObject or the List putNotNull must be read back by getObjectFromCursor or
 * getListFromCursor.
 */
package reef.android.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.List;

/**
 * DataBase utilities.
 */

public final class DBUtils {
	
	/**
	 * Get value from current cursor cursor with the column name.
	 * 
	 * @param cur
	 *            The cursor to get data.
	 * @param columnName
	 *            The column name specify the data.
	 * @return The target value.
	 */
	
	public static byte[] getBlobFromCursor(Cursor cur, String columnName) {
		// getColumnIndex yields -1 for a column the cursor doesn't have; that case returns null
		// instead of calling getBlob.
		int index = cur.getColumnIndex(columnName);
		return (index == -1) ? null : cur.getBlob(index);
	} // getBlobFromCursor()
	
	
	public static boolean getBooleanFromCursor(Cursor cur, String columnName) {
		int index = cur.getColumnIndex(columnName);
		// Booleans are stored as integers: any non-zero value reads as true and 0 as false.
		return (index == -1) ? false : DataUtils.toBoolean(cur.getInt(index))
			.booleanValue();
	}
	
	
	public static float getFloatFromCursor(Cursor cur, String columnName) {
		int index = cur.getColumnIndex(columnName);
		return (index == -1) ? 0 : cur.getFloat(index);
	}
	
	
	public static int getIntFromCursor(Cursor cur, String columnName) {
		int index = cur.getColumnIndex(columnName);
		return (index == -1) ? 0 : cur.getInt(index);
	}
	
	
	public static List<?> getListFromCursor(Cursor cur, String columnName) {
		byte[] bytes = getBlobFromCursor(cur, columnName);
		
		if (bytes == null) {
			return null;
		} // if
		
		try {
			ObjectInputStream ois = new ObjectInputStream(
				new ByteArrayInputStream(bytes));
			// A stored object that isn't a List throws ClassCastException, which none of these
			// catch blocks handle.
			return (List<?>) ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} // try
		// Reached only after a caught read failure; the trace is printed and the caller gets the
		// same null as for an absent column.
		return null;
	} // getListFromCursor()
	
	
	public static long getLongFromCursor(Cursor cur, String columnName) {
		int index = cur.getColumnIndex(columnName);
		return (index == -1) ? 0 : cur.getLong(index);
	}
	
	
	public static Object getObjectFromCursor(Cursor cur, String columnName) {
		byte[] bytes = getBlobFromCursor(cur, columnName);
		
		if (bytes == null) {
			return null;
		} // if
		
		try {
			ObjectInputStream ois = new ObjectInputStream(
				new ByteArrayInputStream(bytes));
			return ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} // try
		return null;
	}
	
	
	public static String getStringFromCursor(Cursor cur, String columnName) {
		int index = cur.getColumnIndex(columnName);
		return (index == -1) ? null : cur.getString(index);
	}
	
	
	public static void putNotNull(ContentValues cv, String key, Boolean value) {
		if (value != null) {
			// Stores true as 1 and false as 0, so getBooleanFromCursor can read it back with
			// getInt.
			cv.put(key, DataUtils.toInt(value));
		}
	}
	
	
	public static void putNotNull(ContentValues cv, String key, Float value) {
		if (value != null) {
			cv.put(key, value);
		}
	}
	
	
	public static void putNotNull(ContentValues cv, String key, Integer value) {
		if (value != null) {
			cv.put(key, value);
		}
	}
	
	
	/**
	 * Put a list of <code>Object</code> into <code>ContentValues</code>.
	 * 
	 * @param cv
	 *            The <code>ContentValues</code>.
	 * @param key
	 *            The key of the list.
	 * @param value
	 *            The value of the list.
	 */
	
	public static void putNotNull(ContentValues cv, String key, List<?> value) {
		if (value != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				// An element that isn't Serializable makes writeObject throw an IOException
				// subclass, caught below, so the key is then left out of cv.
				oos.writeObject(value);
				oos.flush();
				// The bytes are taken only after flush, so data still buffered in the object
				// stream is included.
				cv.put(key, bos.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			} // try
		} // if
	} // putNotNull()
	
	
	public static void putNotNull(ContentValues cv, String key, Long value) {
		if (value != null) {
			cv.put(key, value);
		}
	}
	
	
	public static void putNotNull(ContentValues cv, String key, String value) {
		if (value != null) {
			cv.put(key, value);
		}
	}
	
	
	/**
	 * Same serialization as the List overload but for any object; Setting writes its value column
	 * through this.
	 */
	public static void putObject(ContentValues cv, String key, Object object) {
		if (object != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(object);
				oos.flush();
				cv.put(key, bos.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			} // try
		} // if
	} // putObject()
	
	
	/**
	 * Forbidden default constructor.
	 */
	
	private DBUtils(){}
} // class DBUtils
