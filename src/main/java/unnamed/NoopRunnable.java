/*
 * Runnable whose run() does nothing; it just holds a reference to its owner.
 */
package unnamed;

class NoopRunnable
  implements Runnable
{
  final ReconnectTaskCallback owner;
  
  NoopRunnable(ReconnectTaskCallback paramReconnectTaskCallback)
  {
    this.owner = paramReconnectTaskCallback;
  }
  
  @Override
  public void run() {}
}
