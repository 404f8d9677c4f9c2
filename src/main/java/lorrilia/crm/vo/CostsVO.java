/*
 * Serializable cost line whose three fields all start null; Money is a String, so sums need
 * parsing first, and Type is text rather than a CostTypeVO reference.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 费用
 * @ClassName: CostsVO 
 *  
 */
public class CostsVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Type;  //费用类型
	private String Money;  //金额
	private String Explanation;  //说明
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getExplanation() {
		return Explanation;
	}
	public void setExplanation(String explanation) {
		Explanation = explanation;
	}
}
