/*
 * Tests modelInfo.setModelInfo against a local HTTP server that serves a temporary file as the
 * device list. Before each test, serve creates the file and the server and points modelInfo's URL
 * setting at it; after each test, the server is stopped. check rewrites the file and then calls
 * setModelInfo, and because the server reads the file on each request, every call sees the new
 * list. chkOsVer and getOsNum are also called directly.
 */
package jp.co.selmedex.PRJAID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import devicelist.DeviceListServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelInfoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Path list;
	private DeviceListServer server;

	/** Points setModelInfo at url through its own setting, the encoded securityCode row. */
	static void pointAt(String url) {
		// secretBinaryCode leaves its result in the static Security.gData and gDataLength, and
		// only the first gDataLength entries are copied so that the row does not share that
		// buffer.
		Security.secretBinaryCode(url, 5);
		modelInfo.securityCode[modelInfo.SECURITY_CODE_JSON_URL] = Arrays.copyOf(Security.gData, Security.gDataLength);
	}

	@Before
	public void serve() throws IOException {
		list = folder.newFile("devices.json").toPath();
		server = new DeviceListServer(list, "/devices.json");
		pointAt(server.url());
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The text is written as UTF-8 before setModelInfo fetches it.
	 */
	private int check(String devices) throws IOException {
		Files.write(list, devices.getBytes("UTF-8"));
		return modelInfo.setModelInfo();
	}

	/**
	 * Builds one device object; support is written as a bare JSON boolean, while the other fields
	 * are quoted strings.
	 */
	private static String entry(String model, boolean support, String matching, String version) {
		return "{\"model\":\"" + model + "\",\"support\":" + support + ",\"os_matching\":\"" + matching
				+ "\",\"os_version\":\"" + version + "\"}";
	}

	@Test
	public void shippedListSupportsThisDevice() throws IOException {
		// The path is resolved from the working directory, so the test expects to run from the
		// project root.
		Files.copy(Paths.get("stubs/devices.json"), list, StandardCopyOption.REPLACE_EXISTING);
		assertEquals(modelInfo.WSCENE_OK, modelInfo.setModelInfo());
	}

	@Test
	public void supportAndOsRules() throws IOException {
		// Build.VERSION.RELEASE is "15" under Robolectric.
		String head = "{\"version\":\"1\",\"devices_info\":[";
		// The model matches but support is false, so the result is NOT_SUPPORT; in the next case
		// support is true but release 15 fails ">=MM" 20, which gives NOT_CHECK_OS.
		assertEquals(modelInfo.WSCENE_NOT_SUPPORT, check(head + entry("robolectric", false, ">=MM", "20") + "]}"));
		assertEquals(modelInfo.WSCENE_NOT_CHECK_OS, check(head + entry("robolectric", true, ">=MM", "20") + "]}"));
		// No entry names this model, so the result is NOT_CHECK.
		assertEquals(modelInfo.WSCENE_NOT_CHECK, check(head + entry("other", true, ">=MM", "10") + "]}"));
		// The list has no "version" field, and it yields NOT_CHECK even though its entry would
		// pass.
		assertEquals(modelInfo.WSCENE_NOT_CHECK, check("{\"devices_info\":[" + entry("robolectric", true, ">=MM", "10") + "]}"));
		// A first matching entry without OS fields and with support false does not decide the
		// result; the later full entry does, because "=MM" 15 equals release 15.
		assertEquals(modelInfo.WSCENE_OK, check(head + "{\"model\":\"robolectric\",\"support\":false},"
				+ entry("robolectric", true, "=MM", "15") + "]}"));
	}

	@Test
	public void missingListIsAConnectError() {
		// The server answers 404 for any other path, which setModelInfo reports as CONNECT_ERR.
		pointAt(server.url() + ".old");
		assertEquals(modelInfo.WSCENE_CONNECT_ERR, modelInfo.setModelInfo());
	}

	@Test
	public void osVersionRules() {
		// The number of M's sets how many version parts are compared: "=M" compares 4 with 4 and
		// passes, "=MM" compares 4.4 with 4.1 and fails, and "=MMM" compares 4.4.2 with 4.4.3 and
		// fails.
		assertTrue(modelInfo.chkOsVer(">=MM", "4.4.2", "4.1"));
		assertFalse(modelInfo.chkOsVer(">=MM", "4.0", "4.1"));
		assertFalse(modelInfo.chkOsVer("=MM", "4.4.2", "4.1"));
		assertTrue(modelInfo.chkOsVer("=M", "4.4.2", "4.1"));
		assertFalse(modelInfo.chkOsVer("=MMM", "4.4.2", "4.4.3"));
		assertEquals(5, modelInfo.getOsNum("5", 2));
		// Versions compare part by part, whatever their digits or number of parts.
		assertTrue(modelInfo.chkOsVer(">=MM", "10", "4.4"));
		assertTrue(modelInfo.chkOsVer(">=MM", "5", "4.4"));
		assertTrue(modelInfo.chkOsVer("=MM", "5", "5.0"));
	}
}
