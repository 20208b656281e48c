/*
 * Single entry point that a created command runs to process its packet.
 */
package com.pelbevik.android.api;

public interface CmdInterface {

	public void handle()throws Exception;
	
}
