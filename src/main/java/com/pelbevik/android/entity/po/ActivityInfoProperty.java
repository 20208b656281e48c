/*
 * Maps each activity info property to the string key returned by its getValue, and
 * getActivityInfoProperty turns such a key back into the constant. Most keys differ from the
 * constant names, such as "privacyLevel" for PrivacyLevel, so Enum.valueOf would not find them.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	活动信息属性
 */
public enum ActivityInfoProperty {
	PrivacyLevel{
		public String getValue(){
			return "privacyLevel";
		}
	},
	CanBeWatch{
		public String getValue(){
			return "canBeWatch";
		}
	},
	InviteRule{
		public String getValue(){
			return "inviteRule";
		}
	},
	JoinRule{
		public String getValue(){
			return "joinRule";
		}
	},
	JoinPwd{
		public String getValue(){
			return "joinPwd";
		}
	},
	IsComment{
		public String getValue(){
			return "isComment";
		}
	},
	IsAllowReplay{
		public String getValue(){
			return "isAllowReplay";
		}
	},
	Theme{
		public String getValue(){
			return "theme";
		}
	},
	Pic_id{
		public String getValue(){
			return "pic_id";
		}
	},
	TopLimit{
		public String getValue(){
			return "topLimit";
		}
	},
	Tags{
		public String getValue(){
			return "tags";
		}
	},
	Start_addr{
		public String getValue(){
			return "start_addr";
		}
	},
	Assembled_addrs{
		public String getValue(){
			return "assembled_addrs";
		}
	},
	Destination_addr{
		public String getValue(){
			return "destination_addr";
		}
	},
	Cost{
		public String getValue(){
			return "cost";
		}
	},
	Travel_days{
		public String getValue(){
			return "travel_days";
		}
	},
	start_time{
		public String getValue(){
			return "start_time";
		}
	},
	cutoff_time{
		public String getValue(){
			return "cutoff_time";
		}
	},
	End_time{
		public String getValue(){
			return "end_time";
		}
	},
	Desc{
		public String getValue(){
			return "desc";
		}
	};


	
	/**
	 * Tests the key against each string in turn with case-sensitive equals; "cost" returns Cost,
	 * while "Cost" or any unlisted key returns null. A null key throws NullPointerException
	 * because equals is called on it. A new constant needs its key added here too, or it decodes
	 * to null.
	 */
	public static ActivityInfoProperty getActivityInfoProperty(String value){
		return value.equals("privacyLevel") ? PrivacyLevel :
			value.equals("canBeWatch") ? CanBeWatch :
			value.equals("inviteRule") ? InviteRule :
			value.equals("joinRule") ? JoinRule :
			value.equals("joinPwd") ? JoinPwd :
			value.equals("isComment") ? IsComment :
			value.equals("isAllowReplay") ? IsAllowReplay :
			value.equals("theme") ? Theme :
			value.equals("pic_id") ? Pic_id :
			value.equals("topLimit") ? TopLimit :
			value.equals("tags") ? Tags :
			value.equals("start_addr") ? Start_addr :
			value.equals("assembled_addrs") ? Assembled_addrs :
			value.equals("destination_addr") ? Destination_addr :
			value.equals("cost") ? Cost :
			value.equals("travel_days") ? Travel_days :
			value.equals("start_time") ? start_time :
			value.equals("cutoff_time") ? cutoff_time :
			value.equals("end_time") ? End_time :
			value.equals("desc") ? Desc:null;
	}
	
	/**
	 * Each constant returns a distinct fixed key; the lookup above relies on these strings staying
	 * in step with its list.
	 */
	public abstract String getValue();
}
