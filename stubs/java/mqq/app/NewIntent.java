/*
 * Stand-in for the host's servlet intent: names the servlet class that the message channel runs.
 */
package mqq.app;

import android.content.Context;
import android.content.Intent;

public class NewIntent extends Intent
{
	final Class<? extends MSFServlet> servletClass;

	public NewIntent(Context context, Class<? extends MSFServlet> servletClass)
	{
		super(context, servletClass);
		this.servletClass = servletClass;
	}
}
