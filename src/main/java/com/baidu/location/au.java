/*
 * Declares shared integer constants and two string constants for implementing classes in this
 * package, all implicitly public, static and final as interface members.
 */
package com.baidu.location;

import android.os.Environment;

interface au {
	final int O = 205;
	final int P = 11;
	final int K = 1;
	final int b = 204;
	final int N = 5120;
	final int j_2 = 3;
	final int q_2 = 4;
	final int I = 207;
	final int G = 65;
	final int m_2 = 28;
	final int o_3 = 27;
	final int do__2 = 25;
	final int if_ = 203;
	final int new_ = 208;
	final int d_3 = 42;
	final int i_2 = 206;
	final int v_2 = 71;
	final int t_2 = 62;
	final int n = 23;
	final int s_2 = 201;
	final int x_2 = 81;
	final int k_2 = 101;
	final int z = 54;
	final int r_2 = 63;
	final int l = 57;
	final int u = 91;
	final int y = 56;
	final int e_2 = 52;
	final int L = 61;
	final int M = 64;
	final int long_ = 202;
	final int F = 22;
	final int C = 53;
	final int f_2 = 110;
	final int w_2 = 41;
	final int g = 31;
	final String h_2 = "baidu_location_service";
	final int p_2 = 15;
	final int goto_ = 14;
	final int B = 51;
	final int try_ = 92;
	final int case_ = 43;
	final int byte_ = 1;
	final int char_ = 26;
	final int else_ = 12;
	final int for_ = 2;
	final int int_ = 111;
	final int c_3 = 0;
	final int D = 13;
	final int J = 21;
	final int E = 12000;
	final int A = 55;
	final int void_ = 24;
	/**
	 * Built from the external storage directory when the interface is first initialized and fixed
	 * afterwards, so a later change of storage location is not picked up.
	 */
	final String H=Environment.getExternalStorageDirectory().getPath()+"/baidu/tempdata";
}
