package pk.com.briritro.httpapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class HttpRecieverBaseTest {

	@Test
	public void startServesTheContextUntilShutdown() throws Exception{
		RecordingReceiver receiver = new RecordingReceiver(RecordingReceiver.freePort());
		assertTrue(receiver.start());
		assertFalse("the port is taken", new RecordingReceiver(receiver.getPort()).start());

		HttpURLConnection connection = (HttpURLConnection) new URL(receiver.url() + "?q=a%20b").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write("msisdn=92300&data=hi".getBytes());
		}
		assertEquals(200, connection.getResponseCode());
		assertEquals("text/plain", connection.getContentType());
		assertEquals("GOT|a b|92300", new String(connection.getInputStream().readAllBytes()));

		receiver.stop();
		try {
			new URL(receiver.url()).openConnection().getInputStream();
			fail("still serving after shutdown");
		} catch (IOException expected) {
		}
	}
}
