/*
 * Serializable wrapper for one name string, null until setName is called.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 费用类型
 * @ClassName: CostTypeVO 
 *  
 */
public class CostTypeVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Name;  //名称
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
