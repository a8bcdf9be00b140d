/*
 * Resolves a named file from a local folder, downloading it from a URL through FileDownload when
 * it is not yet present. The public getFile checks the local path first and falls back to
 * getNetFile, which downloads the file and then looks it up again. A null result means neither
 * source produced a regular file. getBytes reads a whole file into memory and returns null on
 * failure.
 */
package com.android.zcore.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileManager {
	
	public static String mLocalFilePath = null;

	private static FileManager mFileManager = null;
	
	private FileDownload mFileDownload = null;
	
	public static FileManager instantiate(String sFilePath) {
		// Once an instance exists, a later call's path is ignored and the existing instance is
		// returned.
		if (mFileManager == null) {
			mFileManager = new FileManager(sFilePath);
		}
		
		return mFileManager;
	}
	
	public FileManager(String sFilePath) {
		super();
		mLocalFilePath = sFilePath;
		mFileDownload = new FileDownload(mLocalFilePath);
	}
	
	/**
	 * get data(local or net)
	 * @param sFileUrl(net config)
	 * @param sFileName (file name)
	 * @return
	 */
	public File getFile(String sFileUrl, String sFileName) {
		File pFile = null;
		
		try {
			pFile = getFile(sFileName);
			if (pFile == null) {
				pFile = getNetFile(sFileUrl, sFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return pFile;
	}
	
	public File getNetFile(String sFileUrl, String sFileName) {
		File pFile = null;
		
		try {
			boolean pFlag = mFileDownload.downloadFile(sFileUrl, sFileName);
			if (pFlag) {
				pFile = getFile(sFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return pFile;
	}
	
	public byte[] getBytes(File sFile) {
		byte[] pBytes = null;
		FileInputStream pInputStream = null;
		ByteArrayOutputStream pOutputStream = null;
		
		try {
			pInputStream = new FileInputStream(sFile);
			
			pOutputStream = new ByteArrayOutputStream(1024);
			byte[] pBuffer = new byte[1024];
			int pCount = -1;
			
			while ((pCount = pInputStream.read(pBuffer)) != -1) {
				pOutputStream.write(pBuffer, 0, pCount);
			}
			
			pBytes = pOutputStream.toByteArray();
		} catch (Exception pE) {
			pE.printStackTrace();
		} finally {
			try {
				if (pOutputStream != null) {
					pOutputStream.close();
				}
				
				if (pInputStream != null) {
					pInputStream.close();
				}
			} catch (Exception pE) {
				pE.printStackTrace();
			}
		}
		
		return pBytes;
	}
	
	/**
	 * get local file, or null if it does not exist
	 */
	private File getFile(String sFileName) {
		File pFile = null;
		// The path is joined by plain concatenation, so the folder path needs a trailing
		// separator: "/data/" and "a.png" give "/data/a.png".
		String pFilePath = mLocalFilePath + sFileName;
		pFile = new File(pFilePath);

		// A directory with the same name also counts as absent.
		if (!pFile.exists() || !pFile.isFile()) {
			pFile = null;
		}

		return pFile;
	}
	
}
