/*
 * Shows two choices, 男 and 女, and marks the one passed in the content extra with a check icon.
 * Tapping a choice returns it in a content extra with RESULT_OK, while the back icon closes the
 * screen without setting a result.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

public class SelectSexActivity extends BaseWorkerFragmentActivity {
	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView tv_male,tv_female;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sex);
		initView();
		setNeedBackGesture(true);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);
		mTvTitle.setText("选择性别");
		tv_male=(TextView) findViewById(R.id.tv_male);
		tv_female=(TextView) findViewById(R.id.tv_female);
		tv_male.setOnClickListener(this);
		tv_female.setOnClickListener(this);
		// The content extra must be present, and a value other than 男 or 女 leaves both rows
		// unmarked.
		String content=getIntent().getStringExtra("content");
		Drawable fish=getResources().getDrawable(R.drawable.duihao);
		// setCompoundDrawables draws with the drawable's own bounds, so a 20dp square is set
		// first.
		fish.setBounds(0, 0, ScreenUtil.dip2px(20.0F), ScreenUtil.dip2px(20.0F));
		if(content.equals("男")){
			// The check mark goes only in the right-hand slot of the current choice.
			tv_male.setCompoundDrawables(null,null,fish,null);
		}else if(content.equals("女")){
			tv_female.setCompoundDrawables(null,null,fish,null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.tv_male:
			Intent it=new Intent();
			// The reply uses the same extra key and values as the input, so the caller can pass it
			// straight back next time.
			it.putExtra("content", "男");
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		case R.id.tv_female:
			Intent is=new Intent();
			is.putExtra("content", "女");
			setResult(RESULT_OK, is);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}

}
