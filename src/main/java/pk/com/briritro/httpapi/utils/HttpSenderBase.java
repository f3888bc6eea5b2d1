package pk.com.briritro.httpapi.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import pk.com.briritro.httpapi.response.Response;

/**
 * Sends POST requests to one url. GET parameters go into the query string and POST parameters into
 * a form body. Both stay across sends until clearParameters.
 */
public class HttpSenderBase {

	private String url;
	private HttpClient httpclient;
	private String username;
	private String password;
	private String charset;
	private HashMap<String, String> postParametersMap = new HashMap<String, String>(); 
	private HashMap<String, String>getParameterMap  = new HashMap<String, String>();
	private HttpRequest  httpRequest;
	
	/**
	 * The first client only supplies default params and a scheme registry. It is replaced by one
	 * on a ThreadSafeClientConnManager, so one sender can run several requests at once.
	 */
	private HttpSenderBase(){
		
		this.httpclient = new DefaultHttpClient();
		ClientConnectionManager mgr = httpclient.getConnectionManager();
		HttpParams params = httpclient.getParams();
		httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
		
	}
	
	public static DefaultHttpClient getThreadSafeClient() {

	    DefaultHttpClient client = new DefaultHttpClient();
	    return client;
	}
	
	public HttpSenderBase(String url, String charset) {
		this();
		this.url = url;
		this.charset = charset;
	}

	public HttpSenderBase(String url, String username, String password, String charset) {
		this();
		this.url = url;
		this.username = username;
		this.password = password;
		this.charset = charset;
	}

	/**This method uses the url, username and password assigned to this object
	 * at the time of its creation
	 * @param requiresAuthorization
	 * @return
	 * @throws Exception 
	 */
	public Response sendRequest( boolean requiresAuthorization) throws Exception{
		HttpPost httpRequest = getHttpRequest(requiresAuthorization);
		try{
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Response response = null;
			if(httpResponse != null){
				response = new Response(httpResponse);
				// Consuming the body hands the connection back to the pool. Without it the pooled
				// connection stays leased.
				EntityUtils.consume(httpResponse.getEntity());	
			}
			else{
				response = new Response(200, "");
			}
			return response;
		}
		catch(Exception e){
			try {
				// After a failure this waits 5 seconds, drops connections idle over one second,
				// then rethrows the same exception. An interrupt during the wait is ignored.
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
				
			}
			httpclient.getConnectionManager().closeIdleConnections(1, TimeUnit.SECONDS);
			throw e;
		}
	}
	
	/**This method uses the url, username and password assigned to this object
	 * at the time of its creation
	 * @param content the string content to be sent in request body.
	 * @param mimeType the content type of the request body. e.g text/xml, text/plain etc
	 * @param requiresAuthorization
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public Response sendRequest(String content, String mimeType, boolean requiresAuthorization ) throws ClientProtocolException, IOException
	{
		HttpPost httpRequest = getHttpRequest(requiresAuthorization);
		httpRequest.setHeader("Content-Type", mimeType);
	    // Replaces the form entity built in getHttpRequest, so POST parameters are not sent here.
	    // GET parameters still are.
	    httpRequest.setEntity(new StringEntity(content, charset));
	    HttpResponse httpResponse = httpclient.execute(httpRequest);
	    Response response = new Response(httpResponse);
	    EntityUtils.consume(httpResponse.getEntity());
	    return response;
	}

	private HttpPost getHttpRequest(boolean requiresAuthorization)
			throws UnsupportedEncodingException {
		
		String queryString = "";
		Set<Map.Entry<String, String>> getPairs  = getParameterMap.entrySet();
		for(Map.Entry<String, String> entry : getPairs) {
			// Order follows the HashMap, and the trailing '&' is kept: {a="1 2"} gives
			// url+"?a=1+2&".
			queryString += URLEncoder.encode(entry.getKey(), this.charset)+"="+URLEncoder.encode(entry.getValue(), this.charset)+"&";
	    }
		if(!queryString.isEmpty()){
			queryString = "?"+queryString;
    	}
		HttpPost httpRequest = new HttpPost(this.url+queryString);
	    List<BasicNameValuePair> nameValuePairs =  new ArrayList<BasicNameValuePair>();
	    
	    Set<Map.Entry<String, String>> postPairs = postParametersMap.entrySet();
	    for(Map.Entry<String, String> entry : postPairs) {
	    	BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
	    	nameValuePairs.add(pair);
	    }
	    UrlEncodedFormEntity parameters = new UrlEncodedFormEntity(nameValuePairs, this.charset);
		httpRequest.setEntity(parameters);
	    if (requiresAuthorization) {
	    	try {
	    		// Missing credentials throw out of this method as NullPointerException. Only
	    		// AuthenticationException is caught, and then the request goes out without the
	    		// header.
	    		if(username == null || password ==null ){
	    			throw new NullPointerException("Username and Password must have been specified");
	    		}
	    		Header authorizationHeader = getAuthorizationHeader(httpRequest, this.username, this.password);
	    		httpRequest.addHeader(authorizationHeader);
	    	}catch (AuthenticationException e) {
	    		e.printStackTrace();
	    	}
	    }
		return httpRequest;
	}
	
	private static Header getAuthorizationHeader(HttpRequest httpRequest, String username, String password) throws AuthenticationException{
		// Empty strings pass the null check in getHttpRequest and are rejected here with
		// IllegalArgumentException.
		if (username == null || username.equals("") || password == null || password.equals("")){
			throw new IllegalArgumentException("Username and password must be supplied");
		}
		UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
	    BasicScheme scheme = new BasicScheme();
	    // Builds a Basic scheme Authorization header from username:password.
	    return scheme.authenticate(credentials, httpRequest);
	}
	
	/** Adds parameter to the request POST Body  
	 * @param parameterName must not be null or empty
	 * @param parameterValue can be anything, exception is not thrown if it is  null or empty
	 * @throws IllegalArgumentException thrown if parameterName is null or empty
	 */
	public void addPostParameter(String parameterName, String parameterValue){
		// A repeated name replaces the earlier value. A null value is stored as "".
		if(parameterName == null){
			throw new IllegalArgumentException("Parameter name must not be null");
		}
		if(parameterName.equals("")){
			throw new IllegalArgumentException("Parameter name must not be an empty string");
		}
		if(parameterValue == null){
			parameterValue="";
		}
		postParametersMap.put(parameterName, parameterValue);
	}
	
	/** Adds parameter to the request get parameter in url  
	 * @param parameterName must not be null or empty
	 * @param parameterValue can be anything, exception is not thrown if it is  null or empty
	 * @throws IllegalArgumentException thrown if parameterName is null or empty
	 */
	public void addGetParameter(String parameterName, String parameterValue){
		if(parameterName == null){
			throw new IllegalArgumentException("Parameter name must not be null");
		}
		if(parameterName.equals("")){
			throw new IllegalArgumentException("Parameter name must not be an empty string");
		}
		if(parameterValue == null){
			parameterValue="";
		}
		getParameterMap.put(parameterName, parameterValue);
	}
	
	
	/**Use with caution, clears all parameters that have been added
	 * 
	 */
	public void clearParameters(){
		// The url, credentials and charset stay. Only the parameter maps are emptied.
		this.getParameterMap.clear();
		this.postParametersMap.clear();
	}
	
}
