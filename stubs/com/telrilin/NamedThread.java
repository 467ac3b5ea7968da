/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

/** A thread of the SDK's, named after its task. */
public class NamedThread extends Thread {
	public NamedThread(TheConnect connect, String name, Runnable task) {
		super(task, "telrilin-" + name);
	}
}
