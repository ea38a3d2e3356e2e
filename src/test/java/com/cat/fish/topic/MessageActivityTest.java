/*
 * Checks that a signed-in user with no messages sees MessageActivity's title and, once loading
 * ends, the empty notice.
 */
package com.cat.fish.topic;

import android.content.Intent;
import android.widget.TextView;

import com.cat.fish.AppTest;
import com.quaravan.catfloat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MessageActivityTest extends AppTest {

	/** A user without orders sees the empty notice (the orders listed: QdChangeActivityTest). */
	@Test
	public void messagesListOrders() throws Exception {
		signIn();
		final MessageActivity messages = start(MessageActivity.class, new Intent());
		assertEquals("我的消息", text(messages, R.id.tv_title));
		final TextView notice = (TextView) messages.findViewById(R.id.tv_loading_wrong);
		// isShown needs the view and every parent to be visible, so this waits for the loading
		// layout to reveal the notice.
		await(() -> notice.isShown());
		assertEquals("您还没有消息哦...", notice.getText().toString());
	}
}
