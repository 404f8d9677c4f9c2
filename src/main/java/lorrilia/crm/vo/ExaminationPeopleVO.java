/*
 * Describes one person in an exam booking: identity and demographics, group, status, exam date,
 * discount and money figures. All values are Strings kept exactly as set. The money fields are
 * independent: nothing recomputes NoReceiveMoney when AccountsReceivable or ReceivedMoney change,
 * so callers must update them together.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 体检人员
 * @ClassName: ExaminationPeopleVO 
 *  
 */
public class ExaminationPeopleVO implements Serializable{
	//FIELD
	private static final long serialVersionUID = 1L;
	private String ExamId;   //体检人员Id
	private String Name;   //体检人员姓名
	private String Sex; //体检人员性别
	/**
	 * Kept as text, so ages compare as Strings unless parsed; "9" sorts after "10".
	 */
	private String Age; //体检人员年龄
	private String GroupingName; //归组名称
	private String Status;  //体检状态
	private String ExamDate; //体检日期
	private String Discount;//体检折扣
	private String AccountsReceivable; //应收账
	private String ReceivedMoney; //已收账
	private String NoReceiveMoney; //应收账 - 已收账
	private String NoOddMoney; //抹零金额
	public String getNoReceiveMoney() {
		return NoReceiveMoney;
	}
	/**
	 * Must be filled by the caller. For example, with AccountsReceivable "500" and ReceivedMoney
	 * "200" the field comment expects "300", but this setter stores any text and checks nothing.
	 */
	public void setNoReceiveMoney(String noReceiveMoney) {
		NoReceiveMoney = noReceiveMoney;
	}

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getGroupingName() {
		return GroupingName;
	}
	public void setGroupingName(String groupingName) {
		GroupingName = groupingName;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getExamId() {
		return ExamId;
	}
	public void setExamId(String examId) {
		ExamId = examId;
	}
	public String getExamDate() {
		return ExamDate;
	}
	public void setExamDate(String examDate) {
		ExamDate = examDate;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getAccountsReceivable() {
		return AccountsReceivable;
	}
	public void setAccountsReceivable(String accountsReceivable) {
		AccountsReceivable = accountsReceivable;
	}
	public String getReceivedMoney() {
		return ReceivedMoney;
	}
	public void setReceivedMoney(String receivedMoney) {
		ReceivedMoney = receivedMoney;
	}
	public String getNoOddMoney() {
		return NoOddMoney;
	}
	public void setNoOddMoney(String noOddMoney) {
		NoOddMoney = noOddMoney;
	}

}
