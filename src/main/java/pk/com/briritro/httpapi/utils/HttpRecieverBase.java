/*
 * Runs an embedded JDK HttpServer on one port and context and hands each request to a subclass's
 * processRequest. The class is both the handler and the executor, so each exchange runs on a new
 * thread of its own. handle first stores the query string and body in thread-local strings and
 * decoded maps, then calls processRequest, then writes the returned Response with its status,
 * content type and body. readGetParameter and readPostParameter work only inside processRequest on
 * that thread. start must succeed before shutdown, which stops the server and then makes handle
 * ignore further exchanges.
 */
package pk.com.briritro.httpapi.utils;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

import pk.com.briritro.httpapi.response.Response;

public abstract class HttpRecieverBase implements HttpHandler, Executor{
	private static Logger logger = Logger.getLogger(HttpRecieverBase.class);
	/**
	 * Passed to HttpServer.stop as the longest time, in seconds, to wait for running exchanges to
	 * finish.
	 */
	private static int STOP_DELAY_IN_SECONDS = 3;
	/**
	 * Each field is thread-local, so requests running at the same time on different threads never
	 * see each other's parameters.
	 */
	private	ThreadLocal<HashMap<String, String>> postParameterMap = new ThreadLocal<HashMap<String, String>>();
	private ThreadLocal<HashMap<String, String>> getParameterMap  = new ThreadLocal<HashMap<String, String>>();
	private ThreadLocal<String> GETRequestBody = new ThreadLocal<String>();
	private ThreadLocal<String> POSTRequestBody = new ThreadLocal<String>();
	private int port;
	private String context;
	/**
	 * Used to decode the query and body parameters; the response body is encoded with the platform
	 * default charset instead.
	 */
	protected String charset;
	protected int contentType;
	protected boolean isShutdown;
	protected HttpServer server;
	
	/**
	 * Only stores the settings; no socket is opened until start is called.
	 */
	protected HttpRecieverBase( int port, String context, String charset ){
		this.port =port;
		this.context = context;
		this.charset = charset;
	}
	
	protected HttpRecieverBase( String address, int port, String charset){
		this(port, Utilities.getContextPathFromUrl(address), charset);
	}
	
	public boolean start(){
		try {
			// Binds to the given port on all local addresses with a backlog of 10000; an
			// IOException, such as the port already being in use, makes start return false.
			this.server  = HttpServer.create(new InetSocketAddress(port), 10000);
		    this.server.createContext(this.context, this);
		    this.server.setExecutor(this);	    
		    logger.info("STARTING-HTTP-RECEIVER|"+port+"|"+this.context);
		    this.server.start();
		    return true;
		    
		} catch (IOException e) {			
			e.printStackTrace();
			return false;
		}		
	}
	
	protected void shutdown() throws Exception{
		// Throws NullPointerException if start was never called or failed, because server is then
		// null.
		this.server.stop(STOP_DELAY_IN_SECONDS);
		isShutdown = true;
	}
	
	
	@Override
    public void handle(HttpExchange t) throws IOException{
		InputStream instream  = null;
		OutputStream outstream= null;
		if (!isShutdown){			
			try{
				instream = t.getRequestBody();
				outstream = t.getResponseBody();
				// The parameter maps are filled for this request's thread before processRequest
				// runs, so readGetParameter and readPostParameter work inside it.
				GETRequestBody.set(Utilities.getParameters(t.getRequestURI().toString()));
				// The whole request body is read into memory before processRequest runs.
				POSTRequestBody.set(Utilities.read(instream));
				getParameterMap.set(Utilities.getParameterMap(GETRequestBody.get(), charset));
				postParameterMap.set(Utilities.getParameterMap(POSTRequestBody.get(), charset));
				Response response = processRequest(t);
				// A null Response sends no status or headers; the streams are still closed in
				// finally.
				if(response != null){
					Headers responseHeaders = t.getResponseHeaders();
					responseHeaders.set("Content-type",response.getContentType());
					// The declared length is the byte count, not the character count: "é" is one
					// character but two bytes in UTF-8.
					byte[] responseBytes = response.getResponseMessage().getBytes();
					t.sendResponseHeaders(response.getStatusCode(), responseBytes.length);
					outstream.write(responseBytes);
					outstream.flush();
				}
			}catch(Exception e){
				// If the failure happens before sendResponseHeaders, the client gets no status
				// line.
				e.printStackTrace();
			} 
			finally{
				if (instream != null)
					instream.close();
				if (outstream != null)
					outstream.close();
			}
		}
	}	
	
	@Override
	public void execute(Runnable command) {
		// No thread pool is used, so every exchange starts with empty thread-locals on a new
		// thread.
		new Thread(command).start();
	}

	/**
	 * Subclasses build the reply here and may read parameters through the helpers below; returning
	 * null sends nothing.
	 */
	protected abstract Response processRequest(HttpExchange exchange);

	protected void setShutdown( boolean isShutdown ){
		// Setting this to true makes handle skip requests even while the server is still accepting
		// connections.
		this.isShutdown = isShutdown;
	}
	
	protected boolean isShutdown(){
		return this.isShutdown;
	}	
	
	protected int getPort(){
		return port;
	}
	
	protected void setPort(int port) {
		this.port = port;
	}
	
	protected String getContext() {
		return context;
	}
	
	protected void setContext(String context) {
		this.context = context;
	}
	
	protected HttpServer getServer() {
		return server;
	}
	
	protected void setServer(HttpServer server) {
		this.server = server;
	}
	
	protected void setContentType( int contentType ){
		this.contentType = contentType;
	}
	
	protected int getContentType(){
		return this.contentType;
	}	
	
	
	/**Can be called in processRequest method, to read contents of parameter
	 * passed in the url
	 * @param parameterName
	 * @return
	 */
	protected String readGetParameter(String parameterName){
		// Throws NullPointerException if called on a thread where handle has not filled the map.
		return getParameterMap.get().get(parameterName);
	}
	
	/**Can be called in processRequest method, to read contents of parameter
	 * passed the body of http post request.
	 * @param parameterName
	 * @return
	 */
	protected String readPostParameter(String parameterName){
		return postParameterMap.get().get(parameterName);
	}
	
	public String getGETRequestBody(){
		// Holds the query part that handle took from the request URI; it is null on any thread
		// that has not handled a request.
		return GETRequestBody.get();
	}
	
	public String getPOSTRequestBody(){
		return POSTRequestBody.get();
	}
	
}
