/*
 * Holds one physical-exam package offered in an appointment: its id, grouping, name and three
 * price figures. Prices and discount are plain Strings, so nothing here parses them or checks that
 * RealPrice agrees with OriginalPrice and Discount; the setters store whatever they receive.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 预约管理-体检套餐
 * @ClassName: AppointmentVO 
 *  
 */
public class AppointmentVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String OriginalPrice;  //原价
	private String Discount; //折扣
	private String RealPrice;	//实际价格
	private String Id;   //预约体检套餐的Id
	private String GroupingName;  //归组名称
	private String PackageName; //套餐 名称
	
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getRealPrice() {
		return RealPrice;
	}
	/**
	 * No recalculation happens here: changing OriginalPrice or Discount leaves RealPrice as it
	 * was.
	 */
	public void setRealPrice(String realPrice) {
		RealPrice = realPrice;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getGroupingName() {
		return GroupingName;
	}
	public void setGroupingName(String groupingName) {
		GroupingName = groupingName;
	}
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

}
