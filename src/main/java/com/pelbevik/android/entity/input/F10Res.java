/*
 * Decodes a friend-list reply into a Friend array read after the base response part, and converts
 * that array into a list of FriendSummary objects.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

//好友列表请求协议的返回
public class F10Res extends AbstractRes{
	private Friend[] friends;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		friends = CommUtil.getInputArrField(Friend.class, buf, encode);
		dump();
	}

	public Friend[] getFriends() {
		return friends;
	}
	
	/**
	 * Returns a new list with one summary per friend, copying remark name and status and setting
	 * category 0; a null array gives an empty list, not null.
	 */
	public List<FriendSummary> getFriendSummarylists(){
		List<FriendSummary> friendSummaryLists = new ArrayList<FriendSummary>();
		if(friends != null){
			for(int i = 0; i <friends.length; i++){
				FriendSummary friendSummary = new FriendSummary();
				friendSummary.categoryId = 0;
				friendSummary.remarkName = friends[i].remarkName;
				friendSummary.status = friends[i].userStatus; 
				friendSummaryLists.add(friendSummary);
			}
		}
		return friendSummaryLists;
	}

}
