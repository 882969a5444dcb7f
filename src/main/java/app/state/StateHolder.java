package app.state;

public final class StateHolder
    extends ThreadLocalRandomSource
{

  /**
   * Created once per holder; the final reference is never reassigned.
   */
  public final Snapshot snapshot = new Snapshot();

  /** One Random per thread, made on the thread's first call. */
  public static final class Snapshot
      extends ThreadLocal<java.util.Random>
  {
    @Override
    protected java.util.Random initialValue()
    {
      return new java.util.Random();
    }
  }
}
