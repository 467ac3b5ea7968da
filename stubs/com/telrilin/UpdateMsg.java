/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

/** The update server's reply. */
public class UpdateMsg {
	public String memo;
	public String softVer;
	public String softUrl;
	public int verId;
	public int adVer;
	public int pushVer;
	public int scrVer;
}
