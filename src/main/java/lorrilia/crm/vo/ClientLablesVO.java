/*
 * Wraps one client label name together with a selection flag.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

public class ClientLablesVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String LabelName;  //标签名称
	/**
	 * Public field with no accessor, read and written directly; each new instance starts as false.
	 */
	public boolean isChecked = false;

	public String getLabelName() {
		return LabelName;
	}
	public void setLabelName(String labelName) {
		LabelName = labelName;
	}




}
