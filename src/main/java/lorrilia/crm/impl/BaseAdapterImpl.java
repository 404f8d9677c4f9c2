/*
 * Implemented by adapters to expose a single per-item height value.
 */
package lorrilia.crm.impl;

/**
 * 适配器子项高度，用于计算ListView高度
 */
public interface BaseAdapterImpl {
	int getItemHeight();
}
