/*
 * Serialises Wi-Fi connect, disconnect and reconnect work for hotspot APs through one shared task
 * list. Each entry is a ConnectTaskEntry that pairs an AP and a task with the caller callbacks waiting on
 * it. The public methods lock the list and reconcile a new request with queued and running tasks
 * by joining, stopping or dropping them. They then append a task and start it only when nothing
 * else blocks it. Queued connect and disconnect tasks are started one at a time by
 * checkAndStartTask, which outside code reaches through runCheckAndStartTask. Every request
 * clears the plugin exit flag, and an empty list sets it again.
 */
package com.pelvorix.wifinetwork;

import android.os.Bundle;

import com.pelvorix.base.PelvoRixAppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ConnectTaskCallback;
import unnamed.DisconnectTaskCallback;
import unnamed.ReconnectTaskCallback;
import unnamed.ConnectTaskEntry;

public class ConnectMgr {
	private static ConnectMgr instance = null;
	/**
	 * Pending and running ConnectTaskEntry entries in request order; the walks below lock on the list
	 * itself.
	 */
	private List<ConnectTaskEntry> taskList;
	private static final boolean DEBUG = false;
	private final String tag = getClass().getSimpleName();

	// Accessors used by the task callbacks outside this class
	public static String getTag(ConnectMgr mgr) {
		return mgr.tag;
	}

	public static List<ConnectTaskEntry> getTaskList(ConnectMgr mgr) {
		return mgr.taskList;
	}

	/**
	 * Lets code outside the class trigger checkAndStartTask, which is private.
	 */
	public static void runCheckAndStartTask(ConnectMgr mgr) {
		mgr.checkAndStartTask();
	}

	/**
	 * The list exists from construction on, so no method below checks it for null.
	 */
	public ConnectMgr() {
		if (this.taskList == null)
			this.taskList = new ArrayList<ConnectTaskEntry>();
	}
	public static ConnectMgr getInstance() {
		if (instance == null) {
			instance = new ConnectMgr();
		}
		return instance;
	}

	/**
	 * Requests a connection to apInfo; a non-null callback joins the matching task's callback
	 * list. Entries are matched by APInfo.equals against each entry's AP.
	 */
	public void connect(QQHotSpotHelper.APInfo apInfo, ConnectMgr.Callback callback) {
		if (QLog.isColorLevel()) {
			QLog.i(this.tag, 2, "connect(apInfo = {SSID = " + apInfo.SSID + " , WiFiID = " + apInfo.WiFiID + " , AuthType = "
					+ apInfo.AuthType + " , StoreName = " + apInfo.StoreName + " , From = " + apInfo.From + " })");
		}
		PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime();
		// New work is pending, so the plugin must not exit; checkAndStartTask sets this back to
		// true once the list is empty.
		appInterface.setPluginNeedExit(false);

		boolean isNeedAdd = true;
		boolean isNeedStart = true;
		synchronized (this.taskList) {
			Iterator<ConnectTaskEntry> it = this.taskList.iterator();
			while (it.hasNext()) {
				ConnectTaskEntry taskInfo = it.next();
				if ((taskInfo.task instanceof ConnectTaskImpl)) {
					ConnectTaskImpl task = (ConnectTaskImpl) taskInfo.task;
					if (QLog.isColorLevel()) {
						QLog.i(this.tag, 2, "connect: exist a connect task, isStoping = " + task.isStopping() + ", isStarted = "
								+ task.isStarted() + " apInfo = {SSID = " + taskInfo.apInfo.SSID + " , WiFiID = " + taskInfo.apInfo.WiFiID + " , AuthType = "
								+ taskInfo.apInfo.AuthType + " , StoreName = " + taskInfo.apInfo.StoreName + " , From = " + taskInfo.apInfo.From + " }");
					}

					// A connect task that is already stopping blocks the new start; the new task
					// is only queued, for checkAndStartTask to start later.
					if (task.isStopping()) {
						
						isNeedStart = false;

						if (QLog.isColorLevel()) {
							QLog.i(this.tag, 2, "connect: wait connect task complete");
						}

					} else if (taskInfo.apInfo.equals(apInfo)) {
						if (QLog.isColorLevel()){
							QLog.i(this.tag, 2, "connect: add callback");
						}						
						// The same AP already has a live connect task, so no second task is added
						// and the caller waits on the existing one.
						isNeedAdd = false;

						if (callback != null)
							taskInfo.callbacks.add(callback);

					} else if (task.isStarted()) {
						if (QLog.isColorLevel()) {
							QLog.i(this.tag, 2, "connect: stop the the task started");
						}
						isNeedStart = false;
						// A running connect to another AP is stopped, and the new task waits
						// unstarted. Example: with A running, connect(B) stops A and queues B.
						task.stop(null);
						

					} else {
						if (QLog.isColorLevel()) {
							QLog.i(this.tag, 2, "connect: remove the connect task not started");
						}
						// A queued but unstarted connect to another AP is dropped, because the new
						// request replaces it.
						it.remove();
					}
				} else {
					if (!(taskInfo.task instanceof DisconnectTaskImpl)) {
						continue;
					}
					DisconnectTaskImpl task = (DisconnectTaskImpl) taskInfo.task;
					if (QLog.isColorLevel()) {
						QLog.i(this.tag, 2, "exist a disconnect task, isStarted = "
								+ task.isStarted() + " apInfo = {SSID = " + taskInfo.apInfo.SSID + " , WiFiID = " + taskInfo.apInfo.WiFiID + " , AuthType = "
								+ taskInfo.apInfo.AuthType + " , StoreName = " + taskInfo.apInfo.StoreName + " , From = " + taskInfo.apInfo.From + " }");
					}

					// A running disconnect must finish first, so the new connect is only queued.
					if (task.isStarted()) {
						
						isNeedStart = false;
						if (QLog.isColorLevel()) {
							QLog.i(this.tag, 2, "connect: wait disconnect task complete");
						}						
					} else {
						if (QLog.isColorLevel())
							QLog.i(this.tag, 2, "connect: remove the disconnect task not started");
						// An unstarted disconnect is dropped in favour of the new connect.
						it.remove();
					}
				}

			}

			if (QLog.isColorLevel()) {
				QLog.i(this.tag, 2, "connect: isNeedAdd = " + isNeedAdd + ", isNeedStart = " + isNeedStart);
			}

			// False only when a matching, non-stopping connect task was found above.
			if (isNeedAdd) {
				if (QLog.isColorLevel()) 
					QLog.i(this.tag, 2, "connect: add task");
				
				ConnectTaskImpl connectTask = new ConnectTaskImpl(apInfo);
				connectTask.setCallback(this.connectTaskCallback);

				ConnectTaskEntry taskInfo = new ConnectTaskEntry(this);			
				taskInfo.apInfo = apInfo;
				taskInfo.task = connectTask;

				if (callback != null)
					taskInfo.callbacks.add(callback);

				this.taskList.add(taskInfo);

				// Started here only if no stopping or running connect task and no running
				// disconnect task was seen; otherwise checkAndStartTask starts it later.
				if (isNeedStart) {
					if (QLog.isColorLevel()) 
						QLog.i(this.tag, 2, "connect: start task");
					connectTask.start(null);
				}

			}

		}

		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "connect() end");
	}

	/**
	 * Cancels connect tasks for apInfo: unstarted ones are removed, running ones are stopped, and
	 * one that is already stopping is left alone. When removeCallback is set, callback is taken
	 * off the task's list before the stop.
	 */
	public void cancelConnect(QQHotSpotHelper.APInfo apInfo, boolean removeCallback,
			ConnectMgr.Callback callback) {
		if (QLog.isColorLevel()) {
			QLog.i(this.tag, 2, "cancelConnect(apInfo = {SSID = " + apInfo.SSID + " , WiFiID = " + apInfo.WiFiID + " , AuthType = "
					+ apInfo.AuthType + " , StoreName = " + apInfo.StoreName + " , From = " + apInfo.From + " } ,removeCallback = " + removeCallback + ")");
		}
		synchronized (this.taskList) {
			Iterator<ConnectTaskEntry> it = this.taskList.iterator();
			while (it.hasNext()) {
				
				ConnectTaskEntry taskInfo = it.next();
				
				if (!(taskInfo.task instanceof ConnectTaskImpl))
					continue;
				ConnectTaskImpl task = (ConnectTaskImpl) taskInfo.task;
				if (taskInfo.apInfo.equals(apInfo)) {
					if (task.isStarted()) {
						if (QLog.isColorLevel()) {
							QLog.i(this.tag, 2, "cancelConnect: the connect task is started");
						}
						if (task.isStopping()) {
							if (QLog.isColorLevel()) {
								QLog.i(this.tag, 2, "cancelConnect: the connect task is Stopping");
							}
						} else {
							if (removeCallback) {
								if (QLog.isColorLevel()) {
									QLog.i(this.tag, 2, "cancelConnect: remove callback");
								}
								taskInfo.callbacks.remove(callback);
							}
							if (QLog.isColorLevel()) {
								QLog.i(this.tag, 2, "cancelConnect: stop task");
							}
							
							task.stop(null);
							
						}
					} else {
						if (QLog.isColorLevel())
							QLog.i(this.tag, 2, "cancelConnect: remove the connect task not started");
						// An unstarted task has nothing to stop, so removing it from the list is
						// enough.
						it.remove();
					}

				}

			}

		}

		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "cancelConnect() end");
	}

	/**
	 * Requests a disconnect from apInfo, joining an existing disconnect task for the same AP
	 * instead of adding another.
	 */
	public void disconnect(QQHotSpotHelper.APInfo apInfo, ConnectMgr.Callback callback) {
		if (QLog.isColorLevel()) {
			QLog.i(this.tag, 2, "disconnect(apInfo = {SSID = " + apInfo.SSID + " , WiFiID = " + apInfo.WiFiID + " , AuthType = "
					+ apInfo.AuthType + " , StoreName = " + apInfo.StoreName + " , From = " + apInfo.From + " }");
		}
		PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime();
		appInterface.setPluginNeedExit(false);

		boolean isNeedAdd = true;
		boolean isNeedStart = true;
		synchronized (this.taskList) {
			Iterator<ConnectTaskEntry> it = this.taskList.iterator();
			while (it.hasNext()) {
				ConnectTaskEntry taskInfo = it.next();
				if ((taskInfo.task instanceof DisconnectTaskImpl)) {
					if (QLog.isColorLevel()) 
						QLog.i(this.tag, 2, "disconnect: found a disconnect task");
					
					if (taskInfo.apInfo.equals(apInfo)) {
						if (QLog.isColorLevel()) 
							QLog.i(this.tag, 2, "disconnect: add callback");
						
						isNeedAdd = false;

						if (callback != null)
							taskInfo.callbacks.add(callback);

					}
					continue;
				}
				if (!(taskInfo.task instanceof ConnectTaskImpl)) {
					continue;
				}
				ConnectTaskImpl task = (ConnectTaskImpl) taskInfo.task;
				// Any running connect task, stopping or not and for any AP, keeps the new
				// disconnect unstarted until checkAndStartTask picks it.
				if (task.isStarted()) {
					
					if (QLog.isColorLevel()) {
						QLog.i(this.tag, 2, "disconnect: a connect task is started");
					}
					if (task.isStopping()) {
						if (QLog.isColorLevel()) {
							QLog.i(this.tag, 2, "disconnect: connect task is stopping");
						}
						
						isNeedStart = false;

					} else {
						if (QLog.isColorLevel()) {
							QLog.i(this.tag, 2, "disconnect: connect task is not stopping");
						}
						isNeedStart = false;
					}
				} else if (taskInfo.apInfo.equals(apInfo)) {
					if (QLog.isColorLevel()) {
						QLog.i(this.tag, 2, "disconnect: connect task is not started");
					}
					// An unstarted connect to the same AP is dropped; unstarted connects to other
					// APs stay queued.
					it.remove();
				}

			}

			if (QLog.isColorLevel()) {
				QLog.i(this.tag, 2, "disconnect: isNeedAdd = " + isNeedAdd + ", isNeedStart = " + isNeedStart);
			}

			// Disconnect tasks for other APs are kept, so several can queue up and then run one by
			// one in list order.
			if (isNeedAdd) {
				if (QLog.isColorLevel()) {
					QLog.i(this.tag, 2, "disconnect: add task");
				}
				DisconnectTaskImpl disconnectTask = new DisconnectTaskImpl(apInfo);
				disconnectTask.setCallback(this.disconnectTaskCallback);

				ConnectTaskEntry taskInfo = new ConnectTaskEntry(this);
				taskInfo.apInfo = apInfo;
				taskInfo.task = disconnectTask;

				if (callback != null)
					taskInfo.callbacks.add(callback);

				this.taskList.add(taskInfo);

				if (isNeedStart) {
					if (QLog.isColorLevel()) 
						QLog.i(this.tag, 2, "disconnect: startTask task");
					disconnectTask.start(null);
				}

			}

		}

		if (QLog.isColorLevel()) {
			QLog.i(this.tag, 2, "disconnect() end");
		}
	}

	/**
	 * Starts a reconnect check of apInfo for the host's fromType, but only when the list holds no
	 * connect task at all, started or not.
	 */
	public void reconnect(QQHotSpotHelper.APInfo apInfo, int fromType) {
		if (QLog.isColorLevel()) {
			QLog.i(this.tag, 2, "reconnect(apInfo = {SSID = " + apInfo.SSID + " , WiFiID = " + apInfo.WiFiID + " , AuthType = "
					+ apInfo.AuthType + " , StoreName = " + apInfo.StoreName + " , From = " + apInfo.From + " }");
		}
		PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime();
		appInterface.setPluginNeedExit(false);

		boolean flag = false;
		synchronized (this.taskList) {
			Iterator<ConnectTaskEntry> it = this.taskList.iterator();
			while (it.hasNext()) {
				ConnectTaskEntry taskInfo = it.next();
				if (!(taskInfo.task instanceof ConnectTaskImpl)) {
					continue;
				}
				flag = true;
				break;
			}

		}

		// Reconnect tasks start at once here, since checkAndStartTask only ever starts connect
		// and disconnect tasks.
		if (!flag) {
			ReconnectTaskImpl task = new ReconnectTaskImpl(apInfo, fromType);
			task.setCallback(this.reconnectTaskCallback);

			ConnectTaskEntry taskInfo = new ConnectTaskEntry(this);
			taskInfo.apInfo = apInfo;
			taskInfo.task = task;

			synchronized (this.taskList) {
				this.taskList.add(taskInfo);
			}
			
			task.start(null);
		} else {
			if (QLog.isColorLevel()) 
				QLog.i(this.tag, 2, "reconnect: found a connect task");
		}

		if (QLog.isColorLevel()) 
			QLog.i(this.tag, 2, "reconnect() end");
	}

	/**
	 * Starts at most one task: the first connect or disconnect entry, in list order, that has not
	 * started. Example: with [running connect A, unstarted connect B, unstarted disconnect C],
	 * only B starts.
	 */
	private void checkAndStartTask() {
		if (QLog.isColorLevel()) {
			QLog.i(this.tag, 2, "checkAndStartTask() begin");
		}
		synchronized (this.taskList) {
			Iterator<ConnectTaskEntry> it = this.taskList.iterator();
			while (it.hasNext()) {
				ConnectTaskEntry taskInfo = it.next();
				// && binds tighter than ||, so this skips entries of other kinds as well as any
				// entry that has already started.
				if ((!(taskInfo.task instanceof DisconnectTaskImpl)) && (!(taskInfo.task instanceof ConnectTaskImpl))
						|| (taskInfo.task.isStarted()))
					continue;
				if (QLog.isColorLevel()) {
					QLog.i(this.tag, 2, "checkAndStartTask: start task, apInfo = {SSID = "
							+ taskInfo.apInfo.SSID + " , WiFiID = " + taskInfo.apInfo.WiFiID + " , AuthType = "
							+ taskInfo.apInfo.AuthType + " , StoreName = " + taskInfo.apInfo.StoreName + " , From = "
							+ taskInfo.apInfo.From + " }");
				}
				taskInfo.task.start(null);
				break;
			}

			// An empty list means no work is left, so the plugin is allowed to exit.
			if (this.taskList.isEmpty()) {
				PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication()
						.getRuntime();
				appInterface.setPluginNeedExit(true);
			}
		}

		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "checkAndStartTask() end");
	}

	/**
	 * Forwards the Wi-Fi connection-opened event to at most one task: the first running,
	 * non-stopping connect task or the first reconnect task, whichever comes first in the list.
	 */
	public void onConnOpenedViaWifi() {
		if (QLog.isColorLevel()) 
			QLog.i(this.tag, 2, "onConnOpenedViaWifi() begin");

		synchronized (this.taskList) {
			Iterator<ConnectTaskEntry> it = this.taskList.iterator();

			while (it.hasNext()) {
				ConnectTaskEntry taskInfo = it.next();

				if ((taskInfo.task instanceof ConnectTaskImpl)) {
					ConnectTaskImpl task = (ConnectTaskImpl) taskInfo.task;

					// Unstarted or stopping connect tasks do not get the event, and the walk moves
					// on.
					if ((!task.isStarted()) || (task.isStopping()))
						continue;
					if (QLog.isColorLevel()) {
						QLog.i(this.tag, 2, "onConnOpenedViaWifi() connectTask apInfo = {SSID = " + taskInfo.apInfo.SSID + " , WiFiID = "
								+ taskInfo.apInfo.WiFiID + " , AuthType = " + taskInfo.apInfo.AuthType + " , StoreName = " + taskInfo.apInfo.StoreName + " , From = " + taskInfo.apInfo.From + " }");
					}
					task.onConnOpenedViaWifi();
					break;

				} else {
					// Reconnect tasks get the event whatever their state; disconnect tasks are
					// passed over.
					if (!(taskInfo.task instanceof ReconnectTaskImpl))
						continue;
					ReconnectTaskImpl task = (ReconnectTaskImpl) taskInfo.task;
					if (QLog.isColorLevel()) {
						QLog.i(this.tag, 2, "onConnOpenedViaWifi() reconnectTask apInfo = {SSID = " + taskInfo.apInfo.SSID + " , WiFiID = "
								+ taskInfo.apInfo.WiFiID + " , AuthType = " + taskInfo.apInfo.AuthType + " , StoreName = " + taskInfo.apInfo.StoreName + " , From = "
								+ taskInfo.apInfo.From + " }");
					}
					task.onConnOpenedViaWifi();
					break;

				}
			}

		}

		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "onConnOpenedViaWifi() end");
	}

	/**
	 * One shared callback per task kind, built with this manager and given to each new task of
	 * that kind through setCallback.
	 */
	public ConnectMgr.TaskCallback connectTaskCallback = new ConnectTaskCallback(this);
	protected ConnectMgr.TaskCallback disconnectTaskCallback = new DisconnectTaskCallback(this);

	public ConnectMgr.TaskCallback reconnectTaskCallback = new ReconnectTaskCallback(this);

	/*
	 * Caller hooks that are told the AP when a connection comes up or goes down.
	 */
	public interface Callback
	{
		void onConnectStateChanged(QQHotSpotHelper.AP paramAP);

		void onDisconnectStateChanged(QQHotSpotHelper.AP paramAP);
	}

	/*
	 * Unit of work that ConnectMgr queues: it reports whether it has started, exposes extras and holds
	 * a callback set through setCallback. ConnectMgr always starts it with null.
	 */
	public interface Task {
		boolean isStarted();

		Bundle getExtras();

		void start(Bundle paramBundle);

		void setCallback(ConnectMgr.TaskCallback paramTaskCallback);

		void removeCallback(ConnectMgr.TaskCallback paramTaskCallback);
	}

	/*
	 * Receives a task's state changes and its result as the step reached and an error code.
	 */
	public interface TaskCallback {

		void onTaskStateChanged(ConnectMgr.Task task, int state);

		void onTaskResult(ConnectMgr.Task task, int step, int errorCode);
	}

	/*
	 * Task that can be stopped while running and reports whether it is stopping; ConnectMgr always
	 * passes null to stop.
	 */
	public interface StoppableTask
	  extends ConnectMgr.Task
	{
	  boolean isStopping();
	  
	  void stop(Bundle paramBundle);
	}

	/*
	 * Task callback that also receives the state changes of a stoppable task as int codes.
	 */
	public interface StoppableTaskCallback
	        extends ConnectMgr.TaskCallback {
	    void onStoppableStateChanged(ConnectMgr.StoppableTask task, int stoppable, int state);
	}
}
