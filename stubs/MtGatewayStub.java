/*
 * Stand-in for the SMS platform's MT gateway, which forwards messages to the mobile operators and
 * can't be had here. It is not the gateway: it only decodes each posted form, prints it on one line
 * with the names sorted, and answers 200 with the msisdn, shortcode and data that it took.
 * JDK only; run it with: java stubs/MtGatewayStub.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class MtGatewayStub {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/dls_frontend/interface/mt_gateway", MtGatewayStub::handle);
		server.start();
		System.out.println("MT gateway stand-in listening on http://localhost:8080/dls_frontend/interface/mt_gateway");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new TreeMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				String[] nameValue = pair.split("=", 2);
				form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		System.out.println(exchange.getRequestMethod() + " " + form);
		byte[] answer = ("ACCEPTED|" + form.get("msisdn") + "|" + form.get("shortcode") + "|" + form.get("data"))
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
