package pk.com.briritro.httpapi.response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * A status code and a text body: the answer a receiver sends, or the one a sender got back.
 */
public class Response {

	private int statusCode;
	private String responseMessage;
	private String contentType;

	public Response(int statusCode, String responseMessage){
		this.statusCode = statusCode;
		this.responseMessage = responseMessage;
	}

	/**
	 * Reads the body of the response to its end; an answer with no body, such as a 204, gives "".
	 */
	public Response(HttpResponse httpResponse) throws IOException{
		this(httpResponse.getStatusLine().getStatusCode(), httpResponse.getEntity() == null ? "" : EntityUtils.toString(httpResponse.getEntity()));
	}

	public int getStatusCode(){
		return statusCode;
	}

	public String getResponseMessage(){
		return responseMessage;
	}

	public String getContentType(){
		return contentType;
	}

	public void setContentType(String contentType){
		this.contentType = contentType;
	}
}
