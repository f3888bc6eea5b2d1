package pk.com.briritro.httpapi.domain;

/**
 * Each int constant must equal the getType of its MessageTypes value, e.g. MMS is 3.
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
		ALL_MESSAGES(0),TEXT_MESSAGE(1),WAP_PUSH(2),MMS(3);
		private Integer messageType;
		public Integer getType(){ return messageType;}
		private MessageTypes(Integer messageType){
			this.messageType = messageType;
		}
	}	
}
