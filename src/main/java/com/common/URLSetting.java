/*
 * Compile-time constants for the server base URL, the credentials and key used by Autherization,
 * and a sender id.
 */
package com.common;

public class URLSetting {
	public static final String baseUrl 	="https://app.example/";
	public static final String username	= "<USERNAME>";
	public static final String password	= "<PASSWORD>";
	public static final String key 		= "<ENCRYPTION_KEY>";
	public static final String SENDER_ID = "<SENDER_ID>";
}
