/*
 * Holds a comment's text, a long timestamp and the author's summary, all through getters only. An
 * absent timestamp reads 0.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Comment on an article.
 */
public class CommentEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String content;
	private long timestamp;
	private TopicUserEnitity user;

	public String getContent() {
		return content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public TopicUserEnitity getUser() {
		return user;
	}
}
