/*
 * Holds exam data for one customer record: name, update date, marital status, chosen package,
 * cost, discount rate, receivable total and completion counts. Every field, including counts and
 * money, is a String, so arithmetic and comparisons need parsing by the caller. No relation
 * between the counts, or between cost, rate and receivable, is kept here.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 体检信息
 * @ClassName: ExaminationInfoVO 
 *  
 */
public class ExaminationInfoVO implements Serializable{

	private static final long serialVersionUID = 1L;
  //FIELD
	private String Id;	 //Id
	private String Name;	 //客户姓名
	private String UpdateDate;  //客户更新日期
	private String MaritalStatus;	 //婚姻状态
	private String ExamPackageName;	 //体检套餐名称
	private String ExamProjectCost; //体检项目费用
	/**
	 * Not applied to ExamProjectCost anywhere in this class; AccountsReceivable is set separately.
	 */
	private String DiscountRate;  //折扣率
	private String AccountsReceivable;   //总应收账
	private String AlreadyNum;  //体检已完成人数
	private String NotNum;	 //体检未完成人数
	private String ALLNum;  //本次预约已完成人数
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public String getMaritalStatus() {
		return MaritalStatus;
	}
	public void setMaritalStatus(String maritalStatus) {
		MaritalStatus = maritalStatus;
	}
	public String getExamPackageName() {
		return ExamPackageName;
	}
	public void setExamPackageName(String examPackageName) {
		ExamPackageName = examPackageName;
	}
	public String getExamProjectCost() {
		return ExamProjectCost;
	}
	public void setExamProjectCost(String examProjectCost) {
		ExamProjectCost = examProjectCost;
	}
	public String getDiscountRate() {
		return DiscountRate;
	}
	public void setDiscountRate(String discountRate) {
		DiscountRate = discountRate;
	}
	public String getAccountsReceivable() {
		return AccountsReceivable;
	}
	public void setAccountsReceivable(String accountsReceivable) {
		AccountsReceivable = accountsReceivable;
	}
	public String getAlreadyNum() {
		return AlreadyNum;
	}
	public void setAlreadyNum(String alreadyNum) {
		AlreadyNum = alreadyNum;
	}
	public String getNotNum() {
		return NotNum;
	}
	public void setNotNum(String notNum) {
		NotNum = notNum;
	}
	/**
	 * Because the name starts with two capitals, JavaBeans introspection keeps the property name
	 * as ALLNum instead of lowering it to aLLNum, unlike the other properties here such as name or
	 * notNum.
	 */
	public String getALLNum() {
		return ALLNum;
	}
	public void setALLNum(String aLLNum) {
		ALLNum = aLLNum;
	}

}
