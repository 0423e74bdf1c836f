/*
 * Hosts a two-page ViewPager, holding a ClassifyBrandFrag and an AllType_TypeFrag, under two tab
 * labels. A cursor image slides beneath the selected tab. onCreateView finds the views and calls
 * init, which measures the cursor, builds the pages, picks the start page from the tagId argument
 * and only then attaches the page listener. Tapping a label switches the page. The listener
 * records a tracking event and animates the cursor from the tab in currIndex to the new one.
 */
package com.MIRIVO.sph.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.adapter.AllTypeFragAdapter;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AllTypeFatherFrag extends BaseFragment {
	
	private ImageButton backBtn;
	private TextView leftTv;
	private TextView rightTv;
	private ViewPager mPager;
	private List<Fragment> listFragment;
	private ImageView cursor;
	/**
	 * Left margin that centres the cursor in one tab slot; set by initImageView.
	 */
	private int offset = 0;
	/**
	 * Tab the cursor last moved to; the page listener uses it to pick where its animation starts.
	 */
	private int currIndex = 0;
	private int bmpW;
	private String tagId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_all_type_main, container, false);
		backBtn = (ImageButton) view.findViewById(R.id.activity_all_type_main_backBtn);
		leftTv = (TextView) view.findViewById(R.id.activity_all_type_leftBtn);
		rightTv = (TextView) view.findViewById(R.id.activity_all_type_rightBtn);
		mPager = (ViewPager) view.findViewById(R.id.activity_all_type_main_vPager);
		cursor = (ImageView)view.findViewById(R.id.activity_all_type_cursor);
		init();
		return view;
	}
	
	private void init(){
		// INVISIBLE hides the back button but keeps its space in the layout.
		backBtn.setVisibility(View.INVISIBLE);
		leftTv.setOnClickListener(new MyOnClickListener(0));
		rightTv.setOnClickListener(new MyOnClickListener(1));
		initImageView();

		if(getArguments() != null){
			tagId = this.getArguments().getString("tagId");
		}
		listFragment = new ArrayList<Fragment>();
		ClassifyBrandFrag fg1 = new ClassifyBrandFrag();
		Bundle bd1 = new Bundle();
		// A missing argument bundle or a missing from key passes false to the brand page.
		boolean from = getArguments() != null ? this.getArguments().getBoolean("from",false) : false;
		bd1.putBoolean("from", from);
		fg1.setArguments(bd1);
		listFragment.add(fg1);
		listFragment.add(new AllType_TypeFrag());
		mPager.setAdapter(new AllTypeFragAdapter(getActivity().getSupportFragmentManager(), listFragment));
		// The page is set before the listener is attached, so no onPageSelected fires for it. The
		// cursor is therefore moved here by hand and currIndex set to match. The slide ends at
		// 2*offset + bmpW, the spot the listener calls one.
		if("2".equals(tagId)){
			mPager.setCurrentItem(1);
			currIndex = 1;
			Animation animation = new TranslateAnimation(offset, offset+ offset + bmpW, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}else{
			mPager.setCurrentItem(0);
		}
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * Centres the cursor within a slot half of 150 dp wide. Example: if 150 dp is 300 px and the
	 * cursor is 60 px wide, offset = (150 - 60) / 2 = 45, and one tab step is 45*2 + 60 = 150 px.
	 */
	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_cursor_bg).getWidth();
		int tabOnePixel = Util.dip2px(getActivity(), 150);
		offset = ((tabOnePixel / 2) - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public String getPageId() {
		// Returns null, so BaseFragment captures no page id for this fragment.
		return null;
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * Computed when the listener is built, which init does after initImageView, so offset and
		 * bmpW already hold measured values. one is the distance of one tab step and two of two
		 * steps.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		
		@Override
		public void onPageSelected(int position) {
			if(position == 0){
				ScUtil.scTrack("tab_brand",null,null);
			}else if(position == 1){
				ScUtil.scTrack("tab_category",null,null);
			}
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			default:
				break;
			}
			// Recorded so the next selection starts its slide from this tab.
			currIndex = position;
			// setFillAfter keeps the cursor at its end position after the 300 ms slide.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
}
