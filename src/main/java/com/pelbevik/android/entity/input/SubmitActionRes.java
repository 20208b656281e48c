/*
 * Plain holder of four boxed counters with no buffer decoding; toString prints null for any
 * counter that was never set.
 */
package com.pelbevik.android.entity.input;

/**
 * 校验接口返回
 */
public class SubmitActionRes {
	
	 public Integer opens;//打开次数

     public Integer prises;

     public Integer treads;

     public Integer comments;

	@Override
	public String toString() {
		return "SubmitActionRes [opens=" + opens + ", prises=" + prises + ", treads=" + treads + ", comments=" + comments + "]";
	}
}
