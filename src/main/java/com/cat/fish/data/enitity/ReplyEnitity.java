/*
 * Holds one comment or reply with its author summary. It also holds a nested list of further
 * replies of the same type, so a thread can form a tree of any depth.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;
import java.util.List;

/**
 * Comment or reply on a topic or article; replys holds the replies to it.
 */
public class ReplyEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private long timestamp;
	private TopicUserEnitity user;
	/**
	 * Null until set. The getter returns this same list, so changes made through it alter the
	 * entity.
	 */
	private List<ReplyEnitity> replys;
	private String replyId;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public TopicUserEnitity getUser() {
		return user;
	}

	public void setUser(TopicUserEnitity user) {
		this.user = user;
	}

	public List<ReplyEnitity> getReplys() {
		return replys;
	}

	public void setReplys(List<ReplyEnitity> replys) {
		this.replys = replys;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
}
