/*
 * Enumerates the two ad button choices: ad-free and hide.
 */
package com.telrilin;

public enum ButtonType
{
	// 两个选项，免广告和隐藏
	AdFree_Button, AdHide_Button
}
