/*
 * Discover tab: builds a titled list of six clickable rows with icons and a money tip icon, and
 * decides from saved state whether the user counts as logged in. onCreateView runs initView, then
 * the empty initViewData, then initLoginData. initLoginData writes the result into the static
 * CatFishApplication.isNotLogin, which onClick reads. Four rows (topic, catch, fans, message) send
 * a user who is not logged in to LoginActivity instead of their target. The activity and catbstory
 * rows always open their screens.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.mine.MyFansActivity;
import com.cat.fish.mine.MyFocusActivity;
import com.cat.fish.topic.ActivityActivity;
import com.cat.fish.topic.CatbstoryActivity;
import com.cat.fish.topic.MainTopicActivity;
import com.cat.fish.topic.MessageActivity;
import com.framework.base.BaseWorkerFragment;
import com.framework.util.ScreenUtil;
import com.framework.util.SharedPreferencesUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

public class MainDiscoverFragment extends BaseWorkerFragment implements
		OnClickListener {

	private ImageView iv_back;
	private RelativeLayout rl_catch, rl_topic, rl_activity, rl_message,
			rl_fans, rl_catbstory;
	private TextView tv_catch, tv_topic, tv_fans, tv_activity, tv_message,
			tv_title, tv_catbstory;
	private TextView ic_monney_tip;

	/**
	 * The factory takes no arguments and sets no bundle, so every instance starts the same.
	 */
	public static MainDiscoverFragment newInstance() {
		MainDiscoverFragment rf = new MainDiscoverFragment();
		return rf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the layout parameters declared on the XML root are not applied.
		View view = inflater.inflate(R.layout.fragment_main_discover, null);

		initView(view);
		initViewData();
		// Login state is computed only when the view is created. A login or logout made elsewhere
		// is seen here only after onCreateView runs again or initLoginData is called from outside.
		initLoginData();

		return view;
	}

	public void initLoginData() {
		SharedPreferencesUtil util = new SharedPreferencesUtil(getActivity());
		// A missing "login" preference defaults to "account", so it is treated like account mode.
		String s_log = util.getString("login", "account");
		// In account mode both the cached phone and password must be non-empty to count as logged
		// in. For example, a saved phone with an empty password gives isNotLogin true. An empty
		// mode string means not logged in, and any other mode value counts as logged in without
		// checking credentials.
		if (s_log.equals("account")) {
			String account = AppDataCache.getInstance().getPhone();
			String password = AppDataCache.getInstance().getPassword();
			if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
				CatFishApplication.isNotLogin = true;
			} else {
				CatFishApplication.isNotLogin = false;
			}
		} else if (s_log.equals("")) {
			CatFishApplication.isNotLogin = true;
		} else {
			CatFishApplication.isNotLogin = false;
		}
	}

	public void toLoginActivity() {
		Intent it = new Intent(getActivity(), LoginActivity.class);
		super.startAnimationActivity_login(it);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is disabled while this handler runs and enabled again at its end.
		v.setEnabled(false);
		switch (v.getId()) {
		// The topic row opens MyFocusActivity and the catch row opens MainTopicActivity. The
		// mapping goes by the code, not by the id names.
		case R.id.rl_topic:
			if (CatFishApplication.isNotLogin) {
				toLoginActivity();
			} else {
				// This c_it lives only inside the else block, so it does not clash with the c_it
				// declared in the activity case.
				Intent c_it = new Intent(getActivity(), MyFocusActivity.class);
				super.startAnimationActivity(c_it);
			}
			break;
		case R.id.rl_catch:
			if (CatFishApplication.isNotLogin) {
				toLoginActivity();
			} else {
				Intent c_it = new Intent(getActivity(), MainTopicActivity.class);
				super.startAnimationActivity(c_it);
			}
			break;
		case R.id.rl_fans:
			if (CatFishApplication.isNotLogin) {
				toLoginActivity();
			} else {
				Intent c_it = new Intent(getActivity(), MyFansActivity.class);
				super.startAnimationActivity(c_it);
			}
			break;
		case R.id.rl_activity:
			// A variable declared in a switch case is in scope for the rest of the switch block.
			// That is why the message and catbstory cases assign c_it without declaring it, and
			// each assigns it before use.
			Intent c_it = new Intent(getActivity(), ActivityActivity.class);
			super.startAnimationActivity(c_it);
			break;
		case R.id.rl_message:
			if (CatFishApplication.isNotLogin) {
				toLoginActivity();
			} else {
				c_it = new Intent(getActivity(), MessageActivity.class);
				super.startAnimationActivity(c_it);
			}
			break;
		case R.id.rl_catbstory:
			c_it = new Intent(getActivity(), CatbstoryActivity.class);
			super.startAnimationActivity(c_it);
			break;

		default:
			break;
		}
		v.setEnabled(true);
	}

	public void initView(View v) {
		iv_back = (ImageView) v.findViewById(R.id.iv_back);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		iv_back.setVisibility(View.GONE);
		tv_title.setText("发现");

		rl_catch = (RelativeLayout) v.findViewById(R.id.rl_catch);
		rl_topic = (RelativeLayout) v.findViewById(R.id.rl_topic);
		rl_fans = (RelativeLayout) v.findViewById(R.id.rl_fans);
		rl_activity = (RelativeLayout) v.findViewById(R.id.rl_activity);
		rl_message = (RelativeLayout) v.findViewById(R.id.rl_message);
		rl_catbstory = (RelativeLayout) v.findViewById(R.id.rl_catbstory);

		tv_catch = (TextView) v.findViewById(R.id.tv_catch);
		tv_topic = (TextView) v.findViewById(R.id.tv_topic);
		tv_fans = (TextView) v.findViewById(R.id.tv_fans);
		tv_activity = (TextView) v.findViewById(R.id.tv_activity);
		tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_catbstory = (TextView) v.findViewById(R.id.tv_catbstory);
		ic_monney_tip = (TextView) v.findViewById(R.id.ic_monney_tip);
		
		rl_catch.setOnClickListener(this);
		rl_topic.setOnClickListener(this);
		rl_fans.setOnClickListener(this);
		rl_activity.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_catbstory.setOnClickListener(this);

		// setCompoundDrawables draws using the drawable's own bounds, so each icon needs setBounds
		// first; without it the icon has zero size and does not show.
		Drawable eshangle = getActivity().getResources().getDrawable(
				R.drawable.internet);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(22),
				ScreenUtil.dip2px(22));
		tv_catch.setCompoundDrawables(eshangle, null, null, null);
		
		eshangle = getActivity().getResources().getDrawable(
				R.drawable.led);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(22),
				ScreenUtil.dip2px(22));
		tv_topic.setCompoundDrawables(eshangle, null, null, null);
		
		eshangle = getActivity().getResources().getDrawable(
				R.drawable.fans);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(22),
				ScreenUtil.dip2px(22));
		tv_fans.setCompoundDrawables(eshangle, null, null, null);
		
		
		eshangle = getActivity().getResources().getDrawable(
				R.drawable.activity);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(22),
				ScreenUtil.dip2px(22));
		tv_activity.setCompoundDrawables(eshangle, null, null, null);
		
		eshangle = getActivity().getResources().getDrawable(
				R.drawable.xy);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(22),
				ScreenUtil.dip2px(22));
		tv_message.setCompoundDrawables(eshangle, null, null, null);
		
		eshangle = getActivity().getResources().getDrawable(
				R.drawable.idea);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(22),
				ScreenUtil.dip2px(22));
		tv_catbstory.setCompoundDrawables(eshangle, null, null, null);
		
		// The money tip icon is smaller, 17dp instead of 22dp, and is placed on the right side of
		// its text instead of the left.
		eshangle = getActivity().getResources().getDrawable(
				R.drawable.ic_money);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(17),
				ScreenUtil.dip2px(17));
		ic_monney_tip.setCompoundDrawables(null, null, eshangle, null);
	}

	/**
	 * The body is empty. It is still called from onCreateView between initView and initLoginData.
	 */
	public void initViewData() {

	}

}
