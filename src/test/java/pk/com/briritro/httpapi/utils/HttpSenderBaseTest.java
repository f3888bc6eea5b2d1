/*
 * Sends requests with HttpSenderBase to a shared RecordingReceiver and checks what arrives. It
 * covers query and form parameters, the Basic Authorization header, a raw body with its content
 * type, and an empty 204 answer. It also checks the exceptions thrown when credentials are
 * missing.
 */
package pk.com.briritro.httpapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;

import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pk.com.briritro.httpapi.response.Response;

public class HttpSenderBaseTest {

	private static RecordingReceiver receiver;

	@BeforeClass
	public static void startReceiver() throws Exception{
		receiver = new RecordingReceiver(RecordingReceiver.freePort());
		receiver.start();
	}

	@AfterClass
	public static void stopReceiver() throws Exception{
		receiver.stop();
	}

	@Test
	public void sendsFormAndQueryWithBasicAuthorization() throws Exception{
		HttpSenderBase sender = new HttpSenderBase(receiver.url(), "user", "secret", "UTF-8");
		sender.addGetParameter("q", "a b");
		sender.addPostParameter("msisdn", "92300");
		// A null POST value is sent as an empty one, so the name still arrives.
		sender.addPostParameter("data", null);

		Response response = sender.sendRequest(true);
		assertEquals(200, response.getStatusCode());
		assertEquals("GOT|a b|92300", response.getResponseMessage());
		// The query string ends with & after its last pair.
		assertEquals("q=a+b&", receiver.query);
		assertEquals("92300", receiver.posted().get("msisdn"));
		assertEquals("", receiver.posted().get("data"));
		// The header is "Basic " followed by the Base64 of user:secret.
		assertEquals("Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes()), receiver.authorization);

		sender.clearParameters();
		// After clearParameters the body is empty, and passing false sends no Authorization
		// header.
		sender.sendRequest(false);
		assertEquals("", receiver.body);
		assertNull(receiver.authorization);
	}

	@Test
	public void sendsARawBody() throws Exception{
		HttpSenderBase sender = new HttpSenderBase(receiver.url(), "UTF-8");
		sender.addPostParameter("msisdn", "ignored");

		// The raw body replaces the form, so the msisdn added earlier is not sent.
		Response response = sender.sendRequest("<sms>hi</sms>", "text/xml", false);
		assertEquals(200, response.getStatusCode());
		assertEquals("<sms>hi</sms>", receiver.body);
		assertEquals("text/xml", receiver.requestContentType);
	}

	@Test
	public void anAnswerWithNoBodyGivesAnEmptyResponse() throws Exception{
		RecordingReceiver noContent = new RecordingReceiver(RecordingReceiver.freePort()){
			@Override
			protected Response processRequest(HttpExchange exchange){
				Response response = new Response(204, "");
				response.setContentType("text/plain");
				return response;
			}
		};
		noContent.start();
		HttpSenderBase sender = new HttpSenderBase(noContent.url(), "UTF-8");
		assertEquals(204, sender.sendRequest(false).getStatusCode());
		// With no body in the 204 answer, Response gives an empty message.
		assertEquals("", sender.sendRequest("x", "text/plain", false).getResponseMessage());
		noContent.stop();
	}

	@Test
	public void authorizationWithoutCredentialsThrows() throws Exception{
		// Asking for authorization with no user or password set ends in NullPointerException.
		// Empty credentials end in IllegalArgumentException instead.
		try {
			new HttpSenderBase(receiver.url(), "UTF-8").sendRequest(true);
			fail();
		} catch (NullPointerException expected) {
		}
		try {
			new HttpSenderBase(receiver.url(), "", "", "UTF-8").sendRequest("x", "text/plain", true);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
