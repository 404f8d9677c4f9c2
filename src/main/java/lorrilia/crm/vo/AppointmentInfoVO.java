/*
 * Serializable holder of four text fields for one scheduled appointment; every value, PeopleNum
 * included, is a String and stays null until its setter runs, so numeric use needs parsing and a
 * null check.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 预约详情（排期）
 * @ClassName: AppointmentInfoVO 
 *  
 */
public class AppointmentInfoVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String PeopleNum;  //人数
	private String Time;  //时间
	private String Details;  //详情
	private String ExamArea;  //体检地点
	public String getPeopleNum() {
		return PeopleNum;
	}
	public void setPeopleNum(String peopleNum) {
		PeopleNum = peopleNum;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getExamArea() {
		return ExamArea;
	}
	public void setExamArea(String examArea) {
		ExamArea = examArea;
	}
}
