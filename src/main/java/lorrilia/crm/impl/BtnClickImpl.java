/*
 * DateTimePickDialogUtil calls only btnOneClick, passing the formatted date text.
 */
package lorrilia.crm.impl;

/**
 * 通用按钮点击回调（电话、短信、选择结果等，值以字符串传递）
 */
public interface BtnClickImpl {
	void btnOneClick(String value);

	void btnTwoClick(String value);

	void btnThreeClick(String value);
}
