/*
 * Carries receivable figures for one company, keyed by CompanyId: total and current-appointment
 * receivables, current payments, contact date and the person who filled them in. Setters store raw
 * values. Five getters pass the stored value and a fixed Chinese text to
 * Utils.getStringValueByTarg and return its result, while the id and name are returned as stored.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

import lorrilia.crm.utils.Utils;

/** 
 * 应收账款信息VO BEAN
 * @ClassName: ReceivableVO 
 *  
 */
public class ReceivableVO implements Serializable{

	private static final long serialVersionUID = 1L;

	private String CompanyId;	 //企业Id, 查询的查询条件
	private String ClientName;
	private String AccountsReceivable;	 //总应收账
	private String CurrentAccountsReceivable;	 //本次预约应收账
	private String CurrentToAccounts;	 //本次预约现账
	private String ContactDate;	 //联系日期
	private String Registrant;	 //填报人
	
	public String getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getAccountsReceivable() {
		// Passes 无 ("none"); the result is whatever Utils.getStringValueByTarg returns for that
		// pair, not necessarily the raw field.
		return Utils.getStringValueByTarg(AccountsReceivable,"无");
	}
	public void setAccountsReceivable(String accountsReceivable) {
		AccountsReceivable = accountsReceivable;
	}
	public String getCurrentAccountsReceivable() {
		return Utils.getStringValueByTarg(CurrentAccountsReceivable, "无");
	}
	public void setCurrentAccountsReceivable(String currentAccountsReceivable) {
		CurrentAccountsReceivable = currentAccountsReceivable;
	}
	public String getCurrentToAccounts() {
		return Utils.getStringValueByTarg(CurrentToAccounts, "无");
	}
	public void setCurrentToAccounts(String currentToAccounts) {
		CurrentToAccounts = currentToAccounts;
	}
	public String getContactDate() {
		// Uses 未填 ("not filled in") instead of 无; it is the only getter here with a different
		// text.
		return Utils.getStringValueByTarg(ContactDate, "未填");
	}
	public void setContactDate(String contactDate) {
		ContactDate = contactDate;
	}
	public String getRegistrant() {
		return Utils.getStringValueByTarg(Registrant, "无");
	}
	public void setRegistrant(String registrant) {
		Registrant = registrant;
	}

}
