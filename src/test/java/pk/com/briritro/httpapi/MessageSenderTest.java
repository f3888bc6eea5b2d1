/*
 * Points a MessageSender at a RecordingReceiver on a free port and checks the form fields that
 * each send method posts and the Response it returns. gateway.posted() decodes only the last
 * request's body, so each assertion reads what the send just before it posted.
 */
package pk.com.briritro.httpapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import eu.briritro.dls.jms.JmsMessage;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pk.com.briritro.httpapi.message.MtMessageObject;
import pk.com.briritro.httpapi.response.Response;
import pk.com.briritro.httpapi.utils.RecordingReceiver;

public class MessageSenderTest {

	private static RecordingReceiver gateway;
	private static MessageSender sender;

	@BeforeClass
	public static void startGateway() throws Exception{
		gateway = new RecordingReceiver(RecordingReceiver.freePort());
		gateway.start();
		// USER and PASS arrive as the form fields username and password.
		sender = new MessageSender(gateway.url(), "USER", "PASS");
	}

	@AfterClass
	public static void stopGateway() throws Exception{
		gateway.stop();
	}

	@Test
	public void sendSmsMessageSendsTheMessageWithoutTransId(){
		MtMessageObject mt = MtMessageObject.getMtSmsInstance(8, "charged", "3443", "920000000000");
		mt.setPriceGroup(11);
		mt.setConnectivityPointId(3);
		mt.setRefNo("R1");
		// createSession(31) posts createSession=true and sessionServiceId=31. It also posts a
		// sessionTimeoutInterval of 5, which the test expects without setting it.
		mt.createSession(31);
		mt.setRequireResponse(true);
		mt.getExtraParameters().put(JmsMessage.ExtraParameterKey.ACTION, "1 2");

		Response response = sender.sendSmsMessage(mt);
		assertEquals(200, response.getStatusCode());
		// RecordingReceiver answers with the q query parameter and the posted msisdn. No q is
		// sent, hence null.
		assertEquals("GOT|null|920000000000", response.getResponseMessage());
		HashMap<String, String> posted = gateway.posted();
		assertEquals("USER", posted.get("username"));
		assertEquals("PASS", posted.get("password"));
		assertEquals("8", posted.get("serviceid"));
		assertEquals("3443", posted.get("shortcode"));
		assertEquals("charged", posted.get("data"));
		assertEquals("true", posted.get("isAccepted"));
		assertEquals("true", posted.get("requireResponse"));
		assertEquals("true", posted.get("createSession"));
		assertEquals("31", posted.get("sessionServiceId"));
		assertEquals("5", posted.get("sessionTimeoutInterval"));
		assertEquals("R1", posted.get("refNo"));
		assertEquals("3", posted.get("connectionPointId"));
		assertEquals("11", posted.get("priceGroup"));
		// The extra parameters travel as one field holding their own URL-encoded form, with each
		// pair followed by &. So "1 2" reads "ACTION=1+2&" once the outer layer is decoded.
		assertEquals("ACTION=1+2&", posted.get("extraParameters"));
		// sendSmsMessage posts no transId, and with no title set it posts no title field.
		assertFalse(posted.containsKey("transId"));
		assertFalse(posted.containsKey("title"));
	}

	@Test
	public void sendSmsReplySendsTransIdAndNoSessionWhenNoneIsSet(){
		MtMessageObject mt = MtMessageObject.getMtSmsInstance(8, "reply", "3443", "920000000000");

		assertEquals(200, sender.sendSmsReply(mt, 77).getStatusCode());
		HashMap<String, String> posted = gateway.posted();
		assertEquals("77", posted.get("transId"));
		// With no session set, requireResponse still goes as false, while createSession and
		// extraParameters are left out entirely.
		assertEquals("false", posted.get("requireResponse"));
		assertFalse(posted.containsKey("createSession"));
		assertFalse(posted.containsKey("extraParameters"));
	}

	@Test
	public void sendWapPushMessageSendsTitleAndTransIdOnlyWhenGiven(){
		MtMessageObject mt = MtMessageObject.getMtWapPushInstance(8, "http://wap.example/x", "old", "3443", "920000000000");

		sender.sendWapPushMessage(mt, "News", 12);
		assertEquals("News", gateway.posted().get("title"));
		assertEquals("12", gateway.posted().get("transId"));

		// The title argument replaces "old", the title given to the factory, and data carries the
		// WAP URL. This overload posts no transId.
		sender.sendWapPushMessage(mt, "Other");
		assertEquals("Other", gateway.posted().get("title"));
		assertEquals("http://wap.example/x", gateway.posted().get("data"));
		assertFalse(gateway.posted().containsKey("transId"));
	}

	@Test
	public void retriesThenGivesNullWhenNoGatewayListens() throws Exception{
		// Nothing listens on the fresh port, so every attempt fails, and sendSmsMessage returns
		// null instead of throwing.
		MessageSender offline = new MessageSender("http://localhost:" + RecordingReceiver.freePort() + "/gateway", "USER", "PASS", 1, 0);

		assertNull(offline.sendSmsMessage(MtMessageObject.getMtSmsInstance(8, "x", "3443", "92300")));
	}
}
