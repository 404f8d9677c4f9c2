/*
 * Carries the client details shown with an appointment package: id, name, status, tag, visit
 * notes, contact name and mobile, and address. Its fields match AppointmentPackageVO plus
 * ClientAddress, but the two classes share no type, so data moves between them only by copying
 * each property. Values are Strings stored and returned unchanged.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 预约套餐详情
 * @ClassName: PackageChildVO 
 *  
 */
public class PackageChildVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ClientId;   //工商Id
	private String ClientName; //工商名称
	private String ClientStatus; //工商状态
	private String ClientTag; //工商标签
	private String  VisitNotes;  //回访记录
	private String ContactsName;  //联系人名称
	private String ContactsMobile;   //联系人电话
	private String ClientAddress;	//地址

	/**
	 * Static, so bean introspection does not treat it as a property; it only exposes the
	 * serialization version constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getClientId() {
		return ClientId;
	}
	public void setClientId(String clientId) {
		ClientId = clientId;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getClientStatus() {
		return ClientStatus;
	}
	public void setClientStatus(String clientStatus) {
		ClientStatus = clientStatus;
	}
	public String getClientTag() {
		return ClientTag;
	}
	public void setClientTag(String clientTag) {
		ClientTag = clientTag;
	}
	public String getVisitNotes() {
		return VisitNotes;
	}
	public void setVisitNotes(String visitNotes) {
		VisitNotes = visitNotes;
	}
	public String getContactsName() {
		return ContactsName;
	}
	public String getContactsMobile() {
		return ContactsMobile;
	}
	public void setContactsMobile(String contactsMobile) {
		ContactsMobile = contactsMobile;
	}
	public void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}
	public String getClientAddress() {
		return ClientAddress;
	}
	public void setClientAddress(String clientAddress) {
		ClientAddress = clientAddress;
	}


}
