/*
 * Holds one list entry: title, text, image, video, share and link urls, counters, several times
 * and menu flags. Most fields have a getter and a setter. publishTime, pub_time and tolink have
 * only getters, so nothing in this class writes them.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Article, video or advert item; type 1/2/3 = news layouts, 5 = link, 6 = inert.
 */
public class VideoEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String tittle;
	/**
	 * An int that is never set stays 0, which matches none of the type values listed above.
	 */
	private int type;
	private String imgUrl;
	private String description;
	private String source;
	/**
	 * zanCount, zanFlag and commentCount are plain ints, so an entry that never sets them reads as
	 * 0 rather than as unknown.
	 */
	private int zanCount;
	private int zanFlag;
	private int commentCount;
	/**
	 * None of these long times gets its unit from this class. All four default to 0, so a 0 can
	 * mean either "unset" or a real value of zero.
	 */
	private long timestamp;
	private String content;
	private long createTime;
	private long updateTime;
	/**
	 * publishTime has no setter, so setTimestamp, setCreateTime and setUpdateTime leave it
	 * unchanged.
	 */
	private long publishTime;
	/**
	 * The string pub_time and the long publishTime are separate fields. Nothing here keeps them
	 * consistent, so one can be set while the other stays null or 0.
	 */
	private String pub_time;
	private int menuId;
	private int hot;
	private int select;
	private int menuSelect;
	private int menuRecommend;
	private String videoUrl;
	private String shareUrl;
	/**
	 * tolink has a getter but no setter, so the link stays null unless it is filled from outside
	 * this class's methods.
	 */
	private String tolink;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public String getPub_time() {
		return pub_time;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public int getMenuSelect() {
		return menuSelect;
	}

	public void setMenuSelect(int menuSelect) {
		this.menuSelect = menuSelect;
	}

	public int getMenuRecommend() {
		return menuRecommend;
	}

	public void setMenuRecommend(int menuRecommend) {
		this.menuRecommend = menuRecommend;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getTolink() {
		return tolink;
	}
}
