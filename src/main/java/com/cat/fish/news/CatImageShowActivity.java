/*
 * Shows an image gallery for one entry passed in the intent under "video": a pager of images, a
 * page counter and a caption per page. onCreate replays any response cached in spUtil under
 * Config.MENU_DETAIL plus "?id=", then posts a fresh request. Each success is cached and reaches
 * initData through handleUiMessage. initData splits the content into image URLs and captions,
 * resets the counter and caption, and rebuilds the pager adapter. The page listener reads the same
 * two lists, so they are replaced before the new adapter is set.
 */
package com.cat.fish.news;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.adapter.ImagePagerAdapter;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.widget.ImageShowViewPager;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class CatImageShowActivity extends BaseWorkerFragmentActivity{
	private ImageShowViewPager image_pager;
	private TextView page_number,tv_detail;
	private ImageView iv_back;
	
	private ImagePagerAdapter mAdapter;
	/**
	 * Starts empty, so initViewPager does nothing until cached or fresh data has been parsed.
	 */
	private List<String> imgsUrl = new ArrayList<String>();
	private List<String> imgsDetail = new ArrayList<String>();
	private VideoEnitity mVideoEnitity;
	
	protected static final int MSG_UI_DETAIL_FAILED = 0x01;
	protected static final int MSG_UI_DETAIL_SUCCESS = 0x02;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.details_imageshow);
		// Must run before initData, which writes to page_number and tv_detail.
		initView();
		mVideoEnitity = (VideoEnitity) getIntent().getSerializableExtra("video");
		String data_cacel = spUtil.getString(Config.MENU_DETAIL
				+ "?id=" + mVideoEnitity.getId().toString(), "");
		if (!data_cacel.equals("")) {
			initData(data_cacel);
		}
		setNeedBackGesture(false);
//		开线程获取图片和描述
		initViewPager();
		// Runs right after the cache replay, so cached content shows first and a successful
		// response later replaces it.
		getDetail();
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_DETAIL_SUCCESS:
			// Only success is handled here; a failure message changes nothing on screen.
			initData(msg.obj.toString());
			break;
		}
	}

	/**
	 * An error sends its reason as MSG_UI_DETAIL_FAILED. A success is cached under the same key
	 * read in onCreate and then forwarded to initData.
	 */
	private void getDetail() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", mVideoEnitity.getId());
		AsyncHttpTask.post(Config.MENU_DETAIL, request, new HttpHandler<String>(
				"", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_DETAIL_FAILED;
					msg.obj = HttpErrorHelper
							.getRequestErrorReason(CatImageShowActivity.this,
									data, error);
					sendUiMessage(msg);
				} else {
					// The cache is written only on success, so a failed request leaves the
					// previous cached copy in place.
					spUtil.saveString(Config.MENU_DETAIL
							+ "?id=" + mVideoEnitity.getId().toString(), data);
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_DETAIL_SUCCESS;
					sendUiMessage(msg);
				}

			}
		}, false, false, true);

	}
	
	/**
	 * The content field holds images and captions separated by "|&|&". Each side is a
	 * "||"-separated list. For example, "a.jpg||b.jpg|&|&cat||dog" gives two pages with captions
	 * "cat" and "dog". Content without the "|&|&" separator is shown with empty captions.
	 */
	private void initData(String data) {//初始化图集的图片和描述数据
		VideoEnitity video = HttpParseHelper.getInstance().parseVideoResult(data);
		// "|" is escaped because split takes a regex, and an unescaped "|" would split on the
		// empty string between every character.
		String[] parts = video.getContent().split("\\|&\\|&");
		String img_str = parts[0];
		String con_str = parts.length > 1 ? parts[1] : "";
		String[] arr_img = img_str.split("\\|\\|");
		// A missing caption side splits to a single empty string, so imgsDetail.get(0) below reads
		// "" instead of failing.
		String[] arr_con = con_str.split("\\|\\|");
		// The caption list is indexed by page position. Pages without a caption show an empty
		// caption.
		imgsUrl = Arrays.asList(arr_img);
		// These are fixed-size lists backed by the split arrays; each response replaces them whole
		// rather than editing them.
		imgsDetail = Arrays.asList(arr_con);
		// Resets the counter and the caption to page 1. The pager gets a new adapter just after,
		// which starts at the first page.
		page_number.setText("1/"+arr_img.length);
		tv_detail.setText(imgsDetail.get(0));
		initViewPager();
	}
	
	private void initView() {
		this.image_pager = (ImageShowViewPager) findViewById(R.id.image_pager);
		this.page_number = (TextView) findViewById(R.id.page_number);
		this.iv_back = (ImageView) findViewById(R.id.iv_back);
		this.tv_detail = (TextView) findViewById(R.id.tv_detail);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CatImageShowActivity.this.finish();
				// The slide animation is applied right after finish, so the closing transition
				// runs from left to right.
				CatImageShowActivity.this.overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		image_pager.setCurrentItem(0);
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Example: position 2 with five images shows "3/5".
				page_number.setText((position+1)+"/"+imgsUrl.size());
				tv_detail.setText(position < imgsDetail.size() ? imgsDetail.get(position) : "");
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
		});
	}
	
	private void initViewPager() {
		// Returns early when no URLs were parsed, which leaves any existing adapter in place.
		if(imgsUrl==null || imgsUrl.size()==0) {
			return;
		}
		// A new adapter is built on every call, so each response resets the pager to its first
		// page.
		mAdapter = new ImagePagerAdapter(getApplicationContext(), imgsUrl);
		this.image_pager.setAdapter(mAdapter);
	}
}
