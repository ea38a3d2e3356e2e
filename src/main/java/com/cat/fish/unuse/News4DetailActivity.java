/*
 * Shows a detail list screen on BaseListActivity, with a header of fixed placeholder text and list
 * rows made of empty strings. initViewData creates mDataList, runs the base setup, then inflates
 * the header, adds it to mListView and fills it through initHead. Each parse callback adds ten
 * empty entries. setAdapter wraps that same list in a News4DetailAdapter once and refreshes it on
 * every call. The request URL and parameters are all null.
 */
package com.cat.fish.unuse;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.base.BaseListActivity;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 4号新闻详情
 * 
 *
 */
public class News4DetailActivity extends BaseListActivity {
	
	private News4DetailAdapter mAdapter;
	
	private List<String> mDataList;
	
	private long mTimestamp = System.currentTimeMillis();
	
	
	/*-----------head--------------*/
	private View mHeadView;
	private TextView tv_agree,tv_title,tv_time,tv_content,tv_detail;
	private ImageView iv_image;
	

	@Override
	protected void initViewData() {
		// The list is created only once, before the base setup, so getDataList and the adapter
		// from setAdapter share this one instance.
		if(mDataList == null){
			mDataList = new ArrayList<String>();
		}
		
		super.initViewData();
		
		mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_news4_detail_head, null);
		mListView.addHeaderView(mHeadView);//添加为Head
		
		initHead(mHeadView);//初始头布局
	}
	
	/**初始化头布局*/
	private void initHead(View view){
		tv_agree = (TextView) view.findViewById(R.id.tv_agree);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_detail = (TextView) view.findViewById(R.id.tv_detail);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		
		tv_agree.setText("120");
		Drawable mine = getResources().getDrawable(R.drawable.ic_agree_normal);
		// setCompoundDrawables draws using the drawable's bounds, so the icon is given a 15dp
		// square first. Without bounds it would not show at the intended size.
		mine.setBounds(0,0,ScreenUtil.dip2px(15),ScreenUtil.dip2px(15));
		tv_agree.setCompoundDrawables(mine,null,null,null);
		tv_title.setText("饭店就爱说减肥减肥是");
		tv_time.setText("09-09  09:00  来自新华网");
		tv_content.setText("发神经啊附件是咖啡咖啡们");
		tv_detail.setText("法减肥快接啊卡夫卡送咖啡老卡了疯狂阿飞将咖啡卡卡卡疯狂拉开了发饭卡阿卡疯狂饭店就爱说减肥减肥是");
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}
	
	/**获取ActionBar的标题*/
	@Override
	protected String getListTitle() {
		return "技巧详情";
	}
	@Override
	protected void sendLoadHead() {
		
	}
	@Override
	protected void setAdapter() {
		// The adapter is built only on the first call. Later calls just notify it, because it
		// already holds a reference to mDataList.
		if (mAdapter == null) {
			mAdapter = new News4DetailAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected List getDataList() {
		return mDataList;
	}
	@Override
	protected Hashtable getRequestParam() {
		return null;
	}
	@Override
	protected Hashtable getRefreshRequestParam() {
		return null;
	}
	@Override
	protected String getRequestUrl() {
		return null;
	}
	@Override
	protected void parseRequestListResult(String result) {
		// This appends ten entries on each call, so two loads leave twenty rows.
		for(int i=0;i<10;i++){
			mDataList.add("");
		}
	}
	
	@Override
	protected void parseRequestListResult_cacel(String result) {
		// An empty result leaves both the list and mTimestamp unchanged. A non-empty one replaces
		// the list with exactly ten entries and stores the timestamp parsed from the result.
		if(!result.equals("")){
			mDataList.clear();
			for(int i=0;i<10;i++){
				mDataList.add("");
			}
			mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
		}
	}
	
	
	@Override
	protected void parseRefreshRequestListResult(String result) {
		// A refresh also appends ten entries rather than replacing them.
		for(int i=0;i<10;i++){
			mDataList.add("");
		}
	}

	
}
