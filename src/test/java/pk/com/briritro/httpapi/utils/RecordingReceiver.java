package pk.com.briritro.httpapi.utils;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;

import pk.com.briritro.httpapi.response.Response;

/**
 * For tests: a receiver that keeps what the last request carried and answers 200 with the
 * q GET parameter and the msisdn POST parameter that it read.
 */
public class RecordingReceiver extends HttpRecieverBase {

	public volatile String body, query, authorization, requestContentType;

	public RecordingReceiver(int port){
		super(port, "/gateway", "UTF-8");
	}

	public static int freePort() throws IOException{
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public String url(){
		return "http://localhost:" + getPort() + "/gateway";
	}

	public HashMap<String, String> posted(){
		return Utilities.getParameterMap(body, "UTF-8");
	}

	public void stop() throws Exception{
		shutdown();
	}

	@Override
	protected Response processRequest(HttpExchange exchange){
		body = getPOSTRequestBody();
		query = getGETRequestBody();
		authorization = exchange.getRequestHeaders().getFirst("Authorization");
		requestContentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Response response = new Response(200, "GOT|" + readGetParameter("q") + "|" + readPostParameter("msisdn"));
		response.setContentType("text/plain");
		return response;
	}
}
