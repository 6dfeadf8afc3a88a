/*
 * Stand-in for the host's title bar activity: a real Activity whose title bar (the plug-in's
 * title bar layout, found by a(Intent) once the content is set) has a left back button, the title
 * and a right button. The host draws the bar itself (n) rather than as a window feature.
 */
package cooperation.plugin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvorix.R;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;

public class PluginIphoneTitleBarActivity extends BasePluginActivity
{
	/** The host draws its own title bar. */
	protected boolean n = true;
	/** Screen density. */
	protected float a;
	/** The title bar, its left button, title, right button and second right button (this bar has none). */
	protected View b;
	protected TextView g;
	protected TextView h;
	protected TextView i;
	protected TextView j;
	/** A header the host may show above the content; this host has none. */
	protected View headerView;

	protected void a(Intent intent)
	{
		this.b = findViewById(R.id.title_bar);
		this.g = (TextView)findViewById(R.id.title_left);
		this.h = (TextView)findViewById(R.id.title_text);
		this.i = (TextView)findViewById(R.id.title_right);
		if (this.g != null)
			this.g.setOnClickListener(v -> onBackPressed());
		if (this.h != null)
			this.h.setText(getTitle());
	}

	protected void c(int textId, View.OnClickListener listener)
	{
		this.i.setText(textId);
		this.i.setVisibility(View.VISIBLE);
		this.i.setOnClickListener(listener);
	}

	public void setContentViewOriginal(View view)
	{
		super.setContentView(view);
	}

	public int getTitleBarHeight()
	{
		return this.b != null ? this.b.getHeight() : 0;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		super.onTitleChanged(title, color);
		if (this.h != null)
			this.h.setText(title);
	}
}
