/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
	public MultiTouchException(String pMessage) {
		super(pMessage);
	}
}
