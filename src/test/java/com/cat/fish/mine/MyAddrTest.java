package com.cat.fish.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cat.fish.AppTest;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.AddrEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.widget.pulltorefresh.PullToRefreshListView;
import com.quaravan.catfloat.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyAddrTest extends AppTest {

	/**
	 * The pull-to-refresh view wraps the real ListView, and positions in it include header views.
	 */
	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.rlv_common)).getRefreshableView();
	}

	static int rows(Activity a) {
		ListView list = list(a);
		// Counts data rows only. With one header, one footer and one address, getCount is 3 and
		// this gives 1.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The region through the three pickers (assets/address.db): the first province, city and district. */
	static void pickRegion(MyAddrEditActivity edit) throws Exception {
		edit.findViewById(R.id.rl_area).performClick();
		// Index 0 in each picker takes the first entries of assets/address.db, and callers expect
		// a region beginning with 北京.
		UpdateInfoActivityTest.pickRegion(edit, 0, 0, 0);
	}

	/** Fills the editor (the region through the pickers) and saves it. */
	static void save(final MyAddrEditActivity edit, String name, String addr) throws Exception {
		type(edit, R.id.et_name, name);
		type(edit, R.id.et_tel, "13800000000");
		pickRegion(edit);
		type(edit, R.id.et_addr, addr);
		edit.findViewById(R.id.btn_send).performClick();
		// The editor finishes only after a successful save, so waiting for that stands for the
		// server's acceptance.
		await(() -> edit.isFinishing());
	}

	/**
	 * The picker's 地址管理 adds an address and edits the just-added row, the picker reloads on
	 * the way back, and a new visit deletes it after the confirm.
	 */
	@Test
	public void addEditDeleteAndPick() throws Exception {
		signIn();
		final MyAddrManaActivity picker = start(MyAddrManaActivity.class, new Intent());
		picker.findViewById(R.id.btn_send).performClick();
		MyAddrActivity manage = next(picker, MyAddrActivity.class);
		manage.findViewById(R.id.iv_send).performClick();
		MyAddrEditActivity add = next(manage, MyAddrEditActivity.class);
		assertEquals("新增地址", text(add, R.id.tv_title));
		save(add, "张三", "长安街1号");
		// The region is read from the finished editor and compared later with what the server
		// stored.
		String region = text(add, R.id.et_area);
		assertTrue(region, region.startsWith("北京"));
		back(manage, add);
		ListView list = list(manage);
		// The first data row sits after the headers, so the header count is its position.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final MyAddrEditActivity edit = next(manage, MyAddrEditActivity.class);
		assertEquals("编辑地址", text(edit, R.id.tv_title));
		type(edit, R.id.et_name, "李四");
		edit.findViewById(R.id.btn_send).performClick();
		await(() -> edit.isFinishing());
		back(manage, edit);
		// The edit must replace the row, not add one, so there is still a single address.
		assertEquals(1, rows(manage));
		assertEquals("李四", ((AddrEnitity) list.getItemAtPosition(list.getHeaderViewsCount())).getUname());
		JSONObject stored = addresses().getJSONObject(0);
		assertEquals("李四", stored.getString("uname"));
		assertEquals(region, stored.getString("area_addr"));
		// Going back from the manager returns to the picker, which must reload to show the new
		// address.
		manage.onBackPressed();
		back(picker, manage);
		await(() -> rows(picker) == 1);

		picker.findViewById(R.id.btn_send).performClick();
		final MyAddrActivity again = next(picker, MyAddrActivity.class);
		final ListView rows = list(again);
		await(() -> rows(again) == 1);
		// Nothing is deleted on the long press; the dialog's confirm does it.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getHeaderViewsCount(), 0);
		assertEquals("确定删除该地址吗？", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		await(() -> rows(again) == 0);
		assertEquals(0, addresses().length());
	}

	private static JSONArray addresses() throws Exception {
		// ADDR_LIST comes from com.cat.fish.jars.Config, not from the app Config the other tests
		// use.
		return post(Config.ADDR_LIST, "uid", AppDataCache.getInstance().getUid()).getJSONObject("data").getJSONArray("list");
	}

	private static void saveSays(MyAddrEditActivity edit, String toast) {
		edit.findViewById(R.id.btn_send).performClick();
		// No await is used, because validation toasts at once on the click, before any request.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The editor's validation: each field in turn, the phone's length, the zip code; back with edits asks first. */
	@Test
	public void editorValidatesEachField() throws Exception {
		signIn();
		final MyAddrEditActivity edit = start(MyAddrEditActivity.class, new Intent());
		saveSays(edit, "请输入姓名");
		type(edit, R.id.et_name, "张三");
		saveSays(edit, "请输入手机号码");
		// Ten digits, one short of a full number, gets a different message than an empty field.
		type(edit, R.id.et_tel, "1380000000");
		saveSays(edit, "请输入正确的手机号码");
		type(edit, R.id.et_tel, "13800000000");
		saveSays(edit, "请输入地区信息");
		pickRegion(edit);
		saveSays(edit, "请输入详细地址信息");
		type(edit, R.id.et_addr, "长安街1号");
		// A zip code starting with 0 is refused; 100010 below is accepted.
		type(edit, R.id.et_zcode, "012345");
		saveSays(edit, "请输入正确的邮政编码");
		// Back with unsaved input only asks. The editor stays open, so the fields can still be
		// fixed and saved.
		edit.findViewById(R.id.iv_back).performClick();
		assertEquals("是否退出新增地址信息？", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		type(edit, R.id.et_zcode, "100010");
		edit.findViewById(R.id.btn_send).performClick();
		await(() -> edit.isFinishing());
		assertEquals("100010", addresses().getJSONObject(0).getString("zcode"));
	}
}
