/*
 * A JmsMessage subtype that turns a message into a URL-encoded string of name=value pairs and
 * back. The string constructor splits the input on '&', URL-decodes each name and value as UTF-8,
 * and sends each pair by name to a matching setter. getURLEncodedParameterString goes the other
 * way: it collects the same fields in a map and encodes each non-null one. Extra parameters travel
 * nested inside the single "extraParameters" value, so they are encoded twice on the way out and
 * decoded twice on the way in. The MMS file list is held on the object but is never written to or
 * read from the string.
 */
package pk.com.briritro.httpapi.message;

import eu.briritro.dls.jms.JmsMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MoMessageObject extends JmsMessage {
	
	private static final long serialVersionUID = -9177676311276753077L;
	public static final String PARAMETER_NAME_TRANS_ID="transId";
	public static final String PARAMETER_NAME_RESPONSE_STRING="responseCode";
	/**
	 * Stays null until set; while null, it is left out of the encoded string, as is
	 * sessionTimeoutInterval.
	 */
	private Boolean createSession;
	/**
	 * Defaults to true, so it is written out unless a caller sets it to null.
	 */
	private Boolean isAccepted = true;
	private Integer sessionTimeoutInterval;	
	private List<MMSFile> mmsFiles = new ArrayList<MMSFile>();
	
	public MoMessageObject(){
		
	}
	
	public MoMessageObject(String urlEncodedParameterString){
		// A malformed percent escape makes URLDecoder throw IllegalArgumentException; the
		// top-level decode calls are outside any try, so the exception escapes this constructor.
		parseUrlEncodedParameterString(urlEncodedParameterString);
	}
	
	/**
	 * Empty segments, as in "a=1&&b=2", are skipped. A pair is split at its first '=', and a pair
	 * without '=' sets the value to "".
	 */
	private void parseUrlEncodedParameterString(String parameterString){
	
		ArrayList<String> nameValuePairs = getNameValuePairs(parameterString);
		for (String nameValuePair: nameValuePairs) {
			
			// Only the first '=' splits the pair: "data=a=b" gives index 4, name "data" and value
			// "a=b".
			int index = nameValuePair.indexOf('=');
			String parameterName = index == -1 ? nameValuePair : nameValuePair.substring(0, index);
			String value="";
			if(index != -1){			
				value = nameValuePair.substring(index + 1);
			}
	        // Decoding happens after splitting, so an encoded %26 or %3D inside a value is not
	        // mistaken for a separator.
	        parameterName = decode(parameterName);
	        value = decode(value);
	        processNameValuePair(parameterName, value);
        }
	}
	
	/**
	 * Names are matched exactly and case-sensitively; a name that matches no branch is ignored
	 * without logging.
	 */
	private void processNameValuePair(String parameterName, String value) {
	    try {
	    	  if(parameterName.equals("shortcode")){
		          setShortcode(value);
		      }
		      else if(parameterName.equals("createSession")){
		    	  // Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1"
		    	  // sets false.
		    	  setCreateSession(Boolean.parseBoolean(value));
		      } 
		      else if(parameterName.equals("data")){
		    	  setSmsText(value);
		      } 
		      else if(parameterName.equals("isAccepted")){
		    	  setIsAccepted(Boolean.parseBoolean(value));
		      } 
		      else if(parameterName.equals("message_type")){
		    	  // A non-numeric or empty value makes parseInt throw NumberFormatException; the
		    	  // catch below logs it, and the field keeps its earlier value.
		    	  setMessageType(Integer.parseInt(value));
		      }
		      else if(parameterName.equals("msisdn")){
		    	  setMsisdn(value);
		      }
		      else if(parameterName.equals("operatorId")){
		    	  setMobileOperatorId(Integer.parseInt(value));
		      }	      
		      else if(parameterName.equals("priceGroup")){
		    	  setPriceGroup(Integer.parseInt(value));
		      }
		      else if(parameterName.equals("timeoutInterval")){
		    	  setSessionTimeoutInterval(Integer.parseInt(value));
		      }
		      else if(parameterName.equals("title")){
		    	  setSubject(value);
		      }
		      else if(parameterName.equals(MoMessageObject.PARAMETER_NAME_TRANS_ID)){
		    	  // The transaction id travels as text and is stored through setSmsId as an int.
		    	  setSmsId(Integer.parseInt(value));
		      }
		      else if(parameterName.equals(MoMessageObject.PARAMETER_NAME_RESPONSE_STRING)){
		    	  setResponseString(value);
		      }
		      else if(parameterName.equals("requireResponse")){
		    	  setRequireResponse(Boolean.valueOf(value));
		      }
		      else if(parameterName.equals("refNo")){
		    	  setRefNo(value);
		      }
		      else if(parameterName.equals("priceGroup")){
		    	  setPriceGroup(Integer.valueOf(value));
		      }
		      else if(parameterName.equals("connPointName")){
		    	  setConnectionPointName(value);
		      }
		      else if(parameterName.equals("extraParameters")){
		    	  // The caller has already decoded this value once, so its '&' and '=' are now
		    	  // real separators: "A%3D1%26B%3D2" becomes "A=1&B=2" here.
		    	  ArrayList<String> nameValuePairs = getNameValuePairs(value);
		    	  for (String nameValuePair: nameValuePairs) {
		    		  String key="";
		    		  String parameterValue="";
		    		  int index = nameValuePair.indexOf('=');
		    		  key = index == -1 ? nameValuePair : nameValuePair.substring(0, index);
		    		  // This second decode undoes the inner encoding that
		    		  // getURLEncodedParameterString applies to each extra pair.
		    		  key = decode(key);
		    		  if(index != -1){
		    			  parameterValue = nameValuePair.substring(index + 1);
		    			  parameterValue = decode(parameterValue);
		    		  }
		    		  else{
		    			  parameterValue = "";
		    		  }
		    		  // An unknown key is logged and skipped; the pairs after it are still read.
		    		  try{
		    			  // valueOf matches only the exact name of an ExtraParameterKey constant.
		    			  getExtraParameters().put(ExtraParameterKey.valueOf(key), parameterValue);
		    		  }catch(IllegalArgumentException e){
		    			  Logger.getLogger(getClass()).error("INVALID-PARAMETER|"+key+"|"+parameterValue);
		    		  }
			      }
		      }
    	  
		} 
	    catch (Exception e) {
	    	// Catches anything else thrown for this one pair, including a malformed escape inside
	    	// extraParameters, which drops the extra pairs that follow; the caller still goes on
	    	// with the next top-level pair.
	    	Logger.getLogger(getClass()).error("INVALID-PARAMETER|"+parameterName+"|"+value);
		}
	}
	
	private static ArrayList<String> getNameValuePairs(String parameterString){
		
		ArrayList<String> nameValuePairList = new ArrayList<String>();
		// StringTokenizer treats runs of '&' as one separator and ignores leading and trailing
		// ones, so no empty segment reaches the caller.
		StringTokenizer st = new StringTokenizer(parameterString, "&");
		while(st.hasMoreTokens()){
			String nameValuePair = st.nextToken();
			nameValuePairList.add(nameValuePair);
		}		
		return nameValuePairList;
	}
	
	private String decode(String string){
		String decodedString = "";
		try{
			// Every Java platform must support UTF-8, so the empty-string fallback is not reached
			// in practice.
			decodedString = URLDecoder.decode(string, "UTF-8");
		}
		catch(UnsupportedEncodingException e){			
			e.printStackTrace();			
		}
		return decodedString;
	}	
	
	private static String getNameValuePair(String parameterName, String value){
		return encode(parameterName)+"="+encode(value);
	}
	
	private static String encode(String string){
		String encodedString = "";
		try{
			encodedString = URLEncoder.encode(string, "UTF-8");
		}
		catch(UnsupportedEncodingException e){			
			e.printStackTrace();			
		}
		return encodedString;
	}

	/**
	 * HashMap gives no fixed order, so the pairs can come out in any order; a reader must match by
	 * name, not by position.
	 */
	public String getURLEncodedParameterString(){
		String responseMessage = "";
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("shortcode", getShortcode());
		map.put("data", getSmsText());
		map.put("msisdn", getMsisdn());
		map.put("title", getSubject());
		map.put("isAccepted", getIsAccepted());
		map.put("createSession", getCreateSession());
		map.put("timeoutInterval", getSessionTimeoutInterval());
		// String.valueOf always yields a non-null string, so this pair is always emitted.
		map.put("requireResponse", String.valueOf(isRequireResponse()));
		map.put("refNo", getRefNo());
		map.put("priceGroup", getPriceGroup());
		map.put("message_type", getMessageType());
		map.put("operatorId", getMobileOperatorId());
		map.put(MoMessageObject.PARAMETER_NAME_TRANS_ID, getSmsId());
		map.put(MoMessageObject.PARAMETER_NAME_RESPONSE_STRING, getResponseString());
		map.put("connPointName", getConnectionPointName());
		String extraParameters = "";
		for(ExtraParameterKey key: getExtraParameters().keySet()){
			// Each extra pair is encoded here, and the joined string is encoded again below: key K
			// with value "a b" gives "K=a+b&", which then goes out as "K%3Da%2Bb%26".
			extraParameters += getNameValuePair(key.toString(), getExtraParameters().get(key))+"&";
		}
		// Put even when empty, so "extraParameters=" always appears.
		map.put("extraParameters", extraParameters);
		for(String key : map.keySet()){
			Object value = map.get(key);
			if(value != null){
				responseMessage += getNameValuePair(key, value.toString())+"&";
			}
		}
		// Drops the final '&'. This is always safe, because requireResponse and extraParameters
		// guarantee that at least one pair was written.
		responseMessage = responseMessage.substring(0, responseMessage.length()-1);
		return responseMessage;
	}

	public List<MMSFile> getMmsFiles(){
		return mmsFiles;
	}

	public void setMmsFiles(List<MMSFile> mmsFiles){
		// Keeps the given list object itself, so later changes made through either reference are
		// shared.
		this.mmsFiles = mmsFiles;
	}

	public Boolean getCreateSession(){
		return createSession;
	}

	public void setCreateSession(Boolean createSession){
		this.createSession = createSession;
	}

	public Boolean getIsAccepted(){
		return isAccepted;
	}

	public void setIsAccepted(Boolean isAccepted){
		this.isAccepted = isAccepted;
	}

	public Integer getSessionTimeoutInterval(){
		return sessionTimeoutInterval;
	}

	public void setSessionTimeoutInterval(Integer sessionTimeoutInterval){
		this.sessionTimeoutInterval = sessionTimeoutInterval;
	}	
}
