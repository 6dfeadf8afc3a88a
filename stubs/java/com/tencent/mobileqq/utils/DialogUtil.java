/*
 * Stand-in for the host's dialogs: a confirm dialog with a message and two buttons.
 */
package com.tencent.mobileqq.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogUtil
{
	public static Dialog createConfirmDialog(Context context, int messageId, int confirmTextId, int cancelTextId,
			View.OnClickListener confirm, View.OnClickListener cancel)
	{
		return new AlertDialog.Builder(context).setMessage(messageId)
				.setPositiveButton(confirmTextId, (dialog, which) -> confirm.onClick(((AlertDialog)dialog).getButton(which)))
				.setNegativeButton(cancelTextId, (dialog, which) -> cancel.onClick(((AlertDialog)dialog).getButton(which)))
				.create();
	}
}
