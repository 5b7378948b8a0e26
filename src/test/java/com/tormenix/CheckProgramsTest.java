/*
 * Runs the bundled check programs from rest.client and com.common as ordinary JUnit tests,
 * capturing what they print and asserting on fragments of it. printed swaps System.out for an
 * in-memory buffer around one Program run and returns what was written. The key test creates the
 * key directories first and always removes the whole tree afterwards with delete.
 */
package com.tormenix;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Test;

import rest.client.ApacheHttpClientPostTest;
import rest.client.RSACipherTest;
import rest.client.RSAKeyPair;
import rest.client.TestJSON;

/** The developers' check programs, run as written (their key paths are relative here). */
public class CheckProgramsTest extends AppTestCase {

	/**
	 * Lets each check be passed as an anonymous class whose run may throw checked exceptions,
	 * which Runnable would not allow.
	 */
	private interface Program {
		void run() throws Exception;
	}

	private static String printed(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The autoflush stream sends each println to the buffer at once. The original stream is
		// restored in finally even when the program throws, so later tests still print to the
		// console.
		System.setOut(new PrintStream(buffer, true));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children are deleted first because a directory can only be removed once it is empty.
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	@Test
	public void keyFilesAreWrittenAndTheRoundTripGivesTheTextBack() throws Exception {
		File keys = new File("D:");
		// Both directories must exist before the key pair is written under key and before
		// RSAKeyPairTest writes under keyn.
		new File(keys, "key").mkdirs();
		new File(keys, "keyn").mkdirs();
		try {
			new RSAKeyPair(2048).toFileSystem("D://key//appkey.key", "D://key//apppublickey.key");
			String round = printed(new Program() {
				public void run() {
					RSACipherTest.main(new String[0]);
				}
			});
			assertTrue(round, round.contains("decrypted John has a long mustache."));

			com.common.RSAKeyPairTest.main(new String[0]);
			// Parsing the written public key as an X.509 RSA key throws if the file does not hold
			// a valid encoded key, and that is the whole check for this program.
			KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
					java.nio.file.Files.readAllBytes(new File("D://keyn/public.key").toPath())));
		} finally {
			delete(keys);
		}
	}

	@Test
	public void testJsonPrintsTheArraySortedByLineNumberLargestFirst() throws Exception {
		String lines = printed(new Program() {
			public void run() {
				TestJSON.main(new String[0]);
			}
		});
		assertTrue(lines, lines.indexOf("\"LineNumber\":2") < lines.indexOf("\"LineNumber\":1"));
	}

	@Test
	public void thePostCheckPrintsTheServersHeadersAndAnswer() throws Exception {
		String lines = printed(new Program() {
			public void run() throws Exception {
				new ApacheHttpClientPostTest().test();
			}
		});
		assertTrue(lines, lines.contains("response from Server"));
		assertTrue(lines, lines.contains("Content-type: application/json"));
		assertTrue(lines, lines.contains("{\"result\":\"false\"}"));
	}
}
