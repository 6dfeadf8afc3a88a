/*
 * Stand-in for the host's manager type that the runtime keeps by index.
 */
package mqq.manager;

public interface Manager
{
	void onDestroy();
}
