package com.pelbevik.android.entity.input;

/**
 * Plain holder with no decoder of its own; every boxed field is null until assigned.
 */
public class PosInfoExt {

	public Byte posType; // 位置类型 ：0.GPS定位点 1.网络定位点 2.障碍物标点
	/**
	 * Per the comment, this value is only a signal strength of 0-100 when posType is 1.
	 */
	public Byte gpsStatus; // GPS 状态：posType 为1的时候代表定位点类型：GPS cp 网络 此时会有信号强度
							// 值是0-100
	public Float longtitude; // 经度
	public Float latitude; // 纬度
	public Float altitude; // 海拔(GPS) 网络（信号强度）
	public Float speed; // 速度
	public Float accuracy; // 精度（GPS）或者网络（误差）
	public Long time;// 时间

	@Override
	public String toString() {
		return "PosInfoExt [posType=" + posType + ", gpsStatus=" + gpsStatus
				+ ", longtitude=" + longtitude + ", latitude=" + latitude
				+ ", altitude=" + altitude + ", speed=" + speed + ", accuracy="
				+ accuracy + ", time=" + time + "]";
	}

}
