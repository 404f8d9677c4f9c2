/*
 * Carries a client's company record: id, name, status, tag, industry type, sales channel and
 * address. Setters store the raw Strings. Every getter except getClientId routes the stored value
 * through CheckUtils.checkIsEmpty, so callers reading through getters see that method's result
 * rather than the raw field.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

import lorrilia.crm.utils.CheckUtils;

/** 
 * 客户信息
 * @ClassName: CustomerInfoVO 
 *  
 */
public class CustomerInfoVO implements Serializable{

	private static final long serialVersionUID = 1L;
	private String ClientId;  //工商ID
	private String ClientName;  //工商名称
	private String ClientStatus;  //工商状态
	private String ClientTag; //工商标签
	private String ClientIndustryType; //客户行业类型
	private String ClientSalesChannels;//客户销售渠道
	private String ClientAddress;   //客户地址
	/**
	 * The id is returned as stored, without the CheckUtils pass that the other getters apply.
	 */
	public String getClientId() {
		return ClientId;
	}
	public void setClientId(String clientId) {
		ClientId = clientId;
	}
	public String getClientName() {
		return CheckUtils.checkIsEmpty(ClientName);
	}
	/**
	 * Stores the raw value; any handling of empty input happens only on the way out, in
	 * getClientName.
	 */
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getClientStatus() {
		return CheckUtils.checkIsEmpty(ClientStatus);
	}
	public void setClientStatus(String clientStatus) {
		ClientStatus = clientStatus;
	}
	public String getClientTag() {
		return CheckUtils.checkIsEmpty(ClientTag);
	}
	public void setClientTag(String clientTag) {
		ClientTag = clientTag;
	}
	public String getClientIndustryType() {
		return CheckUtils.checkIsEmpty(ClientIndustryType);
	}
	public void setClientIndustryType(String clientIndustryType) {
		ClientIndustryType = clientIndustryType;
	}
	public String getClientSalesChannels() {
		return CheckUtils.checkIsEmpty(ClientSalesChannels);
	}
	public void setClientSalesChannels(String clientSalesChannels) {
		ClientSalesChannels = clientSalesChannels;
	}
	public String getClientAddress() {
		return CheckUtils.checkIsEmpty(ClientAddress);
	}
	public void setClientAddress(String clientAddress) {
		ClientAddress = clientAddress;
	}

}
