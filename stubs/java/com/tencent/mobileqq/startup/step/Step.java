/*
 * Stand-in for the host's startup steps: the host's own start-up work is not here, so a step
 * only says that it ran.
 */
package com.tencent.mobileqq.startup.step;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

public class Step
{
	private final int id;

	private Step(int id)
	{
		this.id = id;
	}

	public boolean c()
	{
		QLog.i("Step", 2, "step " + this.id + " run");
		return true;
	}

	public static class AmStepFactory
	{
		public static Step b(int id, BaseApplicationImpl app, Object args)
		{
			return new Step(id);
		}
	}
}
