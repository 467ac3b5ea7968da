/*
 * Callback interface with a single method taking an integer status.
 */
package com.telrilin;

public interface IUpdateListener
{
	void onUpdateReturned(int updateStatus);
}
