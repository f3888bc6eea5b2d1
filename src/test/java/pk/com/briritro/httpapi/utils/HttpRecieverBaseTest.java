/*
 * Exercises HttpRecieverBase through RecordingReceiver. It checks that start binds the port and
 * serves the context until shutdown, and that concurrent requests each see their own GET and POST
 * parameters. The second test holds the first request inside processRequest with two latches while
 * a second request completes, so parameters shared between requests would show up as mixed values.
 */
package pk.com.briritro.httpapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import pk.com.briritro.httpapi.response.Response;

public class HttpRecieverBaseTest {

	@Test
	public void startServesTheContextUntilShutdown() throws Exception{
		RecordingReceiver receiver = new RecordingReceiver(RecordingReceiver.freePort());
		assertTrue(receiver.start());
		// A second receiver can't bind the same port, and its start reports that with false.
		assertFalse("the port is taken", new RecordingReceiver(receiver.getPort()).start());

		HttpURLConnection connection = (HttpURLConnection) new URL(receiver.url() + "?q=a%20b").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write("msisdn=92300&data=hi".getBytes());
		}
		assertEquals(200, connection.getResponseCode());
		assertEquals("text/plain", connection.getContentType());
		// The %20 in the query is decoded to a space before readGetParameter returns it.
		assertEquals("GOT|a b|92300", new String(connection.getInputStream().readAllBytes()));

		receiver.stop();
		try {
			// After shutdown the connection itself fails, rather than returning an error status.
			new URL(receiver.url()).openConnection().getInputStream();
			fail("still serving after shutdown");
		} catch (IOException expected) {
		}
	}

	@Test
	public void concurrentRequestsEachReadTheirOwnParameters() throws Exception{
		CountDownLatch firstArrived = new CountDownLatch(1), secondDone = new CountDownLatch(1);
		RecordingReceiver receiver = new RecordingReceiver(RecordingReceiver.freePort()){
			@Override
			protected Response processRequest(HttpExchange exchange){
				try {
					if ("first".equals(readGetParameter("q"))) {
						firstArrived.countDown();
						// Holds the first request open until the second has been answered, waiting
						// at most five seconds.
						secondDone.await(5, TimeUnit.SECONDS);
					}
				} catch (InterruptedException e) {
				}
				return super.processRequest(exchange);
			}
		};
		receiver.start();
		HttpSenderBase first = new HttpSenderBase(receiver.url(), "UTF-8"), second = new HttpSenderBase(receiver.url(), "UTF-8");
		first.addGetParameter("q", "first");
		first.addPostParameter("msisdn", "92300");
		second.addGetParameter("q", "second");
		Future<Response> firstResponse = Executors.newSingleThreadExecutor().submit(() -> first.sendRequest(false));
		firstArrived.await(5, TimeUnit.SECONDS);
		// Sent while the first request still waits, so its answer shows it read q=second and no
		// msisdn of its own.
		assertEquals("an empty body has no POST parameters", "GOT|second|null", second.sendRequest(false).getResponseMessage());
		secondDone.countDown();
		assertEquals("GOT|first|92300", firstResponse.get().getResponseMessage());
		receiver.stop();
	}
}
