/*
 * Sends outbound messages to one gateway URL as HTTP POST requests, with the username and password
 * fixed per instance. Each public send method sets the message's transaction id and, for WAP push,
 * its title on the given object. It then goes through sendMT to sendHttpRequest, which turns the
 * message fields into POST parameters and retries failed sends at a fixed interval. An smsId of -1
 * means no transId parameter is sent.
 */
package pk.com.briritro.httpapi;

import eu.briritro.dls.jms.JmsMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

import pk.com.briritro.httpapi.domain.LoggerInitializer;
import pk.com.briritro.httpapi.message.MtMessageObject;
import pk.com.briritro.httpapi.response.Response;
import pk.com.briritro.httpapi.utils.HttpSenderBase;

public class MessageSender {

    private static Logger logger = Logger.getLogger(MessageSender.class);

    /**
     * Zero retries means a single attempt; see the reconnect count in sendHttpRequest.
     */
    private static final int DEFAULT_NUMBER_OF_RETRIES = 0;

    private static final int DEFAULT_RETRY_INTERVAL_IN_MILLISECONDS = 5000;

    private String url, username, password;

    private Integer numberOfRetries, retryInterval;

    public MessageSender(final String url, final String username, final String password) {
        this(url, username, password, DEFAULT_NUMBER_OF_RETRIES, DEFAULT_RETRY_INTERVAL_IN_MILLISECONDS);
    }

    public MessageSender(final String url, final String username, final String password, final int numberOfRetries, final int retryInterval) {
        // Only the URL is checked; a null or empty one fails at construction rather than at the
        // first send.
        validate(url);
        this.url = url;
        this.username = username;
        this.password = password;
        this.numberOfRetries = numberOfRetries;
        this.retryInterval = retryInterval;
    }

    private static void validate(final String url) {
        if (url == null || url.equals("")) {
            throw new IllegalArgumentException("URL is invalid");
        }
    }

    private Response sendMT(final MtMessageObject mt) {
        return sendHttpRequest(url, username, password, mt, numberOfRetries, retryInterval);
    }

    /**
     * These methods change the caller's object: the subject and smsId stay set on it after the
     * call.
     */
    public Response sendWapPushMessage(final MtMessageObject mtWapPush, final String title, final int transId) {
        mtWapPush.setSubject(title);
        mtWapPush.setSmsId(transId);
        return sendMT(mtWapPush);
    }

    public Response sendWapPushMessage(final MtMessageObject mtWapPush, final String title) {
        mtWapPush.setSubject(title);
        mtWapPush.setSmsId(-1);
        return sendMT(mtWapPush);
    }

    public Response sendSmsReply(final MtMessageObject mtSms, final int transId) {
        mtSms.setSmsId(transId);
        return sendMT(mtSms);
    }

    public Response sendSmsMessage(final MtMessageObject mtSms) {
        mtSms.setSmsId(-1);
        return sendMT(mtSms);
    }

    /**
     * Static and stateless: it reads each needed field from mt once, posts them with UTF-8, and
     * returns the gateway's Response, or null if every attempt threw.
     */
    private static Response sendHttpRequest(final String url, final String username,
                                            final String password, final MtMessageObject mt,
                                            final int numberOfRetries, final int retryInterval) {

        Response response = null;

        int serviceId = mt.getServiceId();
        int transId = mt.getSmsId();
        String shortcode = mt.getShortcode();
        String data = mt.getSmsText();
        String msisdn = mt.getMsisdn();
        String title = mt.getSubject();
        String refNo = mt.getRefNo();
        Integer connectionId = mt.getConnectivityPointId();
        Integer priceGroup = mt.getPriceGroup();
        Boolean createSession = mt.getCreateSession();
        boolean isAccepted = mt.getIsAccepted();
        boolean requireResponse = mt.isRequireResponse();

        HttpSenderBase httpSenderBase = new HttpSenderBase(url, "UTF-8");
        httpSenderBase.addPostParameter("username", username);
        httpSenderBase.addPostParameter("password", password);
        httpSenderBase.addPostParameter("serviceid", Integer.toString(serviceId));
        httpSenderBase.addPostParameter("shortcode", shortcode);
        httpSenderBase.addPostParameter("data", data);
        httpSenderBase.addPostParameter("msisdn", msisdn);
        httpSenderBase.addPostParameter("isAccepted", Boolean.toString(isAccepted));
        httpSenderBase.addPostParameter("requireResponse", Boolean.toString(requireResponse));


        // Optional fields are sent only when set: transId when it is not -1, and title, refNo,
        // connection point and price group when they are not null.
        if (transId != -1) {
            httpSenderBase.addPostParameter("transId", Integer.toString(transId));
        }

        if (title != null) {
            httpSenderBase.addPostParameter("title", title);
        }

        // createSession has three states: null sends nothing, false sends only
        // createSession=false, and true also adds the session service id and the timeout interval.
        if (createSession != null) {
            httpSenderBase.addPostParameter("createSession", Boolean.toString(createSession));
            if (createSession) {
                int sessionServiceId = mt.getSessionServiceId();
                int sessionTimeoutInterval = mt.getSessionTimeoutInterval();

                httpSenderBase.addPostParameter("sessionServiceId", Integer.toString(sessionServiceId));
                httpSenderBase.addPostParameter("sessionTimeoutInterval", Integer.toString(sessionTimeoutInterval));
            }
        }

        if (refNo!=null) {
            httpSenderBase.addPostParameter("refNo", refNo);
        }

        if (connectionId != null) {
            httpSenderBase.addPostParameter("connectionPointId", connectionId.toString());
        }

        if (priceGroup != null) {
            httpSenderBase.addPostParameter("priceGroup", priceGroup.toString());
        }

        // Extra parameters are packed into one value of URL-encoded name=value pairs, each
        // followed by '&'. For example, ACTION 1 and FLAG 1 give "ACTION=1&FLAG=1&", in the
        // HashMap's iteration order, which is not fixed. With no entries the parameter is left
        // out.
        String extraParameters = "";
        for (JmsMessage.ExtraParameterKey key : mt.getExtraParameters().keySet()) {
            extraParameters += getNameValuePair(key.toString(), mt.getExtraParameters().get(key)) + "&";
        }
        
        if(!extraParameters.isEmpty()) {
        	httpSenderBase.addPostParameter("extraParameters", extraParameters);
        }

        // The count is the total number of attempts: with 3 retries and 1000 ms there are up to 4
        // sends, and a one-second sleep follows every failure, including the last.
        int reconnectCount = numberOfRetries + 1;

        while (reconnectCount > 0) {
            try {
                response = httpSenderBase.sendRequest(false);
                // Setting the count to zero ends the loop after the first successful send.
                reconnectCount = 0;
            } catch (Exception e) {
                logger.debug(e.getMessage());
                reconnectCount--;

                try {
                    // An interrupt during the sleep is printed, and the loop goes on with the next
                    // attempt.
                    Thread.sleep(retryInterval);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return response;
    }

    private static String getNameValuePair(final String parameterName, final String value) {
        return encode(parameterName) + "=" + encode(value);
    }

    /**
     * Returns an empty string if UTF-8 is reported as unsupported.
     */
    private static String encode(final String string) {
        String encodedString = "";
        try {
            encodedString = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedString;
    }

    /**
     * Demo: builds an SMS with a price group, connection point, session, reply request and three
     * extra parameters. It then sends it with 3 retries at 1 s intervals and prints the response
     * message and status code.
     */
    public static void main(String[] args) {
        LoggerInitializer.initializeLogger();
        MtMessageObject mtSms = MtMessageObject.getMtSmsInstance(8, "You are being charged on this sms.", "3443", "920000000000");
        mtSms.setPriceGroup(11);
        mtSms.setConnectivityPointId(3);
        mtSms.createSession(31);
        mtSms.setRequireResponse(true);
        mtSms.getExtraParameters().put(JmsMessage.ExtraParameterKey.EXPIRY_DATE, "22-02-2011 4:00 PM");
        mtSms.getExtraParameters().put(JmsMessage.ExtraParameterKey.ACTION, JmsMessage.ExtraParameterKey.ACTION_VALUE_ACTIVATION);
        mtSms.getExtraParameters().put(JmsMessage.ExtraParameterKey.FLAG, JmsMessage.ExtraParameterKey.FLAG_VALUE_SUCCESS);

        MessageSender sender = new MessageSender("http://localhost:8080/dls_frontend/interface/mt_gateway", "USERNAME", "PASSWORD", 3, 1000);
        
        Response response = sender.sendSmsMessage(mtSms);
        System.out.println(response.getResponseMessage());
        System.out.println(response.getResponseMessage() + "|" + response.getStatusCode());


    }

}
