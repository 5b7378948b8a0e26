/*
 * ACRA report sender: send copies the report's entries into one JSON object, renaming keys through
 * the optional mapping, and POSTs it as UTF-8 to formUri. A status of 300 or above, or any network
 * or JSON failure, reaches the caller as a ReportSenderException.
 */
package com.tormenix;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.json.JSONObject;

/**
 * Posts each crash report to formUri as one JSON object: a field per report field, named as
 * ReportField names it, or as the mapping renames it when one is given.
 */
public class JsonSender implements ReportSender {

	private final String formUri;
	private final Map<ReportField, String> mapping;

	public JsonSender(String formUri, Map<ReportField, String> mapping) {
		this.formUri = formUri;
		this.mapping = mapping;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		try {
			JSONObject json = new JSONObject();
			for (Map.Entry<ReportField, String> field : report.entrySet()) {
				// A null mapping, or a field not in it, falls back to the enum constant's name; if
				// two fields map to the same name, the later one overwrites the earlier.
				String name = mapping != null && mapping.containsKey(field.getKey())
						? mapping.get(field.getKey()) : field.getKey().toString();
				json.put(name, field.getValue());
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(formUri).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// Reading the status completes the request and waits for the server's reply.
			int status = connection.getResponseCode();
			connection.disconnect();
			if (status >= 300) {
				throw new ReportSenderException("Crash report refused: HTTP " + status);
			}
		} catch (ReportSenderException e) {
			// Rethrown as is, so the refusal above is not wrapped again by the generic catch
			// below.
			throw e;
		} catch (Exception e) {
			throw new ReportSenderException("Crash report not sent to " + formUri, e);
		}
	}
}
