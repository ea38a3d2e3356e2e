/*
 * Callback for comment actions, passing the item position and the message text.
 */
package com.cat.fish.listener;

public interface ICommentListener {
	public void commentClick(int position, String message);
}
