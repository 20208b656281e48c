package com.pelbevik.android.entity.output;

/**
 * 好友信息, an item of the /getFriendInfoByUserId JSON answer. No caller reads its fields.
 */
public class FriendInfo {
}
