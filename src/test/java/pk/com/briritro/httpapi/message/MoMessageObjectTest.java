/*
 * Checks that MoMessageObject parses the URL-encoded form written by a MtMessageObject back into
 * the same fields. It also checks how repeated, unparsable or unknown values in a hand-written
 * form are treated.
 */
package pk.com.briritro.httpapi.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.briritro.dls.jms.JmsMessage.ExtraParameterKey;

import org.junit.Test;

public class MoMessageObjectTest {

	@Test
	public void fieldsAndExtraParametersSurviveARoundTrip(){
		// Text holding =, & and spaces shows that values are encoded so they don't split the form.
		MtMessageObject mt = MtMessageObject.getMtWapPushInstance(8, "a=b & c", "Title", "3443", "92300");
		mt.setRefNo("R1");
		mt.setPriceGroup(11);
		mt.setIsAccepted(false);
		mt.createSession(31);
		mt.setRequireResponse(true);
		mt.setMessageType(3);
		mt.setMobileOperatorId(4);
		mt.setSmsId(77);
		mt.setResponseString("OK");
		mt.setConnectionPointName("cp");
		mt.getExtraParameters().put(ExtraParameterKey.EXPIRY_DATE, "22-02-2011 4:00 PM");
		// An extra value holding & and = must survive two layers of encoding: its own map and the
		// outer form.
		mt.getExtraParameters().put(ExtraParameterKey.ACTION, "1&2=3");

		MoMessageObject copy = new MoMessageObject(mt.getURLEncodedParameterString());
		assertEquals("a=b & c", copy.getSmsText());
		assertEquals("Title", copy.getSubject());
		assertEquals("3443", copy.getShortcode());
		assertEquals("92300", copy.getMsisdn());
		assertEquals("R1", copy.getRefNo());
		assertEquals(Integer.valueOf(11), copy.getPriceGroup());
		assertFalse(copy.getIsAccepted());
		assertTrue(copy.getCreateSession());
		// Never set here; createSession alone yields the interval 5.
		assertEquals(Integer.valueOf(5), copy.getSessionTimeoutInterval());
		assertTrue(copy.isRequireResponse());
		assertEquals(Integer.valueOf(3), copy.getMessageType());
		assertEquals(Integer.valueOf(4), copy.getMobileOperatorId());
		assertEquals(Integer.valueOf(77), copy.getSmsId());
		assertEquals("OK", copy.getResponseString());
		assertEquals("cp", copy.getConnectionPointName());
		assertEquals(mt.getExtraParameters(), copy.getExtraParameters());
	}

	@Test
	public void parsesMoFieldsAndSkipsValuesThatFailToParse(){
		// data=a=b keeps everything after the first = as the value. priceGroup and transId each
		// appear twice, the second time with a value that can't be parsed.
		MoMessageObject mo = new MoMessageObject("msisdn=92300&data=a=b&operatorId=4&transId=77&message_type=3&priceGroup=11&priceGroup=abc"
				+ "&transId=x&responseCode=OK&connPointName=cp&extraParameters=NO_SUCH_KEY%3D1&isAccepted");
		assertEquals("92300", mo.getMsisdn());
		assertEquals("a=b", mo.getSmsText());
		// operatorId fills the mobile operator, not the connectivity point, which stays null.
		assertEquals(Integer.valueOf(4), mo.getMobileOperatorId());
		assertNull(mo.getConnectivityPointId());
		// transId fills smsId.
		assertEquals(Integer.valueOf(77), mo.getSmsId());
		assertEquals(Integer.valueOf(3), mo.getMessageType());
		// The later "abc" fails to parse and is skipped, so the earlier 11 stands; transId=x
		// leaves 77 the same way.
		assertEquals(Integer.valueOf(11), mo.getPriceGroup());
		assertEquals("OK", mo.getResponseString());
		assertEquals("cp", mo.getConnectionPointName());
		// An unknown extra-parameter key is dropped rather than stored.
		assertTrue(mo.getExtraParameters().isEmpty());
		// isAccepted with no = has an empty value, which reads as false.
		assertFalse(mo.getIsAccepted());
	}
}
