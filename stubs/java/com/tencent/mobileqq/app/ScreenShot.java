/*
 * Stand-in for the host's screenshot tool: takeShot saves what the window shows as a PNG in the
 * cache folder; a() releases it.
 */
package com.tencent.mobileqq.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot
{
	private Context context;
	private Window window;

	public ScreenShot(Context context, Window window)
	{
		this.context = context;
		this.window = window;
	}

	public File takeShot()
	{
		View view = this.window.getDecorView();
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(this.context.getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			QLog.e("ScreenShot", 1, "save failed: " + e);
			return null;
		}
		QLog.i("ScreenShot", 1, "saved " + file);
		return file;
	}

	public void a()
	{
		this.window = null;
		this.context = null;
	}
}
