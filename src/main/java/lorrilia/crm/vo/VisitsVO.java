/*
 * Records one follow-up visit to a client: ids, client name and address, who responded and how,
 * the date and next date, theme, details, conclusion, notes, the respondent's phone and a
 * read-only marker. Apart from ReadOnly, all values are Strings stored without checks, and
 * setNextDate does not enforce NextDate's stated YYYY-MM-DD shape. The class carries the read-only
 * marker but does not itself block any setter when it is 1.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 回访维护VO
 * @ClassName: VisitsVO 
 *  
 */
public class VisitsVO implements Serializable{

	private static final long serialVersionUID = 1L;
	private  String Id;  //具体回访记录ID，即身份标识
	private  String ClientId; //工商ID
	private String ClientName; //工商名称
	private String Date;//回访时间
	private String ClientAddress; //客户地址
	private String Respondent; //回应人
	private String Way;  //回访方式
	private String NextDate; //下次回访日期, 结构：YYYY-MM-DD
	private String Theme; //回访主题
	private String Details;//回访详情
	private String Conclusion;//回访结论
	private String VisitNotes; //回访笔记
	private String RespondentMobile;  //被回访人的电话
	private int ReadOnly; //回访操作判断，若为1，则代表上次回访结论为客户成交，后续只可查看，不可编辑回访内容 
	/**
	 * Being a primitive int it is never null; a new instance holds 0, which is not the value 1
	 * that marks the record as view-only.
	 */
	public int getReadOnly() {
		return ReadOnly;
	}
	public void setReadOnly(int readOnly) {
		ReadOnly = readOnly;
	}
	public String getClientAddress() {
		return ClientAddress;
	}
	public void setClientAddress(String clientAddress) {
		ClientAddress = clientAddress;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getVisitNotes() {
		return VisitNotes;
	}
	public void setVisitNotes(String visitNotes) {
		VisitNotes = visitNotes;
	}
	public String getNextDate() {
		return NextDate;
	}
	/**
	 * Accepts any text unchanged, including null or a different date layout.
	 */
	public void setNextDate(String nextDate) {
		NextDate = nextDate;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getRespondentMobile() {
		return RespondentMobile;
	}
	public void setRespondentMobile(String respondentMobile) {
		RespondentMobile = respondentMobile;
	}
	public String getClientId() {
		return ClientId;
	}
	public void setClientId(String clientId) {
		ClientId = clientId;
	}
	public String getWay() {
		return Way;
	}
	public void setWay(String way) {
		Way = way;
	}
	public String getRespondent() {
		return Respondent;
	}
	public void setRespondent(String respondent) {
		Respondent = respondent;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getDate() {
		return Date;
	}
	public String getTheme() {
		return Theme;
	}
	public void setTheme(String theme) {
		Theme = theme;
	}
	public String getConclusion() {
		return Conclusion;
	}
	public void setConclusion(String conclusion) {
		Conclusion = conclusion;
	}


}
