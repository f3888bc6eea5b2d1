/*
 * Holds one MMS attachment as a file name and its raw bytes, serializable with the message that
 * carries it. The getter hands back the stored array itself, so changes made through it show in
 * this object.
 */
package pk.com.briritro.httpapi.message;

import java.io.Serializable;

/**
 * One MMS attachment: its file name and its decoded bytes.
 */
public class MMSFile implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fileName;
	private byte[] binaryContent;

	public String getFileName(){
		return fileName;
	}

	public void setFileName(String fileName){
		this.fileName = fileName;
	}

	public byte[] getBinaryContent(){
		return binaryContent;
	}

	public void setBinaryContent(byte[] binaryContent){
		this.binaryContent = binaryContent;
	}
}
