/*
 * Backs an image pager with one ImageView per URL. Each page is created empty, and its image is
 * fetched and decoded on the NetAide pool. The bitmap is then posted back through a main-looper
 * handler, because views may only be touched on the main thread. The view itself is the object the
 * pager gets back, which is why isViewFromObject compares identities.
 */
package com.pelsalix.trucker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsalix.trucker.been.GuangGaoListpage;
import com.pelsalix.trucker.util.NetAide;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每个广告一页，显示从其 ad_thumb 地址下载的图片
 */
public class GuanggaoPagerAdapter extends PagerAdapter {
	private final Context context;
	private final ArrayList<String> urls;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public GuanggaoPagerAdapter(Context context, ArrayList<String> urls, List<GuangGaoListpage> list) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		final String url = urls.get(position);
		// Every instantiation starts its own download, so a page that is destroyed and rebuilt
		// fetches its image again.
		NetAide.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					// decodeStream gives null for data it cannot decode, which leaves the page
					// blank.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					mainHandler.post(new Runnable() {
						public void run() {
							page.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e(GuanggaoPagerAdapter.class.getSimpleName(), url, e);
				}
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
