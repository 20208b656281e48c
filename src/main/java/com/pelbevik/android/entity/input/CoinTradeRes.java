/*
 * Plain holder for a coin trade: the current coin balance and the amount traded.
 */
package com.pelbevik.android.entity.input;

/**
 * 银币交易
 */
public class CoinTradeRes {

	public Integer curCoin;
	public Integer tradeCoin;

	@Override
	public String toString() {
		return "CoinTradeRes [curCoin=" + curCoin + ", tradeCoin=" + tradeCoin + "]";
	}

}
