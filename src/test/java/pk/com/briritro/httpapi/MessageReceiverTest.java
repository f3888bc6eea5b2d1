/*
 * Runs the program's MessageReceiver on a free port for the whole class and posts forms to it over
 * HTTP. It checks the replies, the decoded MMS attachments and the log lines that
 * AbstractMessageReceiver writes. A log4j appender captures those lines into one StringWriter
 * shared by every test, so each test searches the log for its own line rather than comparing the
 * log whole. KeepingReceiver records the last MMS handed to processMMSRequest, so a test can
 * inspect the decoded files after the HTTP reply.
 */
package pk.com.briritro.httpapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pk.com.briritro.httpapi.message.MMSFile;
import pk.com.briritro.httpapi.message.MoMessageObject;
import pk.com.briritro.httpapi.utils.RecordingReceiver;
import pk.com.briritro.httpapi.utils.StringUtil;

public class MessageReceiverTest {

	/** The program's receiver, keeping the MMS that it was handed. */
	static class KeepingReceiver extends MessageReceiver {
		/**
		 * Volatile because the receiver writes it while handling a request and the test thread
		 * reads it after the reply has arrived.
		 */
		volatile MoMessageObject mms;

		KeepingReceiver(int port){
			super(port, "/interface/moreciever");
		}

		@Override
		protected MoMessageObject processMMSRequest(MoMessageObject request){
			mms = request;
			// Passes the request on, so the reply and the log line stay those of MessageReceiver.
			return super.processMMSRequest(request);
		}

		void stop() throws Exception{
			shutdown();
		}
	}

	private static int port;
	private static KeepingReceiver receiver;
	private static StringWriter log = new StringWriter();

	@BeforeClass
	public static void startReceiver() throws Exception{
		// Attached before the receiver is created, so no line logged for a request is missed.
		Logger.getLogger(AbstractMessageReceiver.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		port = RecordingReceiver.freePort();
		receiver = new KeepingReceiver(port);
	}

	@AfterClass
	public static void stopReceiver() throws Exception{
		receiver.stop();
	}

	private static HttpURLConnection post(String form) throws IOException{
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/interface/moreciever").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		return connection;
	}

	@Test
	public void smsIsAnsweredWithAnEchoAndLogged() throws Exception{
		HttpURLConnection connection = post("msisdn=923001234567&shortcode=3443&data=hello+there&message_type=1&operatorId=4&transId=77");

		assertEquals(200, connection.getResponseCode());
		assertEquals("text/plain", connection.getContentType());
		// The SMS reply body is itself a form that MoMessageObject can parse, so the echo is
		// checked field by field.
		MoMessageObject reply = new MoMessageObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
		assertEquals("923001234567", reply.getMsisdn());
		assertEquals("3443", reply.getShortcode());
		assertEquals("hello there", reply.getSmsText());
		assertTrue(log.toString(), log.toString().contains("SMS-RECEIVED|923001234567|4|3443|hello there|77"));
	}

	@Test
	public void mmsAttachmentsAreDecodedAndAnsweredWithAnEmptyBody() throws Exception{
		byte[] picture = new byte[200];
		for (int i = 0; i < picture.length; i++) {
			picture[i] = (byte) i;
		}
		// The 200 bytes go through bytesToString as Base64 and are then URL-encoded, so + and =
		// survive the form. The second attachment, aGk%3D, decodes to "hi", as the assertion below
		// expects.
		String attachment = URLEncoder.encode(StringUtil.bytesToString(picture), "UTF-8");
		HttpURLConnection connection = post("msisdn=92300&shortcode=3443&data=pics&message_type=3&operatorId=4&transId=78"
				+ "&num_of_attachments=2&attachment1=" + attachment + "&filename1=a.bin&attachment2=aGk%3D&filename2=b.txt");

		assertEquals(200, connection.getResponseCode());
		assertEquals(0, connection.getInputStream().readAllBytes().length);
		MMSFile first = receiver.mms.getMmsFiles().get(0), second = receiver.mms.getMmsFiles().get(1);
		assertEquals("a.bin", first.getFileName());
		assertArrayEquals(picture, first.getBinaryContent());
		assertEquals("b.txt", second.getFileName());
		assertEquals("hi", new String(second.getBinaryContent()));
		assertTrue(log.toString(), log.toString().contains("MMS-RECEIVED|92300|4|3443|pics|78|2"));
	}

	@Test
	public void mmsWithoutANumericAttachmentCountGetsNoReply() throws Exception{
		// With num_of_attachments missing, or not a number, the request gets no reply, and
		// getResponseCode throws IOException.
		for (String count : new String[] { "", "&num_of_attachments=two" }) {
			try {
				post("msisdn=92300&message_type=3" + count).getResponseCode();
				fail("answered " + count);
			} catch (IOException expected) {
			}
		}
	}
}
