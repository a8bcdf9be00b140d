/*
 * Downloads a URL's content into a file under the folder given at construction, making up to three
 * attempts. downloadFile returns false for a null or empty URL and turns any exception into false.
 * writeTimes opens a fresh stream for each attempt and stops at the first successful write.
 * writeImage copies the stream into the file and closes both streams.
 */
package com.android.zcore.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class FileDownload {
	
	private String mLocalPath = null;
	
	public FileDownload(String mLocalPath) {
		super();
		this.mLocalPath = mLocalPath;
	}
	
	public boolean downloadFile(String sFileUrl, String sFileName) {
		boolean flag = false;
		
		try {
			if (sFileUrl == null || "".equals(sFileUrl)) {
				return false;
			}
			
			flag = writeTimes(3, sFileUrl, sFileName);
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private boolean writeTimes(int sTimes, String sFileUrl, String sFileName) throws Exception {
		boolean pFlag = false; 
		
		// Only a false return from writeImage starts another attempt; an exception from building
		// the URL or opening the stream leaves the loop and is caught in downloadFile, which then
		// returns false.
		for (int i = 0; i < sTimes; i++) {
			URL pURL = new URL(sFileUrl);
			InputStream pInputStream = pURL.openStream();
			pFlag = writeImage(pInputStream, sFileName);
			
			if (pFlag) {
				break;
			}
		}
		
		return pFlag;
	}
	
	/**
	 * write input stream data into file
	 */
	private boolean writeImage(InputStream sInputStream, String sFileName) { 
		boolean pFlag = false;
		
		FileOutputStream pFileOutputStream = null;
		File pFileImage = null;
		
		try {  
			File pTmpFolder = new File(mLocalPath);
			
			if (!pTmpFolder.exists()) { 
				boolean pFolderFlag = pTmpFolder.mkdirs();
				
				if (!pFolderFlag) {  
					return pFlag;  
				}
			}
			
			pFileImage = new File(pTmpFolder, sFileName);			
			if (!pFileImage.exists()) {  
				pFileImage.createNewFile();  
			}
			
			pFileOutputStream = new FileOutputStream(pFileImage);
			
			byte[] pBytes = new byte[1024];
			int pReadInt = -1;
			
			while ((pReadInt = sInputStream.read(pBytes)) != -1) {  
				pFileOutputStream.write(pBytes, 0, pReadInt);  
			}
			
			pFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
			
			// A failed copy deletes the partly written file, so a later local lookup does not find
			// a truncated file.
			if (pFileImage != null) {  
				try {  
					pFileImage.delete();  
				} catch (Exception pE) {  
					pE.printStackTrace();  
				}  
			}  
		} finally {  
			try {  
				if (pFileOutputStream != null) {
					pFileOutputStream.close();
				}
				
				if (sInputStream != null) {
					sInputStream.close();
				}
			} catch (Exception pE) {  
				pE.printStackTrace();  
			}  
		}
		
		return pFlag;
	}
	
}
