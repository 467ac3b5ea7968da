/*
 * Callback pair with one method for each ad button choice: ad-free or hide.
 */
package com.telrilin;

public interface OnAdButtonClickListener {
	void onAdFree();
	void onAdHide();
}
