/*
 * Gives the message-type numbers 0 to 3 as int constants and as an enum whose getType returns the
 * matching constant, so callers can use either form.
 */
package pk.com.briritro.httpapi.utils;

/**
 * Same numbers as the domain Constants. Keep both sets equal.
 */
public class Constants {
	public static final int MESSAGE_TYPE_ALL_MESSAGES 	= 0;
	public static final int MESSAGE_TYPE_TEXT 			= 1;
	public static final int MESSAGE_TYPE_WAP_PUSH 		= 2;
	public static final int MESSAGE_TYPE_MMS 			= 3;
	
	public enum MessageTypes{
		ALL_MESSAGES(MESSAGE_TYPE_ALL_MESSAGES),TEXT_MESSAGE(MESSAGE_TYPE_TEXT),WAP_PUSH(MESSAGE_TYPE_WAP_PUSH),MMS(MESSAGE_TYPE_MMS);
		private Integer messageType;
		public Integer getType(){ return messageType;}
		private MessageTypes(Integer messageType){
			this.messageType = messageType;
		}
	}	
}
