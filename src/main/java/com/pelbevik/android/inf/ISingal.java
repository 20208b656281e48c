package com.pelbevik.android.inf;

/**
 * The app's network state as the SDK asks for it.
 */
public interface ISingal {
	/**
	 * 0 when the network is usable, anything else when it is not.
	 */
	public int getCurSingal();

	/**
	 * Whether the app is ready for the server's pushes (sent as S5 after a reconnect).
	 */
	public boolean isReadiness();
}
