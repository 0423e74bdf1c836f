/*
 * Lists the posts returned by the sns/my/publishes endpoint in a paged pull-to-refresh list and
 * opens a tapped post in DiscoveryDetailAct. A pull gesture calls getData, which asks
 * NetControllerV171 for the current pageIndex. The controller then calls back onNetResult, which
 * filters the page into tmpDailyList, and onNetComplete, which merges it into dailyList and
 * switches between the list and an error or empty state. isSucc and errMsg carry the outcome
 * between those two callbacks. storageSpace is created only in onPullDownToRefresh, so a pull-down
 * refresh has to run before any result arrives.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.DailyListAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.DailyBean;
import com.MIRIVO.sph.bean.DailyInfoBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDailyListAct extends BaseTouchBackActivity implements OnClickListener, OnRefreshListener2<ListView>, OnItemClickListener, OnNetResultListenerV170 {

	private ImageButton backBtn;
	private TextView titleTv;
	private PullToRefreshListView refreshLv;

	private NetControllerV171 mNetController;
	private ArrayList<DailyBean> dailyList;
	/**
	 * Holds only the items of the response in flight that were not already in storageSpace;
	 * getData empties it before each request and onNetComplete appends it to dailyList.
	 */
	private ArrayList<DailyBean> tmpDailyList;
	private DailyBean bean;

	/**
	 * Page to request next: starts at 1, is reset to 1 by a pull-down, and onNetComplete advances
	 * it only after a page loads while more pages remain.
	 */
	private int pageIndex = 1;
	private int totalPage = 1;
	private String errMsg;
	/**
	 * Sent with the request and matched in both callbacks, so results carrying any other flag are
	 * ignored.
	 */
	private final int FLAG_MY_DAILY_LIST = 0x123;

	/**
	 * Set by onNetResult and read, then reset, by onNetComplete.
	 */
	private boolean isSucc;

	private DailyListAdapter adapter;

	private ImageView errImg;
	private TextView errText;
	private RelativeLayout frame;

	// article id -> position, used to skip articles already loaded
	private HashMap<String, String> storageSpace;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_my_daily_list);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		refreshLv = (PullToRefreshListView) findViewById(R.id.act_my_daily_list_lv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		frame = (RelativeLayout) findViewById(R.id.net_err);
		errText = (TextView) findViewById(R.id.net_err_textview);
		errImg = (ImageView) findViewById(R.id.net_err_imageView);
	}

	@Override
	protected void init() {
		titleTv.setText("我的日记/晒单");
		backBtn.setOnClickListener(this);

		dailyList = new ArrayList<DailyBean>();
		tmpDailyList = new ArrayList<DailyBean>();
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		adapter = new DailyListAdapter(dailyList);
		refreshLv.setAdapter(adapter);

		refreshLv.setOnRefreshListener(this);
		// Only pull-down is allowed until a loaded page shows that more pages exist; onNetComplete
		// then widens this to BOTH.
		refreshLv.setMode(Mode.PULL_FROM_START);
		refreshLv.setOnItemClickListener(this);

		errImg.setOnClickListener(this);

		// Starts the first load with the refresh indicator showing.
		refreshLv.setRefreshing(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
		mNetController.cancelTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		// Tapping the error image hides the error frame, shows the list again and restarts loading
		// through the refresh state.
		case R.id.net_err_imageView:
			frame.setVisibility(View.GONE);
			refreshLv.setVisibility(View.VISIBLE);
			refreshLv.setRefreshing(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts at page 1 and forgets every seen article id, so the whole list is
		// rebuilt from the first page.
		pageIndex = 1;
		if (storageSpace != null) {
			storageSpace.clear();
		} else {
			storageSpace = new HashMap<String, String>();
		}
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}

	private void getData() {
		// Drops the previous response's leftovers so that only this request's new items get
		// merged.
		if (tmpDailyList.size() > 0) {
			tmpDailyList.clear();
		}
		String[] keys = mNetController.getStrArr("pageIndex");
		String[] values = mNetController.getStrArr(pageIndex + "");
		// Sends pageIndex as the only parameter and tags the call with FLAG_MY_DAILY_LIST so the
		// callbacks can route it.
		mNetController.requestNet(false, "sns/my/publishes", keys, values, this, false, false, FLAG_MY_DAILY_LIST, null);
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		switch (flag) {
		case FLAG_MY_DAILY_LIST:
			if (baseBean.getCode() == 0) {
				DailyInfoBean diBean = NetControllerV171.parseJsonToObj(baseBean.getData(), DailyInfoBean.class);
				if (diBean != null) {
					isSucc = true;
					totalPage = diBean.getTotalPage();
					List<DailyBean> result = diBean.getResult();
					if (result != null) {
						for (int i = 0; i < result.size(); i++) {
							bean = result.get(i);
							if (bean != null) {
								// Skips an article id already seen since the last pull-down, so a
								// post that moves to the next page on the server is not listed
								// twice. The stored value is the map size before insertion, so the
								// first three new ids get 0, 1 and 2.
								if (!storageSpace.containsKey(bean.getArticleId())) {
									tmpDailyList.add(bean);
									storageSpace.put(bean.getArticleId(), storageSpace.size() + "");
								}
							}
						}
					}
				} else {
					isSucc = false;
					errMsg = baseBean.getMsg();
				}
			} else {
				// A nonzero code, like an unparsable payload, marks the load as failed and keeps
				// the server message for onNetComplete.
				isSucc = false;
				errMsg = baseBean.getMsg();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		switch (flag) {
		case FLAG_MY_DAILY_LIST:
			refreshLv.onRefreshComplete();
			if (isSucc) {
				// A page-1 load replaces the old list instead of appending to it.
				if (dailyList.size() >= 0 && pageIndex == 1) {
					dailyList.clear();
				}
				dailyList.addAll(tmpDailyList);
				adapter.refreshData(dailyList);
				// With totalPage 3, loading page 1 moves pageIndex to 2 and opens pull-up. Loading
				// page 3 leaves pageIndex at 3 and falls back to pull-down only.
				if (pageIndex >= totalPage) {
					refreshLv.setMode(Mode.PULL_DOWN_TO_REFRESH);
				} else {
					pageIndex++;
					refreshLv.setMode(Mode.BOTH);
				}
				// An empty result swaps the list for the empty-state image and text.
				if (dailyList.size() == 0) {
					frame.setVisibility(View.VISIBLE);
					errImg.setVisibility(View.VISIBLE);
					errText.setVisibility(View.VISIBLE);
					errImg.setImageResource(R.drawable.siaieless1);
					errText.setText(getResources().getString(R.string.show_order_goods_list_no_goods_warm_txt));
					refreshLv.setVisibility(View.GONE);
				} else {
					frame.setVisibility(View.GONE);
					errImg.setVisibility(View.GONE);
					errText.setVisibility(View.GONE);
					refreshLv.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure the error frame replaces the list only when nothing has loaded yet.
				// Items already shown stay visible, and only the toast reports the error.
				if (dailyList.size() == 0) {
					frame.setVisibility(View.VISIBLE);
					errImg.setVisibility(View.VISIBLE);
					errText.setVisibility(View.VISIBLE);
					errImg.setImageResource(R.drawable.icon_no_wlan);
					errText.setText(errMsg);
					refreshLv.setVisibility(View.GONE);
				}
				SToast.showToast(errMsg, this);
			}
			// Cleared so that the next response starts with no leftover outcome.
			isSucc = false;
			errMsg = null;
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadCache(Object obj) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks up the tapped item by the row id cast to int and passes its article id and type to
		// the detail screen.
		startActivity(
				new Intent(this, DiscoveryDetailAct.class).putExtra("key_articleId", adapter.getItem((int) id).getArticleId()).putExtra("typeId",
						adapter.getItem((int) id).getType()));
	}

	@Override
	public String getPageId() {
		return "mydiary_view";
	}

}
