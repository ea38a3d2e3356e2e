package com.cat.fish.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cat.fish.AppTest;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.MainActivity;
import com.cat.fish.main.MainMineFragmentTest;
import com.cat.fish.main.UpdatePasswordActivity;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdateInfoActivityTest extends AppTest {

	/** J36: nickname, sex, signature and region are edited and kept in the cache and on the Mine tab. */
	@Test
	public void editsProfile() throws Exception {
		signIn();
		MainActivity main = startMain(R.id.rb_mine);
		final View mine = MainMineFragmentTest.mineView(main);
		await(() -> !text(mine, R.id.tv_account).isEmpty());
		mine.findViewById(R.id.rl_update).performClick();
		UpdateInfoActivity info = (UpdateInfoActivity) next(main);
		assertEquals(AppDataCache.getInstance().getUserEnitity().getNickname(), text(info, R.id.tv_nick));

		info.findViewById(R.id.rl_nick).performClick();
		CommonUpdateActivity nick = (CommonUpdateActivity) next(info);
		((EditText) nick.findViewById(R.id.et_content)).setText("");
		nick.findViewById(R.id.btn_send).performClick();
		assertEquals("请先填写昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());
		((EditText) nick.findViewById(R.id.et_content)).setText("老钓手");
		nick.findViewById(R.id.btn_send).performClick();
		back(info, nick);
		assertEquals("老钓手", text(info, R.id.tv_nick));
		assertEquals("老钓手", AppDataCache.getInstance().getUserEnitity().getNickname());
		await(() -> text(mine, R.id.tv_name).equals("老钓手"));

		info.findViewById(R.id.rl_sex).performClick();
		SelectSexActivity sex = (SelectSexActivity) next(info);
		sex.findViewById(R.id.tv_female).performClick();
		back(info, sex);
		assertEquals("女", text(info, R.id.tv_sex));

		info.findViewById(R.id.rl_personal).performClick();
		CommonUpdateActivity sign = (CommonUpdateActivity) next(info);
		((EditText) sign.findViewById(R.id.et_content_qm)).setText("周末水库见");
		sign.findViewById(R.id.btn_send).performClick();
		back(info, sign);
		assertEquals("周末水库见", text(info, R.id.tv_personal));

		info.findViewById(R.id.rl_location).performClick();
		pickRegion(info, 0, 0, 1);
		assertEquals("北京市  西城区", text(info, R.id.tv_location));
		assertEquals("北京市  西城区", AppDataCache.getInstance().getUserEnitity().getLocation());

		info.findViewById(R.id.rl_password).performClick();
		assertEquals(UpdatePasswordActivity.class.getName(), nextClassName(info));
	}

	/** The region picker: province, city and district (the city step alone when "area" is false). */
	@Test
	public void regionPickerHasThreeLevels() throws Exception {
		SelectProvActivity prov = start(SelectProvActivity.class, new Intent());
		Intent result = pickRegion(prov, 9, 0, 2);
		assertEquals("320000", result.getStringExtra("provcode"));
		assertEquals("320100", result.getStringExtra("citycode"));
		assertEquals("320105", result.getStringExtra("areacode"));
		assertEquals("江苏省  南京市  建邺区  ", result.getStringExtra("address"));

		prov = start(SelectProvActivity.class, new Intent().putExtra("area", false));
		click(prov, 9);
		SelectCityActivity city = (SelectCityActivity) next(prov);
		click(city, 1);
		back(prov, city);
		assertEquals("", shadowOf(prov).getResultIntent().getStringExtra("areacode"));
		assertEquals("江苏省  无锡市  ", shadowOf(prov).getResultIntent().getStringExtra("address"));
	}

	/** Taps province, city and district in turn; returns what the province screen hands back. */
	static Intent pickRegion(Activity caller, int p, int c, int a) throws Exception {
		SelectProvActivity prov = caller instanceof SelectProvActivity ? (SelectProvActivity) caller
				: (SelectProvActivity) next(caller);
		click(prov, p);
		SelectCityActivity city = (SelectCityActivity) next(prov);
		click(city, c);
		SelectAreaActivity area = (SelectAreaActivity) next(city);
		click(area, a);
		back(city, area);
		back(prov, city);
		if (prov != caller) {
			back(caller, prov);
		}
		return shadowOf(prov).getResultIntent();
	}

	private static void click(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_common);
		list.performItemClick(null, position, position);
	}
}
