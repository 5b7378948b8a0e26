/*
 * A worker thread that downloads one URL into a folder on external storage and reports each stage
 * to the BidDetails parent's activityHandler, using the AndroidFileDownloader message codes. run
 * posts MESSAGE_CONNECTING_STARTED and opens the connection. It takes the file name from the URL's
 * last path segment and makes sure the PTC folders exist. It then copies the stream in chunks of
 * up to 4096 bytes, posting the kilobytes written after each chunk. An interrupt stops the copy
 * and deletes the partial file; otherwise MESSAGE_DOWNLOAD_COMPLETE is posted. Exceptions are
 * reported as MESSAGE_ENCOUNTERED_ERROR with the text "error".
 */
package com.download;

import android.os.Environment;
import android.os.Message;

import com.tormenix.BidDetails;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderThread extends Thread 
{
	/**
	 * Size of each read and of the output stream's buffer.
	 */
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	private BidDetails parentActivity;
	
	
	/**
	 * Stays empty when the constructor gets a null location; new URL then throws
	 * MalformedURLException, which is reported as an error.
	 */
	private String downloadUrl = "";
	private String type = "";
	
	
	/**
	 * file_type chooses the target folder, and only "energy" and "obligation" lead to a file being
	 * written.
	 */
	public DownloaderThread(BidDetails parent, String downloadLocation,String file_type) 
	{
		// remember the parent
		if (downloadLocation != null)
		{
			this.downloadUrl = downloadLocation;
		}
		this.parentActivity = parent;
		
		this.type = file_type;
	}
	
	@Override
	public void run() 
	{
		// send mesg that connecting is taking place
		
		Message connectingMsg = Message.obtain(parentActivity.activityHandler, AndroidFileDownloader.MESSAGE_CONNECTING_STARTED, 0, 0, downloadUrl);
		parentActivity.activityHandler.sendMessage(connectingMsg);
		
		try 
		{
			URL url = new URL(downloadUrl);
			
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			
			// determine the download size
			int maxDownloadSize = conn.getContentLength();	
			
			// output file name is the last path segment of the URL
			String realOutputFilename = null;
			String outputFileNameHint = url.toString();
			int namePos = outputFileNameHint.lastIndexOf('/');
			if (namePos >= 0)
			{
				realOutputFilename = outputFileNameHint.substring(namePos+1);
			}
			else
			{
				realOutputFilename = "file.bin";
			}
			
			if ( realOutputFilename.equals("")) realOutputFilename = "file.bin";
			
			// Integer division truncates, so 10,000 bytes gives 9 KB, and an unknown length of -1
			// gives 0.
			int maxDownloadSizeKb = maxDownloadSize / 1024;
			
			// A buffer for storing data from the server
			byte[] downloadData = new byte[DOWNLOAD_BUFFER_SIZE];
			
			// number of bytes read in the current chunk
			int nextByteRead = 0;
			
			// Open a stream from the URL
			InputStream in = new BufferedInputStream(conn.getInputStream());
			
			File f = null;
			// Any other type leaves f null, and new FileOutputStream(null) then throws
			// NullPointerException, which is caught and reported as an error.
			if(type.equals("energy")){
			f = new File(Environment.getExternalStorageDirectory() + "/PTC/Energy_File/"+realOutputFilename);
			}
			if(type.equals("obligation")){
				f = new File(Environment.getExternalStorageDirectory() + "/PTC/Obligation_File/"+realOutputFilename);
				
				}
			File ptcDir = new File(Environment.getExternalStorageDirectory() + "/PTC/");	
			File energy = new File(Environment.getExternalStorageDirectory() + "/PTC/Energy_File/");
			File obligation = new File(Environment.getExternalStorageDirectory() + "/PTC/Obligation_File/");
			
			// mkdir creates a single level, so the PTC folder is made before its two subfolders.
			// The output file is opened only after this, because a missing folder would make
			// FileOutputStream throw FileNotFoundException.
			if (!ptcDir.exists()) 
			{
				ptcDir.mkdir();			
			}

			if (!energy.exists()) 
			{
				energy.mkdir();			
			}

			if (!obligation.exists()) 
			{
				obligation.mkdir();			
			}
			
			FileOutputStream outFileStream = new FileOutputStream(f);
			BufferedOutputStream outputFile = new BufferedOutputStream(outFileStream, DOWNLOAD_BUFFER_SIZE);
			
			int totalBytesRead = 0;
			// isInterrupted is checked before each read, so a cancel stops the copy at a chunk
			// boundary; read returns -1 at the end of the stream.
			while (!isInterrupted() && (nextByteRead = in.read(downloadData, 0, downloadData.length)) >= 0) 
			{
				outputFile.write(downloadData, 0, nextByteRead);
				totalBytesRead += nextByteRead;
				
				// report progress in KB
				int progressUpdate = totalBytesRead / 1024;
				// Progress is the whole KB written so far: after reads totalling 12288 bytes,
				// 12288 / 1024 = 12 is sent as arg1.
				Message updateProgressMsg = Message.obtain(parentActivity.activityHandler, AndroidFileDownloader.MESSAGE_UPDATE_PROGRESS_BAR, progressUpdate, 0);
				parentActivity.activityHandler.sendMessage(updateProgressMsg);
			}
			
			// The streams are closed before the interrupt check so the file is no longer held open
			// when it is deleted.
			outputFile.close();
			outFileStream.close();
			in.close();
						
			// isInterrupted does not clear the flag, so a cancel from inside the loop is still
			// seen here, and no completion message is sent.
			if (isInterrupted())
			{
				// the download was canceled, so let's delete the partially downloaded file
				f.delete();
			}
			else
			{
				Message completeMsg = Message.obtain(parentActivity.activityHandler, AndroidFileDownloader.MESSAGE_DOWNLOAD_COMPLETE);
				parentActivity.activityHandler.sendMessage(completeMsg);		
			}			
		}
		catch (MalformedURLException e) 
		{
			// Every failure sends the same fixed text, which the handler shows as a toast after
			// dismissing any open dialog.
			Message errorMsg = Message.obtain(parentActivity.activityHandler, AndroidFileDownloader.MESSAGE_ENCOUNTERED_ERROR, 0, 0, "error");
			parentActivity.activityHandler.sendMessage(errorMsg);			
		}
		catch (FileNotFoundException e) 
		{
			Message errorMsg = Message.obtain(parentActivity.activityHandler, AndroidFileDownloader.MESSAGE_ENCOUNTERED_ERROR, 0, 0, "error");
			parentActivity.activityHandler.sendMessage(errorMsg);			
		}
		catch (Exception e) 
		{
			Message errorMsg = Message.obtain(parentActivity.activityHandler, AndroidFileDownloader.MESSAGE_ENCOUNTERED_ERROR, 0, 0, "error");
			parentActivity.activityHandler.sendMessage(errorMsg);			
		}	
	}
}
