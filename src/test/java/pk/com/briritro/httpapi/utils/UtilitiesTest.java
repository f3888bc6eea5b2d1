/*
 * Checks Utilities' stream reading, URL decoding, parsing a form into a map, and splitting and
 * building URLs, with attention to repeated, empty and odd parameters.
 */
package pk.com.briritro.httpapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void readsAndDecodesParameters() throws Exception{
		assertEquals("a=1&b=%20", Utilities.read(new ByteArrayInputStream("a=1&b=%20".getBytes())));
		// The bytes are read as UTF-8, so é comes back as one character.
		assertEquals("data=caf\u00e9", Utilities.read(new ByteArrayInputStream("data=caf\u00e9".getBytes(StandardCharsets.UTF_8))));
		assertEquals("a b+", Utilities.decode("a+b%2B", "UTF-8"));

		// A repeated name keeps its last value, and a name without = maps to "". A pair starting
		// with = uses "" as its name, and only the first = splits a pair.
		HashMap<String, String> map = Utilities.getParameterMap("a=1&b=x%20y&a=2&c&=d&e=f=g", "UTF-8");
		assertEquals("2", map.get("a"));
		assertEquals("x y", map.get("b"));
		assertEquals("", map.get("c"));
		assertEquals("d", map.get(""));
		assertEquals("f=g", map.get("e"));

		// getParameters gives the part after ?, the whole string when there is no ?, and null for
		// an empty string.
		assertEquals("a=1", Utilities.getParameters("/ctx?a=1"));
		assertEquals("/ctx", Utilities.getParameters("/ctx"));
		assertNull(Utilities.getParameters(""));
	}

	@Test
	public void splitsAndBuildsUrls() throws Exception{
		assertEquals("/interface/mt", Utilities.getContextPathFromUrl("http://host:8080/interface/mt"));
		assertEquals("/", Utilities.getContextPathFromUrl("http://host:8080"));
		assertEquals("http://host:8080", Utilities.getRootFromUrl("http://host:8080/interface/mt"));
		assertEquals("http://host", Utilities.getRootFromUrl("http://host"));
		// The user and password go between the given scheme prefix and the host, and a null user
		// gives null.
		assertEquals("http://u:p@host/x", Utilities.getProtectedUrl("http://host/x", "u", "p", "http://"));
		assertNull(Utilities.getProtectedUrl("http://host/x", null, "p", "http://"));

		HashMap<String, String> map = new HashMap<String, String>();
		// An empty map encodes to an empty string, and both names and values are form-encoded.
		assertEquals("", Utilities.encodeMap(map, "UTF-8"));
		map.put("a b", "c&d");
		assertEquals("a+b=c%26d", Utilities.encodeMap(map, "UTF-8"));
	}
}
