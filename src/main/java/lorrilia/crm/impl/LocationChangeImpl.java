package lorrilia.crm.impl;

import com.baidu.location.BDLocation;

import java.util.List;

/**
 * 定位结果回调（LocationUtils.getLocation），在主线程调用
 */
public interface LocationChangeImpl {
	/** 定位结果 */
	void onReceiveLocation(BDLocation bdLocation);

	/** addressResult: 候选地址；locationResult: 是否定位成功 */
	void locationAddress(List<String> addressResult, boolean locationResult);
}
