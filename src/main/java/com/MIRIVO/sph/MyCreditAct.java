/*
 * Shows the user's credit score and base score in a list header, above a paged list of credit
 * details with pull-to-refresh. Pulling down resets pageIndex to 1 and replaces the list and
 * header values. Pulling up requests the current pageIndex and appends the results. pageIndex
 * advances after each successful page, so it always names the next page to fetch. onNetResult
 * stores dataBean, isSucc and errMsg, and onNetComplete uses them and then clears the flag and
 * message. The right text button opens the rules page in WebViewClientAct.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.CreditAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.CreditBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 我的信用分
 */
public class MyCreditAct extends BaseTouchBackActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        OnNetResultListenerV170 {

    /**
     * Sent with each request and returned in onNetComplete, where they choose between replacing
     * and appending the list.
     */
    private static final int FLAG_PULL_DOWN = 0x123;
    private static final int FLAG_PULL_UP = 0x124;
    /**
     * 返回键
     */
    private ImageButton backBtn;
    /**
     * 标题
     */
    private TextView titleTv;
    /**
     * 信用分
     */
    private TextView creditTv;
    /**
     * 基础分
     */
    private TextView baseCreditTv;
    /**
     * 分明细
     */
    private TextView detailTv;
    /**
     * 列表
     */
    private PullToRefreshListView refreshView;
    private View headView;
    /**
     * Next page to request. For example, a pull down requests 1 and leaves it at 2, and a
     * following pull up requests 2 and leaves it at 3.
     */
    private int pageIndex;
    private CreditAdapter adapter;
    /**
     * Null until the first successful pull down, which replaces it with the response list. Pull-up
     * pages are then appended to that same list.
     */
    private List<CreditBean.CreditChildBean> data;
    private CreditBean dataBean;
    private Button rightBtn;
    private boolean isSucc;
    private String errMsg;
    private NetControllerV171 mNetController;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_credit);
        ExitAppUtils.getInstance().addActivity(this);
        ScUtil.scTrack("my_credit", null, null);
        headView = LayoutInflater.from(this).inflate(
                R.layout.act_credit_headview, null);
    }

    @Override
    protected void findView() {
        backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
        titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
        refreshView = (PullToRefreshListView) findViewById(R.id.act_credit_listView);
        findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
        rightBtn = (Button) findViewById(R.id.top_bar_rightTextBtn);
        rightBtn.setVisibility(View.VISIBLE);

        creditTv = (TextView) headView
                .findViewById(R.id.act_credit_creditNumTv);
        baseCreditTv = (TextView) headView.findViewById(R.id.act_credit_baseTv);
        detailTv = (TextView) headView.findViewById(R.id.act_credit_detailTv);

        // Resizes the right text button to 50x27dp with an 18dp right margin and centers it
        // vertically. requestLayout applies the changed parameters.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        rlp.width = Util.dip2px(this, 50);
        rlp.height = Util.dip2px(this, 27);
        rlp.rightMargin = Util.dip2px(this, 18);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightBtn.setPadding(0, 0, 0, 0);
        rightBtn.setGravity(Gravity.CENTER);

        rightBtn.requestLayout();
    }

    @Override
    protected void init() {
        backBtn.setOnClickListener(this);
        titleTv.setText("我的信用分");
        // The header is added before setAdapter, so it stays as the first row above the detail
        // items.
        refreshView.getRefreshableView().addHeaderView(headView);
        adapter = new CreditAdapter(data, this);
        refreshView.setAdapter(adapter);

        refreshView.setOnRefreshListener(this);
        // No request is sent directly in init. The first load depends on this refreshing state
        // reaching onPullDownToRefresh.
        refreshView.setRefreshing(true);

        rightBtn.setText("规则");
        rightBtn.setBackgroundResource(R.drawable.btn_logout_normal);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Creates the controller on first use and sends the current pageIndex as a string. Callers set
     * pageIndex beforehand.
     */
    private void requestData(int flag) {
        if (mNetController == null) {
            mNetController = new NetControllerV171();
        }
        String[] keys = mNetController.getStrArr("pageIndex");
        String[] values = mNetController.getStrArr(pageIndex + "");

        mNetController.requestNet(true,
                "user/creditDetails", keys, values, this, false, false,
                flag, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_backBtn:
                back();
                break;
            case R.id.top_bar_rightTextBtn:
                Intent intent = new Intent(this, WebViewClientAct.class);
                intent.putExtra("key_url",
                        "http://m.shop.example/activity/AppViews/creditRules.html");
                intent.putExtra("key_title", "信用分规则");
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadCache(Object obj) {

    }

    @Override
    public void onNetResult(BaseParamBean baseBean, int flag) {
        if (baseBean.getCode() == 0) {
            dataBean = NetControllerV171.parseJsonToObj(
                    baseBean.getData(), CreditBean.class);
            // Success requires a non-null parsed bean, so a code-0 response that fails to parse
            // counts as a failure with no message.
            isSucc = dataBean != null;
        } else {
            isSucc = false;
            errMsg = baseBean.getMsg();
        }

    }

    @Override
    public void onNetComplete(boolean isNeedSaveCache, int flag) {
        refreshView.onRefreshComplete();
        switch (flag) {
            case FLAG_PULL_DOWN:
                if (isSucc) {
                    pageIndex++;
                    // When the page returned is at or past totalPage, pulling up is turned off.
                    // For example, page 3 of 3 leaves pull-down only, and page 1 of 3 allows both
                    // directions.
                    if (dataBean.getPageIndex() >= dataBean.getTotalPage()) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // The score and base score are only refreshed on pull down. A pull up leaves
                    // the header unchanged.
                    creditTv.setText(dataBean.getUser().getCreditScore());
                    baseCreditTv.setText(String.format("基础分:%s分", dataBean
                            .getUser().getDefaultCreditScore()));
                    data = dataBean.getResult();
                    if (Util.isEmpty(data)) {
                        detailTv.setText("暂无信用分明细");
                    } else {
                        detailTv.setText("信用分明细:");
                    }
                    adapter.refresh(data);

                } else {
                    SToast.showToast(errMsg, this);
                }
                break;
            case FLAG_PULL_UP:
                // A failed or empty page changes nothing and shows no toast. pageIndex stays put,
                // so the next pull up asks for the same page again.
                if (isSucc && !Util.isEmpty(dataBean.getResult())) {
                    pageIndex++;
                    if (dataBean.getPageIndex() >= dataBean.getTotalPage()) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    data.addAll(dataBean.getResult());
                    adapter.refresh(data);
                }
                break;

            default:
                break;
        }
        isSucc = false;
        errMsg = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitAppUtils.getInstance().delActivity(this);
        if (mNetController != null) {
            mNetController.cancelTask();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 makes the completion handler replace the list instead of appending
        // to it.
        pageIndex = 1;
        requestData(FLAG_PULL_DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(FLAG_PULL_UP);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
