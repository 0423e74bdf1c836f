/*
 * Lists the hot tags passed in as a FilterBean under "key_hot_tag" as clickable text chips in a
 * FlowLayout. Tapping a chip returns that label object with RESULT_OK and closes the screen. The
 * back button calls back() without setting a result.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.bean.FilterBean;
import com.MIRIVO.sph.widget.FlowLayout;

/***
 * 热门标签
 *
 */
public class HotTagAct extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;
	private FlowLayout flowLayout;
	private FilterBean hotTagsBean;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_hot_tag);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		flowLayout = (FlowLayout) findViewById(R.id.act_hot_tag_flowLayout);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		// This extra and its label list are required: init reads them without a null check.
		hotTagsBean = (FilterBean) getIntent().getSerializableExtra("key_hot_tag");
		backBtn.setOnClickListener(this);
		titleTv.setText("热门标签");
		
		
		// One params object serves every chip; height comes from a dimension resource, and margins
		// are raw pixels of 10 on each side and 20 on top.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.flowlayout_item_tv));
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 20;
		for (int i = 0; i < hotTagsBean.getLabels().size(); i++) {
			// A final copy of the index so the listener picks the label this chip shows.
			final int position = i;
			TextView keyWordsView = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item_tv, null);
			keyWordsView.setText(hotTagsBean.getLabels().get(i).getLabel());
			keyWordsView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 返回选中的标签
					Intent intent = new Intent();
					// The chosen label goes back under the same key the input used.
					intent.putExtra("key_hot_tag", hotTagsBean.getLabels().get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			flowLayout.addView(keyWordsView, lp);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_bar_backBtn) {
			back();
		}
	}

	@Override
	public String getPageId() {
		return null;
	}
}
