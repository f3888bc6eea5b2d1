package pk.com.briritro.httpapi.domain;

/**
 * Each MessageTypes value takes its number from the int constant beside it, e.g. MMS is 3.
 */
public class Constants {
	public static final int MESSAGE_TYPE_ALL_MESSAGES 	= 0;
	public static final int MESSAGE_TYPE_TEXT 			= 1;
	public static final int MESSAGE_TYPE_WAP_PUSH 		= 2;
	public static final int MESSAGE_TYPE_MMS 			= 3;
	/**
	 * Resolved once, when this class is first initialized.
	 */
	public static final String LOG4J_PROPERTIES_FILENAME = ConstantsAccessor.getString("LOG4J_PROPERTIES_FILENAME");
	
	public enum MessageTypes{
		ALL_MESSAGES(MESSAGE_TYPE_ALL_MESSAGES),TEXT_MESSAGE(MESSAGE_TYPE_TEXT),WAP_PUSH(MESSAGE_TYPE_WAP_PUSH),MMS(MESSAGE_TYPE_MMS);
		private Integer messageType;
		public Integer getType(){ return messageType;}
		private MessageTypes(Integer messageType){
			this.messageType = messageType;
		}
	}	
}
