/*
 * Pins down StringUtil's conversions and helpers with small inputs, including what each does on
 * null, empty or short input.
 */
package pk.com.briritro.httpapi.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void base64AndHexGoBothWays() throws Exception{
		byte[] bytes = new byte[100];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 7);
		}
		String base64 = StringUtil.bytesToString(bytes);
		// bytesToString wraps its Base64 across lines, and stringToBytes still reads it back to
		// the same 100 bytes.
		assertTrue("wrapped into lines", base64.contains("\n"));
		assertArrayEquals(bytes, StringUtil.stringToBytes(base64));

		assertEquals("41420a", StringUtil.stringToHex("AB\n"));
		// With 2 as the second argument, "41420a" reads back as three characters, and the odd
		// trailing digit of "414" is dropped.
		assertEquals("AB\n", StringUtil.hexToString("41420a", 2));
		assertEquals("A", StringUtil.hexToString("414", 2));
		assertEquals("", StringUtil.stringToHex(null));
	}

	/**
	 * The timeout fails the test if replacing with text that contains the search string, such as
	 * "a" by "aa", keeps rescanning its own output. An empty search string leaves the text as it
	 * is.
	 */
	@Test(timeout = 5000)
	public void replacingRemovingAndCropping(){
		assertEquals("x-b-x", StringUtil.replaceAll("a-b-a", "a", "x"));
		assertEquals("aa-b-aa", StringUtil.replaceAll("a-b-a", "a", "aa"));
		assertEquals("ab", StringUtil.replaceAll("ab", "", "x"));
		assertEquals("x-b-a", StringUtil.replaceFirst("a-b-a", "a", "x"));
		assertEquals("aa", StringUtil.replaceAll("aa", "a", "a"));
		assertEquals("ab", StringUtil.removeNull("a\0b\0"));
		assertEquals("", StringUtil.removeNull(null));
		assertEquals("abc", StringUtil.cropString("abcdef", 3));
		assertEquals("", StringUtil.cropString("abcdef", 0));
		assertEquals("ab", StringUtil.cropString("ab", 3));
		assertNull(StringUtil.cropString(null, 3));
	}

	@Test
	public void classifyingAndFormatting(){
		assertEquals("Hello", StringUtil.capitalizeFirstLetter("hello"));
		assertEquals("", StringUtil.capitalizeFirstLetter(null));
		assertTrue(StringUtil.containsSymbols("pay #a:b# now"));
		// A colon between two # counts as a symbol. "#a:b#" counts, while "#ab#" has no colon and
		// the "#a:b" after it has no closing #.
		assertFalse(StringUtil.containsSymbols("pay #ab# #a:b"));
		assertTrue(StringUtil.isNumber("-12"));
		assertFalse(StringUtil.isNumber("12a"));
		assertTrue(StringUtil.isLetter("x"));
		assertFalse(StringUtil.isLetter("xy"));
		assertFalse(StringUtil.isLetter("1"));
		// Values are joined with |, a null shows as the word null, and no values at all give an
		// empty string.
		assertEquals("a|b|null", StringUtil.prepareLogPointString("a", "b", null));
		assertEquals("", StringUtil.prepareLogPointString());
		// The separator added at the end matches the one already used in the path, or / when the
		// path has none.
		assertEquals("a/b/", StringUtil.normalizeFolderPath("a/b"));
		assertEquals("a\\b\\", StringUtil.normalizeFolderPath("a\\b"));
		assertEquals("a/", StringUtil.normalizeFolderPath("a"));
		// The key holds only upper-case letters and digits, exactly as many as asked for.
		assertTrue(StringUtil.getUniqueKeyOfLength(12).matches("[A-Z0-9]{12}"));
	}
}
