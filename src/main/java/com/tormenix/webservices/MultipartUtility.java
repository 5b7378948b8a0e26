/*
 * Builds a multipart request by hand: the constructor opens the POST with a timestamp boundary and
 * an Authorization header and takes the output stream at once, addFormField and addFilePart write
 * parts in call order, and finish writes the closing boundary, checks the status and reads the
 * reply. Calls must follow that order, and finish is the only place the stream and connection are
 * closed.
 */
package com.tormenix.webservices;

import android.content.Context;

import com.common.Autherization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST: text fields and files, then finish() reads the reply.
 */
public class MultipartUtility {

	private static final String CRLF = "\r\n";
	/**
	 * Four dashes and the current milliseconds; this text must not appear inside any part's
	 * content.
	 */
	private final String boundary = "----" + System.currentTimeMillis();
	private final String charset;
	private final HttpURLConnection connection;
	private final OutputStream out;

	public MultipartUtility(String requestURL, String charset, String contentType, Context context) throws IOException {
		this.charset = charset;
		connection = (HttpURLConnection) new URL(requestURL).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType + "; boundary=" + boundary);
		// Headers must be set before getOutputStream below, after which they cannot change.
		connection.setRequestProperty("Authorization", Autherization.getAuth(context));
		out = connection.getOutputStream();
	}

	public void addFormField(String name, String value) throws IOException {
		// Each part is a dash-dash boundary line, a disposition header, a blank line, the value
		// and CRLF; name and value are written unescaped.
		write("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF + value + CRLF);
	}

	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		write("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
				+ uploadFile.getName() + "\"" + CRLF + "Content-Type: application/octet-stream" + CRLF + CRLF);
		FileInputStream in = new FileInputStream(uploadFile);
		byte[] buffer = new byte[4096];
		// Copies in 4 KB chunks, so the file never has to fit in memory at once.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		// This CRLF ends the file data before the next boundary line.
		write(CRLF);
	}

	/** Ends the body and returns the reply; a status other than 200 throws. */
	public String finish() throws IOException {
		// The two trailing dashes mark this boundary as the last one.
		write("--" + boundary + "--" + CRLF);
		out.close();
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("Server returned status " + status);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
		StringBuilder reply = new StringBuilder();
		for (String line; (line = reader.readLine()) != null;) {
			// readLine drops line breaks, so a multi-line reply comes back as a single line.
			reply.append(line);
		}
		reader.close();
		connection.disconnect();
		return reply.toString();
	}

	private void write(String text) throws IOException {
		// Boundaries and fields use the constructor's charset; file bytes are written raw.
		out.write(text.getBytes(charset));
	}
}
