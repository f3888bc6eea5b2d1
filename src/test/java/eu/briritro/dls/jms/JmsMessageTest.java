/*
 * Checks two helpers of the jms JmsMessage: how a keyword is cut from SMS text, and how an extra
 * parameter is matched against a value.
 */
package eu.briritro.dls.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.briritro.dls.jms.JmsMessage.ExtraParameterKey;

import org.junit.Test;

public class JmsMessageTest {

	/**
	 * The keyword is the first word, lower-cased and cut to its letters and digits, so "  #Join!
	 * now" gives "join". Null text, empty or blank text, or a first word with no letters or digits
	 * gives null.
	 */
	@Test
	public void keywordIsTheFirstWordCutToItsLettersAndDigits(){
		assertEquals("join", JmsMessage.getKeywordFromSmsText("  #Join! now"));
		assertEquals("sub1", JmsMessage.getKeywordFromSmsText("SUB1"));
		assertNull(JmsMessage.getKeywordFromSmsText(null));
		assertNull(JmsMessage.getKeywordFromSmsText(""));
		assertNull(JmsMessage.getKeywordFromSmsText("   "));
		assertNull(JmsMessage.getKeywordFromSmsText("#! now"));
	}

	@Test
	public void extraParameterMatchesOnlyAPresentEqualValue(){
		JmsMessage message = new JmsMessage();
		message.getExtraParameters().put(ExtraParameterKey.FLAG, ExtraParameterKey.FLAG_VALUE_SUCCESS);

		// The stored success value equals "1", so only that value matches. A key that is absent
		// matches nothing, not even null.
		assertTrue(message.isExtraParameterKeyValueMatch(ExtraParameterKey.FLAG, "1"));
		assertFalse(message.isExtraParameterKeyValueMatch(ExtraParameterKey.FLAG, "2"));
		assertFalse(message.isExtraParameterKeyValueMatch(ExtraParameterKey.ACTION, null));
	}
}
