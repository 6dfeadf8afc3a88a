/*
 * Stand-in for the host's statistics reporter: logs each event.
 */
package com.tencent.mobileqq.statistics;

import com.tencent.qphone.base.util.QLog;

public class ReportController
{
	public static void reportClickEvent(Object app, String tag, String mainAction, String toUin, String subAction, String actionName,
			int fromType, int result, String r2, String r3, String r4, String r5)
	{
		QLog.i("ReportController", 2, "click " + tag + " " + actionName + " from=" + r2 + " auth=" + r3 + " " + r4 + " " + r5);
	}

	public static void report(Object app, String tag, String mainAction, String toUin, String subAction, String actionName,
			int fromType, int result, String r2, String r3, String r4, String r5)
	{
		QLog.i("ReportController", 2, "report " + tag + " " + actionName + " from=" + r2 + " auth=" + r3 + " " + r4 + " " + r5);
	}
}
