package com.MIRIVO.sph.listener;

import com.MIRIVO.sph.bean.BaseParamBean;

/**
 * 网络请求回调，都在主线程：先onNetResult，后onNetComplete
 */
public interface OnNetResultListenerV170 {

	/** 缓存数据 */
	void onLoadCache(Object obj);

	/** 服务器的返回；网络不通时不回调 */
	void onNetResult(BaseParamBean baseBean, int flag);

	/** 请求结束，无论成败都回调 */
	void onNetComplete(boolean isNeedSaveCache, int flag);
}
