/*
 * Plain data holder for one comment, with its author, an optional reply target and a creation
 * time. It has no decoding logic, so every field stays null until it is set elsewhere, and
 * toString prints null for any unset field.
 */
package com.pelbevik.android.entity.input;

/**
 * 疯狂财宝评论信息
 */
public class CommentInfo {
	public Long objectId;// 77编号77，17表示游记评论，18表示动态评论，19表示收藏点评论，20表示路线评论，21表示疯狂财宝评论
	public String content;// 77评论内容77
	public Long creater;// 77创建人编号77
	public String createrNickName;// 77创建人昵称77
	public Long createrPicId;// 77创建人图片ID77
	public Byte createrGender;// 77创建人性别77
	public Long replyUserId;// 77被回复人编号77，可为空
	public String replyUserNickName;// 77被回复人昵称77，可为空
	public Long createTime;// 77创建时间77

	
	@Override
	public String toString() {
		return "CommentInfo [objectId=" + objectId + ", content=" + content + ", creater=" + creater + ", createrNickName=" + createrNickName
				+ ", createrPicId=" + createrPicId + ", createrGender=" + createrGender + ", replyUserId=" + replyUserId + ", replyUserNickName="
				+ replyUserNickName + ", createTime=" + createTime + "]";
	}

}
