package app.state;

public final class StateHolder
    extends ThreadLocalRandomSource
{

  /**
   * Created once per holder; the final reference is never reassigned.
   */
  public final Snapshot snapshot = new Snapshot();

  public static final class Snapshot
  {
  }
}
