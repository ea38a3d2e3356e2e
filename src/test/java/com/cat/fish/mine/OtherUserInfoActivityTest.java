package com.cat.fish.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.cat.fish.app.Config;
import com.cat.fish.data.enitity.PhotoParentEnitity;
import com.cat.fish.main.MainActivity;
import com.cat.fish.topic.Topics;
import com.quaravan.catfloat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OtherUserInfoActivityTest extends Topics {

	/** Another user's profile from a topic's avatar, with their topics, album, fans and follows. */
	@Test
	public void showsAnotherUser() throws Exception {
		String[] other = otherUser();
		String[] fan = otherUser();
		String name = "钓友" + other[0];
		String content = "by " + other[0];
		postTopic(other, content);
		for (int i = 0; i < 2; i++) {
			// Two uploads by the other user on the same day make one album group holding two
			// photos.
			post(Config.PHOTO_UPLOAD, "sessionId", other[1], "image", "AQID", "thumbnails", "");
		}
		// Each follows the other, so the fans list and the follows list each hold exactly fan.
		post(Config.FOCUS, "sessionId", fan[1], "uid", other[0]);
		post(Config.FOCUS, "sessionId", other[1], "uid", fan[0]);
		signIn();
		MainActivity main = startMain(R.id.rb_get);
		ListView all = page(main, R.id.vp_topic, 0);
		until(() -> row(all, R.id.tv_content, content) > 0);
		all.getAdapter().getView(row(all, R.id.tv_content, content), null, all).findViewById(R.id.iv_head).performClick();
		OtherUserInfoActivity info = (OtherUserInfoActivity) next(main);
		assertEquals(name, text(info, R.id.tv_title));
		await(() -> info.findViewById(R.id.tl_loading).getVisibility() == View.GONE);
		assertEquals(name, text(info, R.id.tv_name));
		assertEquals("男", text(info, R.id.tv_sex));
		// These counts of 1 come from the two follows above.
		assertEquals("1", text(info, R.id.tv_fans));
		assertEquals("1", text(info, R.id.tv_focus));
		assertEquals("关注", text(info, R.id.iv_delete));

		info.findViewById(R.id.iv_head).performClick();
		// The avatar opens a pager with a single image.
		assertEquals("1/1", text(next(info), R.id.indicator));

		info.findViewById(R.id.rl_topic).performClick();
		Activity topics = next(info);
		assertEquals(name + "发布的话题", text(topics, R.id.tv_title));
		ListView topicList = (ListView) topics.findViewById(android.R.id.list);
		await(() -> row(topicList, R.id.tv_content, content) > 0);

		info.findViewById(R.id.rl_photo).performClick();
		Activity album = next(info);
		assertEquals(name + "相册", text(album, R.id.tv_title));
		ExpandableListView days = (ExpandableListView) album.findViewById(R.id.elv_photo);
		await(() -> days.getExpandableListAdapter() != null);
		assertEquals(1, days.getExpandableListAdapter().getGroupCount());
		assertEquals(2, ((PhotoParentEnitity) days.getExpandableListAdapter().getGroup(0)).getPhoto().size());

		for (int link : new int[] { R.id.ll_fans, R.id.ll_focus }) {
			info.findViewById(link).performClick();
			Activity people = next(info);
			ListView list = (ListView) people.findViewById(android.R.id.list);
			await(() -> row(list, R.id.tv_name, "钓友" + fan[0]) > 0);
			// Exactly one person is listed, not counting the header and footer rows.
			assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		}
	}
}
