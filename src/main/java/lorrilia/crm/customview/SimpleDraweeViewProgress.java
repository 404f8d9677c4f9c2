/*
 * Adds no behavior to SimpleDraweeView and has only the attribute-set constructor, so it is
 * created from XML layouts.
 */
package lorrilia.crm.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 上传图片格子里的图片（layout_item_grid_path）
 */
public class SimpleDraweeViewProgress extends SimpleDraweeView {

	public SimpleDraweeViewProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
