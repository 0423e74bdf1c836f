/*
 * Base class for the list adapters. It shares the ImageLoader singleton and display options that
 * cache images in memory and on disk. It also uses each row's position as its item id.
 */
package com.MIRIVO.sph.adapter;

import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表适配器基类：图片加载器和缓存设置
 */
public abstract class FatherBaseAdapter extends BaseAdapter {

	/**
	 * ImageLoader must be initialized with a configuration before any subclass displays an image
	 * through it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	public long getItemId(int position) {
		return position;
	}
}
