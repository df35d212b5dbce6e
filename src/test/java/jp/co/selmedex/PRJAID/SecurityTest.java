/*
 * Checks that text encoded by Security.secretBinaryCode comes back unchanged from
 * secretBinaryDecode. The encoding is read from the static gData, cut to gDataLength entries, and
 * decoded with the same value 5.
 */
package jp.co.selmedex.PRJAID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	@Test
	public void encodedRowDecodesToTheSameText() {
		String text = "device list at port 8080, row 2";
		// The round trip covers a length that 5 does not divide: the text has 31 characters, which
		// leaves a remainder of 1.
		assertFalse(text.length() % 5 == 0);
		Security.secretBinaryCode(text, 5);
		int[] row = Arrays.copyOf(Security.gData, Security.gDataLength);

		assertEquals(text, Security.secretBinaryDecode(row, 5));
	}
}
