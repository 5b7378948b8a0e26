/*
 * Gives the app one gateway to a SOAP web service, plus local helpers for AES and RSA encryption,
 * e-mail format checks, image caching and rounding. Every service call follows the same path: it
 * AES-encrypts keyPass with encrypt(String), sends that Base64 text as a byte[] Token_Id property
 * with any call-specific string properties, posts the envelope to URL with SOAPAction NAMESPACE
 * plus the method name, and reads back one primitive. Failures are never thrown to callers; they
 * are printed and turned into a default result such as "Error", false or null. Images go through
 * getImage, which picks a cache folder, then getImageFromUrl and getHttpConnection, which fall
 * back to a fixed placeholder image.
 */
package com.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each service method builds a fresh SoapObject, envelope and HttpTransportSE, so the only state
 * kept between calls is the flag field.
 */
public class Common_Class {

	/**
	 * Used both as the XML namespace of every request and as the prefix of the SOAPAction header,
	 * so the two always match.
	 */
	private final String NAMESPACE = "http://www.crewportal.example/";
	private final String URL = "http://203.0.113.10/SecureWSApp/NewSecureWS.asmx";

	/**
	 * CBC mode needs a 16-byte IV, and PKCS5 padding makes every ciphertext a whole number of
	 * 16-byte blocks.
	 */
	private final String cipherTransformation = "AES/CBC/PKCS5Padding";
	private final String aesEncryptionAlgorithm = "AES";
	/**
	 * Only reaches the cipher through getKeyBytes, so only its first 16 UTF-8 bytes take part in
	 * encryption.
	 */
	private final String key = "cGFzc3dvcmQNA8DJANanAN==";
	/**
	 * The plaintext that every service method encrypts to form its Token_Id property.
	 */
	private final String keyPass = "YOUR_KEY_PASS";
	
	/**
	 * Used for every string-to-byte conversion, so key derivation and message text agree on both
	 * sides.
	 */
	private final String characterEncoding = "UTF-8";

	/**
	 * Reverses encrypt(byte[], byte[], byte[]) and needs the same key and IV that produced
	 * cipherText.
	 */
	public byte[] decrypt(byte[] cipherText, byte[] encryptionKey,
			byte[] encryptionIV) throws NoSuchAlgorithmException,
			NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, IOException {

		// A new Cipher is taken on each call, so no cipher state carries over between calls.
		Cipher cipher = Cipher.getInstance(cipherTransformation);

		SecretKeySpec key = new SecretKeySpec(encryptionKey,
				aesEncryptionAlgorithm);
		// The key must be 16, 24 or 32 bytes and the IV exactly 16 bytes, or init throws.
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encryptionIV));
		// doFinal strips the PKCS5 padding; a wrong key, wrong IV or damaged input usually
		// surfaces here as BadPaddingException.
		cipherText = cipher.doFinal(cipherText);

		return cipherText;
	}

	/**
	 * Output length is the input rounded up to the next full 16-byte block, with a whole extra
	 * block when already aligned: 10 bytes give 16, 16 bytes give 32.
	 */
	public byte[] encrypt(byte[] plainText, byte[] encryptionKey,
			byte[] encryptionIV) throws NoSuchAlgorithmException,
			NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		SecretKeySpec key = new SecretKeySpec(encryptionKey,
				aesEncryptionAlgorithm);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(encryptionIV));
		plainText = cipher.doFinal(plainText);
		return plainText;

	}

	// first 16 bytes of the key, zero-padded
	private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
		// Sixteen bytes means AES-128. A longer key string is cut to its first 16 bytes; a 5-byte
		// string leaves bytes 5 to 15 as zero.
		byte[] keyBytes = new byte[16];
		byte[] parameterKeyBytes = key
				.getBytes(characterEncoding);
		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
				Math.min(parameterKeyBytes.length, keyBytes.length));
		return keyBytes;
	}

	/**
	 * Turns text into UTF-8, encrypts it with the derived key, and returns Base64 made with
	 * Base64.DEFAULT, which adds line breaks to long output.
	 */
	public String encrypt(String plainText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		byte[] inputBytes = plainText
				.getBytes(characterEncoding);
		byte[] encryptionKeyBytes = getKeyBytes(key);
		byte[] encryptedBytes;

				// The same 16 bytes are passed as key and as IV, so decrypt(String) must pass them
				// the same way to reverse this.
				encryptedBytes = encrypt(inputBytes, encryptionKeyBytes, encryptionKeyBytes);

		// Base64 encoded encrypted message
		String message = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
		return message;
	}

	/**
	 * Mirror of encrypt(String): Base64 decode, AES decrypt with the derived key as key and IV,
	 * then UTF-8 decode.
	 */
	public String decrypt(String encrypted) throws KeyException, GeneralSecurityException, GeneralSecurityException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
		// Base64.DEFAULT decoding skips the line breaks that encodeToString inserted.
		byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
        byte[] encryptionKeyBytes = getKeyBytes(key);


				encryptedBytes = decrypt(encryptedBytes, encryptionKeyBytes, encryptionKeyBytes);


		// Bytes that are not valid UTF-8 are replaced rather than rejected by this String
		// constructor.
		String message = new String(encryptedBytes,characterEncoding);
		return message;
	}

	private static final String KEY_ALGORITHM = "RSA";
	/**
	 * Base64 text of an X.509 SubjectPublicKeyInfo; the embedded line breaks are skipped when it
	 * is decoded.
	 */
	private static final String EXTERNALPUBLICKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoJFlsaeLzF3JYOuEW5Sb\naLGCUy3JX+vWL7vL8NW68fG1uGCwUJIiZEyB+BinTN5k6D/Ol1O1HVFDNGlxyK+c\nviNC/OkIgV7oZoIdf6IRwZXfA61lw7uML3jDDqLcJnVGod477VIlESUR0eUiDfJH\nPdaNnEFpKlle7Q0/XbfRVIZDdX6pwon1onMWUg1yojVTezH6Q8AHeCfx3hUwMVJR\nmic0dc49Ub+nga1kumIQLGyVPS41HtnlIWlxcPEwIbt2Xc3l+nA2SpFprEEJJgs8\nj1xsR8LdB+Iy+35EfDXeyJNrEvhV1P0ub7z/GrZBh/wQ1ePBk2Fxb4zRfP35NFxb\nwQIDAQAB";

	/**
	 * Builds an RSA PublicKey from EXTERNALPUBLICKEY; a constant that does not parse as X.509
	 * throws InvalidKeySpecException.
	 */
	private static PublicKey getExternalPublicKey(String publicKeyStr, boolean compactFormat, Context con) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64.decode(EXTERNALPUBLICKEY, Base64.DEFAULT)));

	}

	public static String encryptingTextWithkey(final String data, Context con) {
		String encryptedText = null;
		System.out.println("data "+data);
		try {
			final PublicKey key =
					getExternalPublicKey("", true, con);
			// RSA with PKCS#1 v1.5 padding accepts at most the modulus length in bytes minus 11
			// per doFinal call.
			final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encryptedBytes = cipher.doFinal("c0xCMS84d0ttb200d1puSUFoWkRvQT09OkxQY3VBalBUR1c2eGlFOHYxbDlIM2c9PQ==".getBytes("UTF-8"));
			encryptedText =
					Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Base64.DEFAULT wraps its output with newlines, so all whitespace is removed to give a
		// single-line string.
		String str = encryptedText.replaceAll("\\s+","");
		System.out.println("encrypted "+str);
		return str;
	}


	public boolean emailValidator(String email) {
		Pattern pattern;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		return pattern.matcher(email).matches();
	}

	// get Countries
	public String Get_Country() {
		// Stays "Error" if the call throws, the response is null, or it is not a SoapPrimitive.
		String str_Country = "Error";

		SoapObject soapObj = new SoapObject(NAMESPACE, "Get_Country_Data");
		String encrypted = "";
		try
		{
			// If encryption throws, encrypted stays empty and an empty token is still sent.
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		// Declared as byte[] so that, with MarshalBase64 registered below, ksoap2 writes the token
		// as base64Binary.
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);
		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		// Switches ksoap2 to the encoding style expected by .NET ASMX services.
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);
		try {
			httpTranSE.call(NAMESPACE + "Get_Country_Data", soapEnvelop);
			SoapPrimitive response;
			// A complex response throws ClassCastException here, which the catch below turns into
			// the default result.
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null)
				str_Country = new String(response.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_Country;
	}

	// Search the Job
	public String Job_Seach_Result(String crsRank, String crsShip, String crsCountry) {
		// Same request pattern as Get_Country, with three search strings added after the token in
		// the order sqRank, sqShip, sqCountry.
		String res = "Error";
		SoapObject soapObj = new SoapObject(NAMESPACE, "Job_Search");
		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);

		PropertyInfo pi_sqRank = new PropertyInfo();
		pi_sqRank.setName("sqRank");
		pi_sqRank.setValue(crsRank);
		pi_sqRank.setType(String.class);
		soapObj.addProperty(pi_sqRank);

		PropertyInfo pi_sqship = new PropertyInfo();
		pi_sqship.setName("sqShip");
		pi_sqship.setValue(crsShip);
		pi_sqship.setType(String.class);
		soapObj.addProperty(pi_sqship);

		PropertyInfo pi_crsCountry = new PropertyInfo();
		pi_crsCountry.setName("sqCountry");
		pi_crsCountry.setValue(crsCountry);
		pi_crsCountry.setType(String.class);
		soapObj.addProperty(pi_crsCountry);

		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);
		
		try {
			httpTranSE.call(NAMESPACE + "Job_Search", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null)
				res = new String(response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;

	}

	// get bitmap image url
	public String getImage(Context con, String urlStr, String image_Name) {
		// Works out a local file path for image_Name, downloads and stores the image there only if
		// no file exists yet, and returns the path.
		File direct = null;

		String path = "";
		OutputStream fOut = null;
		Boolean isSDPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		// With external storage mounted, the image goes in a folder under its root; otherwise in
		// an app-private folder.
		if (isSDPresent) {
			direct = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "crewportal/");
			if (direct.exists()) {
				File file = new File(direct, image_Name);
				path = file.getAbsolutePath();
			} else {
				// mkdir makes only the last folder; if it fails the image is placed directly in
				// the external storage root.
				if (direct.mkdir()) {
					File file = new File(direct, image_Name);
					path = file.getAbsolutePath();
				} else {
					File file_name = new File(Environment
							.getExternalStorageDirectory().toString());
					File file = new File(file_name, image_Name);
					path = file.getAbsolutePath();
				}
			}
		} else {
			// getDir creates the private folder when it is missing, so this branch always has a
			// folder.
			direct = new ContextWrapper(con)
					.getDir("crewportal", Context.MODE_PRIVATE);
			File file = new File(direct, image_Name);
			path = file.getAbsolutePath();
		}
		File file = new File(path);
		try {
			// An existing file is reused as is, so a changed image at the same name is not fetched
			// again.
			if (file.exists()) {
				path = file.getAbsolutePath();
			} else {
				Bitmap bm = getImageFromUrl(urlStr, null);
				// Neither the image nor the fallback could be had: nothing to write.
				if (bm == null)
					throw new FileNotFoundException(urlStr);
				fOut = new FileOutputStream(file);
				// Always stored as JPEG at quality 100, whatever the source format or the
				// extension in image_Name.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
				path = file.getAbsolutePath();
				Log.i("TAG", String.format(
						"**************** FILE CREATED -> (%s) *******************",
						path));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned even when download or writing failed, so callers must check that the file
		// exists.
		return path;

	}

	// delete folder image
	public static boolean Delete_File(Context con) {
		// Picks the same folder as getImage, deletes the files directly inside it, then the folder
		// itself.
		File direct = null;
		Boolean isSDPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDPresent) {
			direct = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "crewportal/");
		} else {
			direct = new ContextWrapper(con)
					.getDir("crewportal", Context.MODE_PRIVATE);
		}

		if (direct.exists()) {
			File[] files = direct.listFiles();
			// listFiles gives null when the folder cannot be listed; this returns true without
			// deleting the folder.
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].delete()) {
					Log.i("TAG", String
							.format("**************** FILE DELETED -> (%s) *******************",
									files[i].toString()));
				} else {
					Log.i("TAG", String
							.format("**************** FILE NOT DELETED -> (%s) *******************",
									files[i].toString()));
				}
			}
			// Folder deletion fails, returning false, if any entry inside could not be deleted.
			return direct.delete();
		} else {
			// delete on a missing folder returns false, so a missing folder reports failure.
			return direct.delete();
		}

	}

	/**
	 * Returns null when neither the requested image nor the placeholder could be fetched and
	 * decoded.
	 */
	private Bitmap getImageFromUrl(String url, BitmapFactory.Options bitOption) {
		InputStream in = null;
		Bitmap bm = null;
		try {
			in = getHttpConnection(url);
			// decodeStream returns null for data it cannot decode as an image, which triggers the
			// placeholder fetch below.
			bm = BitmapFactory.decodeStream(in, null, bitOption);
			if (bm == null) {
				in = getHttpConnection("http://www.crewportal.example/global/dynamic/company_logo/no_image.png");
				bm = BitmapFactory.decodeStream(in, null, bitOption);
			}
			if (in != null)
				in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bm;
	}

	/**
	 * Returns the body stream of a successful GET, the placeholder image's stream if the first
	 * request does not answer 200, or null.
	 */
	private InputStream getHttpConnection(String urlString) throws IOException {
		InputStream in = null;
		int response = -1;
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		try {
			// A non-HTTP URL makes this cast throw; the catch below then leaves the result null.
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();
			// Only status 200 counts as success; redirects and errors move on to the placeholder.
			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();

			} else {
				httpConn = (HttpURLConnection) new URL(
						"http://www.crewportal.example/global/dynamic/company_logo/no_image.png")
						.openConnection();
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				response = httpConn.getResponseCode();
				if (response == HttpURLConnection.HTTP_OK) {
					in = httpConn.getInputStream();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Any exception while connecting is printed and yields null.
		return in;
	}

	// Response, sendEmail and logout each start it at false, so a call that fails returns false.
	boolean flag = false;

	// check resposne email
	public boolean Response(String sId, String compEmail, String adID,
			String post, String ranks) {
		// Reset so that a failed call does not return a previous call's result.
		flag = false;
		// sId is stored through Session_Data and also sent as the email property below.
		Session_Data.setSessionId(sId);

		SoapObject soapObj = new SoapObject(NAMESPACE, "Response");
		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);

		PropertyInfo pi_email = new PropertyInfo();
		pi_email.setName("email");
		pi_email.setValue(sId);
		pi_email.setType(String.class);
		soapObj.addProperty(pi_email);

		PropertyInfo compEmail_ = new PropertyInfo();
		compEmail_.setName("compEmail");
		compEmail_.setValue(compEmail);
		compEmail_.setType(String.class);
		soapObj.addProperty(compEmail_);

		PropertyInfo adid = new PropertyInfo();
		adid.setName("adID");
		adid.setValue(adID);
		adid.setType(String.class);
		soapObj.addProperty(adid);

		PropertyInfo Post = new PropertyInfo();
		Post.setName("post");
		Post.setValue(post);
		Post.setType(String.class);
		soapObj.addProperty(Post);

		PropertyInfo rank = new PropertyInfo();
		rank.setName("ranks");
		rank.setValue(ranks);
		rank.setType(String.class);
		soapObj.addProperty(rank);

		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);
		
		try {
			httpTranSE.call(NAMESPACE + "Response", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			// Boolean.valueOf is true only for "true" in any letter case; "1" or "yes" give false.
			if (response != null)
				flag = Boolean.valueOf(response.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;

	}

	/**
	 * Properties go out in the order email, cEmail, post, adId, cLetter, which differs from the
	 * parameter order.
	 */
	public boolean sendEmail(String email, String post, String cEmail,
			String adId, String cLetter) {// Send_Email
		flag = false;
		// The email is stored through Session_Data before the request is built.
		Session_Data.setSessionId(email);
		SoapObject soapObj = new SoapObject(NAMESPACE, "Send_Email");

		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);

		PropertyInfo email_ = new PropertyInfo();
		email_.setName("email");
		email_.setValue(email);
		email_.setType(String.class);
		soapObj.addProperty(email_);

		PropertyInfo cEmail_ = new PropertyInfo();
		cEmail_.setName("cEmail");
		cEmail_.setValue(cEmail);
		cEmail_.setType(String.class);
		soapObj.addProperty(cEmail_);

		PropertyInfo Post = new PropertyInfo();
		Post.setName("post");
		Post.setValue(post);
		Post.setType(String.class);
		soapObj.addProperty(Post);

		PropertyInfo adid = new PropertyInfo();
		adid.setName("adId");
		adid.setValue(adId);
		adid.setType(String.class);
		soapObj.addProperty(adid);

		PropertyInfo cLetter_ = new PropertyInfo();
		cLetter_.setName("cLetter");
		cLetter_.setValue(cLetter);
		cLetter_.setType(String.class);
		soapObj.addProperty(cLetter_);

		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);
		try {
			httpTranSE.call(NAMESPACE + "Send_Email", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null)
				flag = Boolean.valueOf(response.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	// get candidate information
	public String[] Candidate_Details(String sessionId) {
		// Returns the response split into fields, or null on any failure or rejection.
		SoapObject soapObj = new SoapObject(NAMESPACE, "Candidate_Details");
		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);

		PropertyInfo pi_email = new PropertyInfo();
		pi_email.setName("email");
		pi_email.setValue(sessionId);
		pi_email.setType(String.class);
		soapObj.addProperty(pi_email);

		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);
		
		String details[] = null;
		try {
			httpTranSE.call(NAMESPACE + "Candidate_Details", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null) {
				String temp = new String(response.toString());
				// An empty reply and these two fixed error texts are treated as failures and leave
				// details null.
				if (!temp.equals("") && !temp.equals("Error")
						&& !temp.equals("Unauthorised User!")) {
					// split drops trailing empty fields: "A#B#C" gives three items, "A##" gives
					// one.
					details = temp.split("#");
				}
			} else {
				details = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			details = null;
		}
		return details;
	}

	// get logout
	public boolean logout(String crsEmail) {
		// Same token pattern as Response, with only the email property; result comes from
		// Boolean.valueOf.
		flag = false;
		SoapObject soapObj = new SoapObject(NAMESPACE, "Candidate_Logout");
		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);

		PropertyInfo pi_email = new PropertyInfo();
		pi_email.setName("email");
		pi_email.setValue(crsEmail);
		pi_email.setType(String.class);
		soapObj.addProperty(pi_email);

		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);

		try {
			httpTranSE.call(NAMESPACE + "Candidate_Logout", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null)
				flag = Boolean.valueOf(response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public String Get_App_Version() {
		// Returns the service's reply text unchanged, or "Error".
		String str_Version = "Error";

		SoapObject soapObj = new SoapObject(NAMESPACE, "Get_Version_Number");
		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);
		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);
		
		
		try {
			httpTranSE.call(NAMESPACE + "Get_Version_Number", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null)
				str_Version = new String(response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_Version;

	}

	// get news
	public String Get_News() {
		String str_News = "Error";
		String encrypted = "";
		SoapObject soapObj = new SoapObject(NAMESPACE, "Get_News");
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();

		System.out.println("tk "+tokenId);
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);
		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		try {
			SoapPrimitive response;
			HttpTransportSE httpTranSE = new HttpTransportSE(URL);
			// With debug on, the transport keeps the raw reply in responseDump, which is logged
			// below.
			httpTranSE.debug = true;
			httpTranSE.call(NAMESPACE + "Get_News", soapEnvelop);
			Log.d("dump response: ", httpTranSE.responseDump);

			response = (SoapPrimitive) soapEnvelop.getResponse();

			
			if (response != null)
				str_News = new String(response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_News;

	}

	/**
	 * Same single-token request as Get_Country; returns the reply text or "Error".
	 */
	public String Get_Blog() {
		String str_Blog = "Error";
		SoapObject soapObj = new SoapObject(NAMESPACE, "Get_Blog");
		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);

		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);

		try {
			httpTranSE.call(NAMESPACE + "Get_Blog", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null)
				str_Blog = new String(response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_Blog;
	}

	/**
	 * Same single-token request as Get_Country; returns the reply text or "Error".
	 */
	public String Get_HomeImage() {
		String str_HomeImage = "Error";
		SoapObject soapObj = new SoapObject(NAMESPACE, "Get_Home_Image");
		String encrypted = "";
		try
		{
			encrypted = encrypt(keyPass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte[] tokenId = encrypted.getBytes();
		PropertyInfo pi_tokenId = new PropertyInfo();
		pi_tokenId.setName("Token_Id");
		pi_tokenId.setValue(tokenId);
		pi_tokenId.setType(byte[].class);
		soapObj.addProperty(pi_tokenId);
		SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(soapEnvelop);
		soapEnvelop.dotNet = true;
		soapEnvelop.setOutputSoapObject(soapObj);

		HttpTransportSE httpTranSE = new HttpTransportSE(URL);

		try {
			httpTranSE.call(NAMESPACE + "Get_Home_Image", soapEnvelop);
			SoapPrimitive response;
			response = (SoapPrimitive) soapEnvelop.getResponse();
			if (response != null) {
				str_HomeImage = new String(response.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_HomeImage;
	}

	public double Round(double data, int i) {
		// Rounds to two decimals through Math.round, which takes ties upward: 3.14159 gives 3.14,
		// 0.125 gives 0.13, and -0.125 gives -0.12.
		double roundOff = (double) Math.round(data * 100) / 100;
		return roundOff;
	}

	/**
	 * RSA-encrypts sData with PKCS#1 v1.5 padding and returns Base64 with line breaks.
	 */
	public static String encryption(Context con, byte[] sData) throws Exception {

		byte[] yourKey = Base64.decode("".getBytes("utf-8"), Base64.DEFAULT);

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(yourKey);
		KeyFactory keyFact = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFact.generatePublic(keySpec);

		// Names the "BC" provider, so this throws NoSuchProviderException if that provider is not
		// registered.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] cipherText = cipher.doFinal(sData);

		String encrypted = Base64.encodeToString(cipherText, Base64.DEFAULT);

		return encrypted;

	}

	public String getDeviceId() {
		return "";
	}
}
