/*
 * Serializable holder for a single name string, null until set.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 行业（以及渠道、拜访方式等名称项）
 * @ClassName: HangYeVO 
 *  
 */
public class HangYeVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Name;  //名称
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
