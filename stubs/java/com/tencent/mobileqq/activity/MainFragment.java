/*
 * Stand-in for the host's main screen tabs.
 */
package com.tencent.mobileqq.activity;

public class MainFragment
{
	public static final int DEFAULT_TAB_INDEX = 0;
}
