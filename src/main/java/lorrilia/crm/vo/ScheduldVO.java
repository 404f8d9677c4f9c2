/*
 * Holds one schedule date with its booked headcount and a full flag, all as Strings.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 体检日期
 * @ClassName: ScheduldVO 
 *  
 */
public class ScheduldVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Date;
	private String PeopleNum;
	private String isFull;  //是否自定义状态，该标识若为true,则代表日期下已排满人数
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getPeopleNum() {
		return PeopleNum;
	}
	public void setPeopleNum(String peopleNum) {
		PeopleNum = peopleNum;
	}
	/**
	 * A String, not a boolean: test it with "true".equals(getIsFull()), since == or a null value
	 * would not behave as a flag.
	 */
	public String getIsFull() {
		return isFull;
	}
	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

}
