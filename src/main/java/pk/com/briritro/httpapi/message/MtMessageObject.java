/*
 * Subclass of MoMessageObject whose no-argument constructor presets a session timeout of 5 and
 * requireResponse false. createSession sets the session flag and the service id together, while
 * removeSession clears only the flag and keeps the old id. sessionServiceId is not part of the
 * inherited URL-encoded string. The two factory methods fill in the fields they take and leave
 * every other field at these defaults.
 */
package pk.com.briritro.httpapi.message;

public class MtMessageObject extends MoMessageObject
{
	private static final int DEFAULT_TIMEOUT_INTERVAL_IN_MINUTES=5;
	private int sessionServiceId;
	
	public MtMessageObject(){
		super.setSessionTimeoutInterval(DEFAULT_TIMEOUT_INTERVAL_IN_MINUTES);
		super.setRequireResponse(false);
	}
	
	public int getSessionServiceId(){
		return sessionServiceId;
	}

	public void setSessionServiceId(int sessionServiceId){
		this.sessionServiceId = sessionServiceId;
	}
	
	public void createSession(int sessionServiceId){
		setCreateSession(true);
		setSessionServiceId(sessionServiceId);
	}
	
	public void removeSession(){
		setCreateSession(false);
	}
	
	public static MtMessageObject getMtSmsInstance(int serviceId, String data, String shortcode, String msisdn){
		MtMessageObject mt = new MtMessageObject();
		mt.setServiceId(serviceId);
		mt.setSmsText(data);
		mt.setShortcode(shortcode);
		mt.setMsisdn(msisdn);
		return mt;
	}
	
	public static MtMessageObject getMtWapPushInstance(int serviceId, String data, String title, String shortcode, String msisdn){
		MtMessageObject mt = new MtMessageObject();
		mt.setServiceId(serviceId);
		mt.setSmsText(data);
		// The wap-push variant differs only in setting the subject, which is encoded under the
		// name "title".
		mt.setSubject(title);
		mt.setShortcode(shortcode);
		mt.setMsisdn(msisdn);
		return mt;
	}
}
