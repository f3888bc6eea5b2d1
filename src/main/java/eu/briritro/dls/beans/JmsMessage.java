/*
 * Carries one message's routing and content fields as plain properties, each with a getter and a
 * setter and no logic between them. Nothing is checked or derived on set, so each getter returns
 * exactly what its setter last stored. The Integer and String fields stay null until set. The
 * three primitive fields (requestDeliveryReport, mmsObjectId, noOfRetries) read false or 0 when
 * never set, and a reader can't tell that apart from an explicit false or 0.
 */
package eu.briritro.dls.beans;

import java.io.Serializable;

/**
 * The fields that every message carries, set by the message classes and read by whoever the
 * message is handed on to.
 */
public class JmsMessage implements Serializable {

	/**
	 * Serialization compares this value with the one in the stream, so keep it in step with any
	 * incompatible change to the fields below.
	 */
	private static final long serialVersionUID = 1L;
	private String refNo;
	private String msisdn;
	private String shortcode;
	private String smsText;
	/**
	 * Boxed, like every Integer field here, so null means never set rather than 0.
	 */
	private Integer messageType;
	private Integer connectivityPointId;
	private Integer protocolType;
	private Integer mobileOperatorId;
	private Integer priceGroup;
	private String connectionPointName;
	private String serviceName;
	private Integer routeUid;
	private String telcoCode;
	private Integer serviceId;
	private Integer smsId;
	private String subject;
	/**
	 * Primitive, so a flag that was never set reads as false.
	 */
	private boolean requestDeliveryReport;
	private int mmsObjectId;
	/**
	 * Starts at 0 and nothing in this class changes it, so whoever retries the message must set
	 * it.
	 */
	private int noOfRetries;

	public String getRefNo(){
		return refNo;
	}

	public void setRefNo(String refNo){
		this.refNo = refNo;
	}

	public String getMsisdn(){
		return msisdn;
	}

	public void setMsisdn(String msisdn){
		this.msisdn = msisdn;
	}

	public String getShortcode(){
		return shortcode;
	}

	public void setShortcode(String shortcode){
		this.shortcode = shortcode;
	}

	public String getSmsText(){
		return smsText;
	}

	public void setSmsText(String smsText){
		this.smsText = smsText;
	}

	public Integer getMessageType(){
		return messageType;
	}

	public void setMessageType(Integer messageType){
		this.messageType = messageType;
	}

	public Integer getConnectivityPointId(){
		return connectivityPointId;
	}

	public void setConnectivityPointId(Integer connectivityPointId){
		this.connectivityPointId = connectivityPointId;
	}

	public Integer getProtocolType(){
		return protocolType;
	}

	public void setProtocolType(Integer protocolType){
		this.protocolType = protocolType;
	}

	public Integer getMobileOperatorId(){
		return mobileOperatorId;
	}

	public void setMobileOperatorId(Integer mobileOperatorId){
		this.mobileOperatorId = mobileOperatorId;
	}

	public Integer getPriceGroup(){
		return priceGroup;
	}

	public void setPriceGroup(Integer priceGroup){
		this.priceGroup = priceGroup;
	}

	public String getConnectionPointName(){
		return connectionPointName;
	}

	public void setConnectionPointName(String connectionPointName){
		this.connectionPointName = connectionPointName;
	}

	public String getServiceName(){
		return serviceName;
	}

	public void setServiceName(String serviceName){
		this.serviceName = serviceName;
	}

	public Integer getRouteUid(){
		return routeUid;
	}

	public void setRouteUid(Integer routeUid){
		this.routeUid = routeUid;
	}

	public String getTelcoCode(){
		return telcoCode;
	}

	public void setTelcoCode(String telcoCode){
		this.telcoCode = telcoCode;
	}

	public Integer getServiceId(){
		return serviceId;
	}

	public void setServiceId(Integer serviceId){
		this.serviceId = serviceId;
	}

	public Integer getSmsId(){
		return smsId;
	}

	public void setSmsId(Integer smsId){
		this.smsId = smsId;
	}

	public String getSubject(){
		return subject;
	}

	public void setSubject(String subject){
		this.subject = subject;
	}

	public boolean isRequestDeliveryReport(){
		return requestDeliveryReport;
	}

	public void setRequestDeliveryReport(boolean requestDeliveryReport){
		this.requestDeliveryReport = requestDeliveryReport;
	}

	public int getMmsObjectId(){
		return mmsObjectId;
	}

	public void setMmsObjectId(int mmsObjectId){
		this.mmsObjectId = mmsObjectId;
	}

	public int getNoOfRetries(){
		return noOfRetries;
	}

	public void setNoOfRetries(int noOfRetries){
		this.noOfRetries = noOfRetries;
	}
}
