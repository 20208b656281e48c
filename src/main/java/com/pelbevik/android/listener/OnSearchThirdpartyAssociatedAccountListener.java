/*
 * Callback for a third-party account lookup, reporting whether an account exists and, if so, its
 * id, name and type.
 */
package com.pelbevik.android.listener;

/**
 * 第三方账号关联查询应答监听
 */
public interface OnSearchThirdpartyAssociatedAccountListener {
	public void onResponse(short sequence, int errorCode, String message, Byte isExist, Long userId, String userAccount, Byte accountType);
}
