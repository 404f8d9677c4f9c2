/*
 * Lists one exam package with its id, name, fee and a sex value; all are Strings kept as set, so
 * the fee needs parsing before any arithmetic.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 体检套餐列表
 * @ClassName: PackageListVO 
 *   
 */


public class PackageListVO implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * No allowed values are enforced; setSex accepts any text, or null.
	 */
	private String Sex;
	private String PackageId;   //套餐Id
	private String PackageName; //套餐名称
	private String PackageMoney; //套餐费用
	
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getPackageMoney() {
		return PackageMoney;
	}
	public void setPackageMoney(String packageMoney) {
		PackageMoney = packageMoney;
	}
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}
	public String getPackageId() {
		return PackageId;
	}
	public void setPackageId(String packageId) {
		PackageId = packageId;
	}
}
