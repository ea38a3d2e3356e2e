/*
 * Lists NAME in a single-choice list and checks the row whose LOCALE has the language of the
 * current resource configuration. A tap sets the default locale and both the application's and
 * this activity's resources to the tapped LOCALE, then closes the screen. NAME and LOCALE are
 * parallel: row i shows NAME[i] and applies LOCALE[i].
 */
package com.cat.fish.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;

import java.util.Locale;

/**
 * Picks the display language among those the app's resources hold (the default values/ strings
 * are Simplified Chinese) and applies it to the running app.
 */
public class SelectLanguageActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Must keep the same length and order as LOCALE, since one list position indexes both arrays.
	 */
	private static final String[] NAME = new String[] { "简体中文" };
	private static final Locale[] LOCALE = new Locale[] { Locale.SIMPLIFIED_CHINESE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		((TextView) findViewById(R.id.tv_title)).setText("语言");
		findViewById(R.id.iv_back).setOnClickListener(this);
		ListView lv_common = (ListView) findViewById(R.id.lv_common);
		lv_common.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_common.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, NAME));
		lv_common.setOnItemClickListener(this);
		// The language in use is checked.
		Locale current = getResources().getConfiguration().locale;
		for (int i = 0; i < LOCALE.length; i++) {
			// Only the language is compared, so a configuration with another country, such as
			// zh_TW, still checks the Simplified Chinese row.
			if (LOCALE[i].getLanguage().equals(current.getLanguage())) {
				lv_common.setItemChecked(i, true);
			}
		}
		setNeedBackGesture(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Locale.setDefault(LOCALE[position]);
		Configuration config = getResources().getConfiguration();
		config.setLocale(LOCALE[position]);
		// Both the application's and this activity's resources get the new configuration, so
		// lookups through either context use the chosen locale.
		getApplicationContext().getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		super.finishAnimationActivity();
	}
}
