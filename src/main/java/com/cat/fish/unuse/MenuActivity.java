/*
 * Shows six toggle slots whose on/off state is kept in a cached menu string, where a selected slot
 * appears as its digit 1 to 6. onCreate sets the layout and then runs initView, which routes all
 * seven image views to onClick, and then initData, which reads the cached string into the mHasMenu
 * flags and gives each slot its icon. Each tap on a slot flips its flag, redraws that icon and
 * calls switchMenu to write the string back. The back button sends a "com.menu" broadcast and then
 * finishes. mHasMenu is the shared state, so initData must fill it before any click reads it.
 */
package com.cat.fish.unuse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cat.fish.data.cache.AppDataCache;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

/**
 * 功能菜单
 * 
 *
 */
@Deprecated
public class MenuActivity extends BaseFragmentActivity {
	
	private ImageView iv_back;
	private ImageView iv_news1,iv_news2,iv_news3,
					  iv_news4,iv_news5,iv_news6;

	/**
	 * One flag per slot: index i stands for digit i+1. A new Boolean[] holds nulls, so initData
	 * sets every entry to false before onClick unboxes any of them.
	 */
	private Boolean[] mHasMenu;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		initView();
		initData();
	}
	
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_news1 = (ImageView) findViewById(R.id.iv_news1);
		iv_news2 = (ImageView) findViewById(R.id.iv_news2);
		iv_news3 = (ImageView) findViewById(R.id.iv_news3);
		iv_news4 = (ImageView) findViewById(R.id.iv_news4);
		iv_news5 = (ImageView) findViewById(R.id.iv_news5);
		iv_news6 = (ImageView) findViewById(R.id.iv_news6);
		
		// All seven views share this activity as their listener, and onClick tells them apart by
		// view id.
		iv_back.setOnClickListener(this);
		iv_news1.setOnClickListener(this);
		iv_news2.setOnClickListener(this);
		iv_news3.setOnClickListener(this);
		iv_news4.setOnClickListener(this);
		iv_news5.setOnClickListener(this);
		iv_news6.setOnClickListener(this);
	}
	
	private void initData() {
		mHasMenu = new Boolean[6];
		for(int i=0;i<mHasMenu.length;i++){
			mHasMenu[i] = false;
		}
		
		// A null or empty string leaves all six flags false and shows ic_add on every slot.
		String menu = AppDataCache.getInstance().getMenu();
		
		if(StringUtil.isEmpty(menu)){
			iv_news1.setImageResource(R.drawable.ic_add);
			iv_news2.setImageResource(R.drawable.ic_add);
			iv_news3.setImageResource(R.drawable.ic_add);
			iv_news4.setImageResource(R.drawable.ic_add);
			iv_news5.setImageResource(R.drawable.ic_add);
			iv_news6.setImageResource(R.drawable.ic_add);
		}else{
			if(!StringUtil.isEmpty(menu)){
				// Matching uses contains, so order and repeats do not matter. For example, "513"
				// sets flags 0, 2 and 4.
				if(menu.contains("1")){
					mHasMenu[0] = true;
				}
				if(menu.contains("2")){
					mHasMenu[1] = true;
				}
				if(menu.contains("3")){
					mHasMenu[2] = true;
				}
				if(menu.contains("4")){
					mHasMenu[3] = true;
				}
				if(menu.contains("5")){
					mHasMenu[4] = true;
				}
				if(menu.contains("6")){
					mHasMenu[5] = true;
				}
			}
			// A selected slot shows ic_clear and an unselected one shows ic_add. onClick uses the
			// same mapping after each toggle.
			if(mHasMenu[0]){
				iv_news1.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news1.setImageResource(R.drawable.ic_add);
			}
			if(mHasMenu[1]){
				iv_news2.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news2.setImageResource(R.drawable.ic_add);
			}
			if(mHasMenu[2]){
				iv_news3.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news3.setImageResource(R.drawable.ic_add);
			}
			if(mHasMenu[3]){
				iv_news4.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news4.setImageResource(R.drawable.ic_add);
			}
			if(mHasMenu[4]){
				iv_news5.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news5.setImageResource(R.drawable.ic_add);
			}
			if(mHasMenu[5]){
				iv_news6.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news6.setImageResource(R.drawable.ic_add);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The broadcast goes out before the activity finishes.
			sendBroadcast(new Intent("com.menu"));
			super.finishAnimationActivity();
			break;
		case R.id.iv_news1:
			// The same three steps repeat for each slot: flip the flag, redraw the icon to match,
			// then persist through switchMenu with the slot's index.
			mHasMenu[0] = !mHasMenu[0];
			if(mHasMenu[0]){
				iv_news1.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news1.setImageResource(R.drawable.ic_add);
			}
			switchMenu(0);
			break;
		case R.id.iv_news2:
			mHasMenu[1] = !mHasMenu[1];
			if(mHasMenu[1]){
				iv_news2.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news2.setImageResource(R.drawable.ic_add);
			}
			switchMenu(1);
			break;
		case R.id.iv_news3:
			mHasMenu[2] = !mHasMenu[2];
			if(mHasMenu[2]){
				iv_news3.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news3.setImageResource(R.drawable.ic_add);
			}
			switchMenu(2);
			break;
		case R.id.iv_news4:
			mHasMenu[3] = !mHasMenu[3];
			if(mHasMenu[3]){
				iv_news4.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news4.setImageResource(R.drawable.ic_add);
			}
			switchMenu(3);
			break;
		case R.id.iv_news5:
			mHasMenu[4] = !mHasMenu[4];
			if(mHasMenu[4]){
				iv_news5.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news5.setImageResource(R.drawable.ic_add);
			}
			switchMenu(4);
			break;
		case R.id.iv_news6:
			mHasMenu[5] = !mHasMenu[5];
			if(mHasMenu[5]){
				iv_news6.setImageResource(R.drawable.ic_clear);
			}else{
				iv_news6.setImageResource(R.drawable.ic_add);
			}
			switchMenu(5);
			break;
		default:
			break;
		}
	}

	/**有则在后面添加，无则重新拼装数据*/
	private void switchMenu(int index) {
		// Turning a slot on appends its digit to the cached string. For example, "3" plus index 0
		// gives "31". Turning a slot off rebuilds the string from all six flags in ascending
		// order. For example, turning index 4 off in "315" gives "13".
		if(mHasMenu[index]){
			String menu = AppDataCache.getInstance().getMenu();
			menu = menu+(index+1);
			AppDataCache.getInstance().setMenu(menu);
		}else{
			StringBuilder menu = new StringBuilder();
			if(mHasMenu[0]){
				menu.append("1");
			}
			if(mHasMenu[1]){
				menu.append("2");
			}
			if(mHasMenu[2]){
				menu.append("3");
			}
			if(mHasMenu[3]){
				menu.append("4");
			}
			if(mHasMenu[4]){
				menu.append("5");
			}
			if(mHasMenu[5]){
				menu.append("6");
			}
			AppDataCache.getInstance().setMenu(menu.toString());
		}
	}
}
