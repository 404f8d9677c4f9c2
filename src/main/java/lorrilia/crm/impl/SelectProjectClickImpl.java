/*
 * Hands the chosen item over as a plain Object, so implementers must cast it.
 */
package lorrilia.crm.impl;

/**
 * 选择项目的回调
 */
public interface SelectProjectClickImpl {
	void projectSelectClick(Object value);
}
