/*
 * Serializable message entry: type, time and content are Strings, while the read flag is a
 * primitive boolean.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 消息
 * @ClassName: MessageVO 
 *  
 */
public class MessageVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String HostType;  //消息类型
	private String FromTime;  //时间
	private String Contents;  //内容
	private boolean Status;  //是否已读
	public String getHostType() {
		return HostType;
	}
	public void setHostType(String hostType) {
		HostType = hostType;
	}
	public String getFromTime() {
		return FromTime;
	}
	public void setFromTime(String fromTime) {
		FromTime = fromTime;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	/**
	 * Boolean getter named getStatus rather than isStatus; Status is false for a new instance.
	 */
	public boolean getStatus() {
		return Status;
	}
	public void setStatus(boolean status) {
		Status = status;
	}
}
