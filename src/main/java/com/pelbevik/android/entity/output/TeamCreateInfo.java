/*
 * Plain holder for group creation settings, with no encoding of its own. Boxed fields such as
 * picId and addressId can be null, which toString prints as null, while teamSetting always starts
 * as a new GroupSetting.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.Logger;

public class TeamCreateInfo {
	public static Logger log = Logger.getLogger(TeamCreateInfo.class);
	public GroupSetting teamSetting = new GroupSetting();
	public String teamName;
	public Long picId;//群头像
	public Byte teamType;//群类型
	public String teamDesc;//群信息描述
	public Integer addressId;
	@Override
	public String toString() {
		return "TeamCreateInfo [teamSetting=" + teamSetting + ", teamName="
				+ teamName + ", picId=" + picId + ", teamType=" + teamType
				+ ", teamDesc=" + teamDesc + ", addressId=" + addressId + "]";
	}

	

	
}
