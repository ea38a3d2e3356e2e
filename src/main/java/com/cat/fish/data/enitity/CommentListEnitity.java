package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;
import java.util.List;

/**
 * The newest comments embedded in a topic; timestamp is the cursor for the next page.
 */
public class CommentListEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private List<ReplyEnitity> list;
	/**
	 * A String. Pass it back unchanged as the next-page cursor.
	 */
	private String timestamp;

	public List<ReplyEnitity> getList() {
		return list;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
