/*
 * Stores the search history as one Java-serialized object in a fixed file on external storage.
 * writeSearchHistory replaces the whole file, and readSearchHistory gives the object back, or null
 * when the file is missing, empty or unreadable. The paths are computed once, when the class
 * loads.
 */
package com.norvania.coolplay.install;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class SearchHistoryStore {

	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String searchHistoryPath = externalStoragePath + "/cooplay/search/search_history.dat";
	

	/**
	 * Creates missing parent folders and an empty file; a failure to create the file is ignored,
	 * so the returned File may not exist.
	 */
	public static File ensureFile(String path) throws IOException {
		File file = new File(path);

		File parent = file.getParentFile();
		if (!parent.exists()) parent.mkdirs();

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				;
			}
		}

		return file;
	}



	public static Object readSearchHistory() {
		Object object = null;
		File file = new File(searchHistoryPath);
		if (!file.exists()) return null;

		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			// An empty file, as ensureFile can leave, makes the ObjectInputStream constructor
			// throw an IOException, so the result is null.
			fis = new FileInputStream(file);
			// Any class other than ArrayList in the stream throws InvalidClassException, which the
			// IOException handler turns into a null result; writeSearchHistory accepts any object,
			// but only an ArrayList reads back.
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// only the list of keywords that writeSearchHistory stores (its strings need no class)
					if (!ArrayList.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "not a search history");
					}
					return super.resolveClass(desc);
				}
			};

			object = ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return object;
	}

	public static void writeSearchHistory(Object object) {
		if (object == null) {
			return;
		}
		File file = null;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			file = ensureFile(searchHistoryPath);

			if (file.exists()) {
				// The old file is deleted first and the output stream recreates it, so the history
				// is fully replaced.
				file.delete();  
			}

			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write removes the partial file, so a later read finds no file.
			file.delete();  
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (oos  != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
