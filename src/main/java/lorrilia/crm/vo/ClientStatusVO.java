/*
 * Status name plus a public isChecked flag, false at first, which is not transient and so is
 * serialized along with the name.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 客户状态
 * @ClassName: ClientStatusVO 
 *  
 */
public class ClientStatusVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String StatusName;  //状态名称
	public boolean isChecked = false;
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
}
