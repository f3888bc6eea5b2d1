/*
 * Extends the bean message with a reply flag, a reply text and a map of extra parameters keyed by
 * a fixed enum, whose values are compared against the string constants nested in that enum. The
 * full constructor copies route and service fields through inherited setters and resets three
 * inherited fields to defaults. The static keyword helper pulls a lower-case keyword from the
 * first word of an SMS text.
 */
package eu.briritro.dls.jms;

import java.util.HashMap;
import java.util.StringTokenizer;

public class JmsMessage extends eu.briritro.dls.beans.JmsMessage {

    private static final long serialVersionUID = 1326454909154174105L;

	/**
	 * Keys for the extra-parameter map; each group of string constants below holds the values that
	 * go with one key, e.g. ACTION with ACTION_VALUE_ACTIVATION.
	 */
	public enum ExtraParameterKey {

		SEND_MT_ONLY, LOG_ACTION, EXPIRY_DATE, FLAG, ACTION, IS_RETRY;

		public static final String ACTION_VALUE_ACTIVATION = "1";
		public static final String ACTION_VALUE_DEACTIVATION = "2";
		public static final String ACTION_VALUE_AUTOEXPIRY = "3";

		public static final String FLAG_VALUE_SUCCESS = "1";
		public static final String FLAG_VALUE_FAILURE = "2";

		public static final String IS_RETRY_VALUE_TRUE = "true";
		public static final String LOG_ACTION_VALUE_LOG_ONLY = "1";
		public static final String LOG_ACTION_VALUE_LOG_ON_SUCCESSFUL_SEND = "2";
		public static final String SEND_MT_ONLY_VALUE_TRUE = "true";
	}

    private boolean requireResponse = false;

    private String responseString = null;

    private HashMap<ExtraParameterKey, String> extraParameters = new HashMap<ExtraParameterKey, String>();
	
    public JmsMessage(){}

    public JmsMessage(String refNo, String msisdn, String shortcode,String smsText, Integer messageType, Integer connectivityPointId,
                      Integer protocolType,Integer mobileOperatorId,Integer priceGroup,String connectionPointName,String serviceName,
                      Integer routeUid, String telcoCode, Integer serviceId)
    {
        setRefNo(refNo);
        setMsisdn(msisdn);
        setShortcode(shortcode);
        setSmsText(smsText);
        setMessageType(messageType);
        setConnectivityPointId(connectivityPointId);
        setProtocolType(protocolType);
        setMobileOperatorId(mobileOperatorId);
        setPriceGroup(priceGroup);
        setConnectionPointName(connectionPointName);
        setServiceName(serviceName);
        setRouteUid(routeUid);
        setTelcoCode(telcoCode);
        setServiceId(serviceId);
        // Defaults that are not taken as arguments: delivery report off, MMS object id -1 and a
        // zero retry count.
        setRequestDeliveryReport(false);
        setMmsObjectId(-1);
        setNoOfRetries(0);
    }
    
    /**
     * Returns null for null, empty or all-space text, and when the first word has no letter or
     * digit. Example: "#Stop! now" gives the first token "#stop!", the leading '#' is stripped to
     * leave "stop!", and the cut at '!' gives "stop".
     */
    public static String getKeywordFromSmsText(String smsText) {

		if (smsText == null || smsText.equals(""))
			return null;

		StringTokenizer st = new StringTokenizer(smsText, " ");
		if (!st.hasMoreTokens())
			return null;

		// strip leading non-alphanumeric characters, then cut at the first remaining one
		String keyword = st.nextToken().toLowerCase();
		while (!keyword.isEmpty() && !Character.isLetterOrDigit(keyword.charAt(0))) {
			keyword = keyword.substring(1);
		}

		// Once a cut happens the string length drops to i, so the loop ends; only the text before
		// the first non-alphanumeric character survives.
		for (int i = 0; i < keyword.length(); i++) {
			if (!Character.isLetterOrDigit(keyword.charAt(i)))
				keyword = keyword.substring(0, i);
		}
		return keyword.isEmpty() ? null : keyword;

	}

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public boolean isRequireResponse() {
        return requireResponse;
    }

    public void setRequireResponse(boolean requireResponse) {
        this.requireResponse = requireResponse;
    }

	/**
	 * Returns the field itself, so callers fill the map through it, as MessageSender.main does.
	 */
	public HashMap<ExtraParameterKey, String> getExtraParameters() {
		return extraParameters;
	}
	
	/**
	 * False when the key is absent or maps to null; otherwise a case-sensitive string comparison
	 * with value.
	 */
	public boolean isExtraParameterKeyValueMatch(ExtraParameterKey key, String value) {
		
		return getExtraParameters().get(key) != null && getExtraParameters().get(key).equals(value);
		
	}
	
}
