/*
 * Statuses for handling a message, encoded as zero or negative codes; getValue and toString(int)
 * convert in opposite directions.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum DoMsgStatu {
	 Known,
	 Agree,
	 Wait,
	 Ignore;
	 public int getValue() {
		 int value = 0;
		 switch (this) {
		case Agree:
			 value = -1;
			break;
		case Wait:
			 value = -2;
			break;
		case Ignore:
			 value = -3;
			break;
		default:
			break;
		 }
		 return value;
	 }
	 
	 /**
	  * Reverses getValue into a label: -1, -2 and -3 get text, while 0 (Known) and any other code
	  * give an empty string.
	  */
	 public static String toString(int value) {
		 String str = "";
		 switch(value) {
		 case -1:
			 str = "已接受";
			 break;
		 case 0:
			 break;
		 case -2:
			 str = "待验证";
			 break;
		 case -3:
			 str = "已忽略";
			 break;
		 }
		 return str;
	 }
}
