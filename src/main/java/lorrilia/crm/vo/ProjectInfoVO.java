/*
 * Describes one item inside an exam package: its id, name, type and fee. All are stored as Strings
 * with no validation or conversion, so summing item fees means parsing ComMoney in the caller.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 套餐内项目信息的模型
 * @ClassName: ProjectInfoVO 
 */
public class ProjectInfoVO implements Serializable{
	//FIELD
	private static final long serialVersionUID = 1L;
	private String ComName;   //套餐内项目名称
	private String ComMoney; //套餐内项目费用
	private String ComType; //套餐内项目类型
	private String ComId;  //套餐内项目ID

	public String getComMoney() {
		return ComMoney;
	}
	public void setComMoney(String comMoney) {
		ComMoney = comMoney;
	}
	public String getComType() {
		return ComType;
	}
	public void setComType(String comType) {
		ComType = comType;
	}

	public String getComName() {
		return ComName;
	}
	public void setComName(String comName) {
		ComName = comName;
	}
	public String getComId() {
		return ComId;
	}
	public void setComId(String comId) {
		ComId = comId;
	}

}
