/*
 * An Activity whose Handler turns messages from a background download into UI feedback. It shows a
 * spinner dialog while connecting, a horizontal progress dialog during the transfer, and a toast
 * on completion, cancellation or error. A worker posts the message codes below, with the URL in
 * obj, the total size in arg1, or the current progress in arg1. Each phase change replaces the
 * single progressDialog field after dismissing the previous dialog. Cancelling a dialog sends
 * MESSAGE_DOWNLOAD_CANCELED back to the same handler, which interrupts downloaderThread if one is
 * stored. DownloaderThread posts these same codes.
 */
package com.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tormenix.R;

public class AndroidFileDownloader extends Activity 
{
	public static final int MESSAGE_DOWNLOAD_STARTED 	 = 1000; // called from non UI thread to populate downloading file info		
	public static final int MESSAGE_DOWNLOAD_COMPLETE 	 = 1001;	
	public static final int MESSAGE_UPDATE_PROGRESS_BAR  = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED	 = 1003;		
	public static final int MESSAGE_CONNECTING_STARTED	 = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR    = 1005;
	
	/**
	 * The Handler binds to the looper of the thread that constructs the activity, so workers must
	 * post messages here rather than touch dialogs themselves.
	 */
	public Handler activityHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			//
			// IMPORTANT - The following code runs in the context of the UI thread...
			//
			
			switch (msg.what)
			{
			case MESSAGE_CONNECTING_STARTED:
				// Messages whose obj is not a String are ignored, so no dialog appears for them.
				if ((msg.obj != null) && (msg.obj instanceof String))
				{
					String url = (String) msg.obj;
					
					// truncate the url
					if (url.length() > 16)
					{
						// A URL of 17 or more characters keeps its first 15 and gains "...", so a
						// 30-character URL shows as 18 characters; one of 16 or fewer is shown
						// whole.
						String tmp = url.substring(0, 15);
						tmp += "...";
						url = tmp;
					}
					
					CharSequence dialogTitle = thisActivity.getString(R.string.progress_dialog_title_connecting);
					CharSequence dialogMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_connecting) + " " + url;
					
					dismissCurrentProgressDialog(); // get rid of any previous incarnations
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle(dialogTitle);
					progressDialog.setMessage(dialogMsg);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					// The cancel message targets this same handler, so backing out of the dialog
					// runs the MESSAGE_DOWNLOAD_CANCELED case below.
					Message dialogCancelMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
					progressDialog.setCancelMessage(dialogCancelMsg);
					progressDialog.show();
				}
				break;
			case MESSAGE_ENCOUNTERED_ERROR:
				if ((msg.obj != null) && (msg.obj instanceof String))
				{
					String errorMessage = (String) msg.obj;
					
					dismissCurrentProgressDialog(); // get rid of any previous incarnations
					displayMessage(errorMessage);
				}
				break;
			case MESSAGE_DOWNLOAD_STARTED:
				if ((msg.obj != null) && (msg.obj instanceof String))
				{
					String url = (String) msg.obj;
					
					CharSequence dialogTitle = thisActivity.getString(R.string.progress_dialog_title_downloading);
					CharSequence dialogMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_downloading) + " " + url;
					
					// arg1 becomes the bar's maximum and should use the same unit as the arg1 of
					// MESSAGE_UPDATE_PROGRESS_BAR for the bar to fill.
					int maxProgress = msg.arg1; 
					
					dismissCurrentProgressDialog(); // get rid of any previous incarnations
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle(dialogTitle);
					progressDialog.setMessage(dialogMsg);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setProgress(0);
					progressDialog.setMax(maxProgress);
					Message dialogCancelMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
					progressDialog.setCancelMessage(dialogCancelMsg);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
				break;
			case MESSAGE_UPDATE_PROGRESS_BAR:
				// Progress that arrives after the dialog was dismissed is dropped instead of
				// touching a null dialog.
				if (progressDialog != null)
				{
					int progress = msg.arg1;
			        progressDialog.setProgress(progress);
				}				
				break;					
			case MESSAGE_DOWNLOAD_CANCELED:
				// Interrupting only sets the thread's flag; DownloaderThread checks it between
				// reads and then deletes its partial file.
				if (downloaderThread != null) downloaderThread.interrupt();
				dismissCurrentProgressDialog();
				displayMessage(getString(R.string.user_message_download_canceled));
				break;				
			case MESSAGE_DOWNLOAD_COMPLETE:
				dismissCurrentProgressDialog();	
				displayMessage(getString(R.string.user_message_download_complete));
				break;
			default:				
				break;
			} // end: switch
		} // end: handleMessage
	}; // end: activityHandler
	
	/**
	 * Alias of this, used inside the anonymous Handler where this means the Handler. It is set by
	 * the time any message is handled, even though it is declared after the handler.
	 */
	private AndroidFileDownloader thisActivity = this;
	
	private Thread downloaderThread = null;
	private ProgressDialog progressDialog = null;

	/**
	 * Resets the worker and dialog references to null and prints the activity reference to
	 * standard output.
	 */
	public void download(String startingDownloadLocation) 
	{
		downloaderThread = null;
		progressDialog = null;
		System.out.println("thisActivity "+ thisActivity);
	}
	
	/**
	 * Nulls the field after dismissing, so repeated calls do nothing and later progress messages
	 * find no dialog.
	 */
	public void dismissCurrentProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void displayMessage(String message)
	{
		// A null message shows no toast.
		if (message != null)
		{
			Toast.makeText(thisActivity, 
					       message, 
					       Toast.LENGTH_SHORT).show();			
		}		
	}
}
