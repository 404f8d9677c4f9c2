/*
 * Serializable contact record whose five fields, the birthday included, are plain Strings that
 * default to null; no format is enforced on any of them.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 联系人
 * @ClassName: ContactsVO 
 *  
 */
public class ContactsVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Id;  //联系人ID
	private String Name;  //姓名
	/**
	 * Nothing here validates it; CheckUtils.isMobileNO can test it against the 11-digit pattern.
	 */
	private String Mobile;  //电话
	private String Birthday;  //生日
	private String Sex;  //性别（男/女）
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
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
}
