// Stand-in for the game framework's key-value storage (com.hlgames.lib.storage.Storage).
// Typed values and arrays are kept in memory and written, serialized, to a private file of the app.
package com.hlgames.lib.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public final class Storage {
	private static HashMap<String, Object> values = new HashMap<>();
	private static File file;
	/** How many times the values were loaded (a start of the app counts one). */
	public static int loads;

	/** Reads the stored values from the app's private file of that name; a missing file gives none. */
	@SuppressWarnings("unchecked")
	public static void load(Context context, String name) {
		file = new File(context.getFilesDir(), name);
		values = new HashMap<>();
		loads++;
		if (!file.exists())
			return;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			values = (HashMap<String, Object>) in.readObject();
		} catch (Exception e) {
			values = new HashMap<>();
		}
	}

	/** Writes every value to the file now. */
	public static void save() {
		if (file == null)
			return;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(values);
		} catch (Exception e) {
			throw new IllegalStateException("cannot save " + file, e);
		}
	}

	private static void set(String key, Serializable value) {
		values.put(key, value);
		save();
	}

	public static void put(String key, int value) { set(key, value); }
	public static void put(String key, short value) { set(key, value); }
	public static void put(String key, long value) { set(key, value); }
	public static void put(String key, byte value) { set(key, value); }
	public static void put(String key, boolean value) { set(key, value); }
	public static void put(String key, Serializable value) { set(key, value); }

	public static boolean hasInt(String key) { return values.get(key) instanceof Integer; }
	public static boolean hasShort(String key) { return values.get(key) instanceof Short; }
	public static boolean hasLong(String key) { return values.get(key) instanceof Long; }
	public static boolean hasByte(String key) { return values.get(key) instanceof Byte; }
	public static boolean hasBoolean(String key) { return values.get(key) instanceof Boolean; }
	public static boolean hasObject(String key) { return values.containsKey(key); }

	public static int getInt(String key) { return (Integer) values.get(key); }
	public static short getShort(String key) { return (Short) values.get(key); }
	public static long getLong(String key) { return (Long) values.get(key); }
	public static byte getByte(String key) { return (Byte) values.get(key); }
	public static boolean getBoolean(String key) { return (Boolean) values.get(key); }
	public static Object getObject(String key) { return values.get(key); }
}
