/*
 * Records a request's callbacks as strings, so tests can compare call order against a plain list.
 * It keeps the last BaseParamBean for checks of code and message, and done() tells waiters the
 * completion has arrived.
 */
package com.MIRIVO.sph.testutil;

import java.util.ArrayList;
import java.util.List;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;

/** A listener that notes its callbacks in order ("result code flag", "complete flag") and keeps the last reply. */
public class NetRecorder implements OnNetResultListenerV170 {

	public final List<String> calls = new ArrayList<>();
	public BaseParamBean bean;

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		bean = baseBean;
		calls.add("result " + baseBean.getCode() + " " + flag);
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		calls.add("complete " + flag);
	}

	public boolean done() {
		// Only a final completion counts, so a result without a completion keeps await polling.
		return !calls.isEmpty() && calls.get(calls.size() - 1).startsWith("complete");
	}
}
