/*
 * Plain holder for a report entry with no decoding method. Its fields are boxed types, so each one
 * is null until assigned, and toString prints such fields as "null".
 */
package com.pelbevik.android.entity.input;

public class ReportInfo {
	public Long userId; // Long 用户id，某则共享点主人（如果为被举报或组队共享点举报，则必填0）
	public Long reportTargetId;//Long
	public Byte reportType;//Byte
	public Long reportUserId;//Long
	public Integer targetType;//Integer
	public String reportContent;//String
	public Long messagetime;//Long 某则共享点时间（如果为被举报或组队共享点举报，则必填；举报头像不填）
	public Byte productType;// Byte
	@Override
	public String toString() {
		return "ReportInfo [userId=" + userId + ", reportTargetId="
				+ reportTargetId + ", reportType=" + reportType
				+ ", reportUserId=" + reportUserId + ", targetType="
				+ targetType + ", reportContent=" + reportContent
				+ ", messagetime=" + messagetime + ", productType="
				+ productType + "]";
	}
	

}
