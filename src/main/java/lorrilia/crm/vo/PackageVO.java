/*
 * AutoListView_new passes the parsed object to showData without looking at Result, so a failed
 * response also reaches showData.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 请求返回的数据包：Result为Success/Failed，Values为数据（数组、对象或消息）的JSON文本
 * @ClassName: PackageVO 
 *  
 */
public class PackageVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Result;  //请求结果
	private String Values;  //返回数据
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public String getValues() {
		return Values;
	}
	public void setValues(String values) {
		Values = values;
	}
}
