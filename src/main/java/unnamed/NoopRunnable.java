package unnamed;

/**
 * Runnable with an empty body.
 */
class NoopRunnable
  implements Runnable
{
  final DisconnectTaskCallback owner;
  
  NoopRunnable(DisconnectTaskCallback paramDisconnectTaskCallback)
  {
    this.owner = paramDisconnectTaskCallback;
  }
  
  @Override
  public void run() {}
}
