/*
 * Stores and reads string values as UTF-8 files under a hidden folder on external storage, one
 * file per key, named by the key itself. A single lazily created instance is handed out by
 * instantiate. putData overwrites the key's file with the whole value, and getData reads it back,
 * returning an empty string when the key has no file.
 */
package com.android.zcore.cache;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class DataManager {
	
	private static DataManager mDataManager = null;
	/**
	 * Each key's file path is this folder path with the key appended, so the key config maps to
	 * the file config inside this folder.
	 */
	public static final String mLocalDataPath = Environment.getExternalStorageDirectory() + "/.gmecity/";

	public static DataManager instantiate() {
		if (mDataManager == null) {
			mDataManager = new DataManager();
		}

		return mDataManager;
	}

	public void putData(String key, String data) {
		FileOutputStream fos = null;
		OutputStreamWriter oStreamWriter = null;
		BufferedWriter bWriter = null;

		try {
			File folder = new File(mLocalDataPath);

			if (!folder.exists())
				folder.mkdirs();

			String dataPath = mLocalDataPath + key;
			File dataFile = new File(dataPath);

			if (!dataFile.exists())
				dataFile.createNewFile();

			// Opening the stream without append mode truncates any earlier content, so each call
			// replaces the stored value.
			fos = new FileOutputStream(dataFile);
			oStreamWriter = new OutputStreamWriter(fos, "UTF-8");
			bWriter = new BufferedWriter(oStreamWriter);

			bWriter.write(data);
			bWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bWriter != null) bWriter.close();
				if (oStreamWriter != null) oStreamWriter.close();
				if (fos != null) fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getData(String key) {
		BufferedReader reader = null;
		InputStreamReader isReader = null;
		FileInputStream fis = null;
		StringBuffer sBuffer = new StringBuffer();

		try {
			// get file
			File folder = new File(mLocalDataPath);

			if (!folder.exists())
				folder.mkdirs();

			String dataPath = mLocalDataPath + key;
			File dataFile = new File(dataPath);

			if (!dataFile.exists()) {
				return "";
			} else {
				fis = new FileInputStream(dataFile);
				isReader = new InputStreamReader(fis, "UTF-8");
				reader = new BufferedReader(isReader);

				String temp = null;
				// readLine strips line terminators and appending adds none back, so a value
				// written as "a\nb" is read back as "ab"; if an exception occurs, the text read so
				// far is returned.
				while ((temp = reader.readLine()) != null) {
					sBuffer.append(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
				if (isReader != null) isReader.close();
				if (fis != null) fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sBuffer.toString();
	}
	
}
