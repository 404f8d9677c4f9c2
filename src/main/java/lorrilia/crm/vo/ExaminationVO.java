/*
 * Summarises exam progress and money for one client company: headcounts split into done and not
 * done, the agreed amount split the same way, and received, receivable and rounding amounts. Each
 * is a String set and returned verbatim. The class does not check that AlreadyNum plus NotNum
 * equals ExamPeopleNum, or that AlreadyMoney plus NotMoney equals RegisterMoney. Keeping these
 * totals consistent is up to the code that fills the object.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 体检信息
 * @ClassName: ExaminationVO 
 *  
 */
public class ExaminationVO implements Serializable{

	private static final long serialVersionUID = 1L;
	private String CompanyId;	 //客户ID
	private String ClientName;	 //客户名称
	private String ExamPeopleNum;	 //体检总人数
	private String AlreadyNum;	 //已完成人数
	private String NotNum;	 //未完成人数
	private String RegisterMoney;	 //约定收款金额
	private String AlreadyMoney;	 //已完成金额
	private String NotMoney;	 //未完成金额
	private String ReceivedMoney;	 //已收款
	private String NoReceiveMoney;	 //应收账
	private String NoOddMoney;  //没抹零金额
	public String getNoReceiveMoney() {
		return NoReceiveMoney;
	}
	/**
	 * Stored as given; nothing derives it from RegisterMoney or ReceivedMoney, so it can disagree
	 * with them if one is updated alone.
	 */
	public void setNoReceiveMoney(String noReceiveMoney) {
		NoReceiveMoney = noReceiveMoney;
	}
	public String getNoOddMoney() {
		return NoOddMoney;
	}
	public void setNoOddMoney(String noOddMoney) {
		NoOddMoney = noOddMoney;
	}
	public String getReceivedMoney() {
		return ReceivedMoney;
	}
	public void setReceivedMoney(String receivedMoney) {
		ReceivedMoney = receivedMoney;
	}
	public String getNotMoney() {
		return NotMoney;
	}
	public void setNotMoney(String notMoney) {
		NotMoney = notMoney;
	}
	public String getAlreadyMoney() {
		return AlreadyMoney;
	}
	public void setAlreadyMoney(String alreadyMoney) {
		AlreadyMoney = alreadyMoney;
	}
	public String getRegisterMoney() {
		return RegisterMoney;
	}
	public void setRegisterMoney(String registerMoney) {
		RegisterMoney = registerMoney;
	}
	public String getNotNum() {
		return NotNum;
	}
	public void setNotNum(String notNum) {
		NotNum = notNum;
	}
	public String getAlreadyNum() {
		return AlreadyNum;
	}
	public void setAlreadyNum(String alreadyNum) {
		AlreadyNum = alreadyNum;
	}
	public String getExamPeopleNum() {
		return ExamPeopleNum;
	}
	public void setExamPeopleNum(String examPeopleNum) {
		ExamPeopleNum = examPeopleNum;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

}
