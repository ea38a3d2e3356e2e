/*
 * Holds a community topic: author, text, location, images, counts, a share link and the embedded
 * first page of comments. Only the comment count, like count, like flag and stat have setters, so
 * only those four can be changed in place on a held object.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;
import java.util.List;

/**
 * Community topic; stat 2 = own topic, zanFlag 1 = liked.
 */
public class TopicEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String id;
	private TopicUserEnitity user;
	private long timestamp;
	private String location;
	private String content;
	private List<ImageEnitity> images;
	private int commentCount;
	private int zanCount;
	private int zanFlag;
	/**
	 * An int, so a topic without this field reads 0, which is not 2 and so not an own topic.
	 */
	private int stat;
	private String shareUrl;
	/**
	 * Nested list whose timestamp is the cursor for the next comment page; null until filled.
	 */
	private CommentListEnitity commentList;

	public String getId() {
		return id;
	}

	public TopicUserEnitity getUser() {
		return user;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getLocation() {
		return location;
	}

	public String getContent() {
		return content;
	}

	public List<ImageEnitity> getImages() {
		return images;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public int getZanFlag() {
		return zanFlag;
	}

	public void setZanFlag(int zanFlag) {
		this.zanFlag = zanFlag;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public CommentListEnitity getCommentList() {
		return commentList;
	}
}
