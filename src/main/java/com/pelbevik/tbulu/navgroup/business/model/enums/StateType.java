package com.pelbevik.tbulu.navgroup.business.model.enums;

/**
 * 本地状态的类型;按位置存储(ENUM_INTEGER)
 */
public enum StateType {
	/** 到达目的地提醒 */
	WARN_DEST,
	/** 回复消息 */
	REPLAY_MSG
}
