package pridaren.app;

/**
 * Custom permission names for push messaging, all namespaced under pridaren.app.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="pridaren.app.permission.JPUSH_MESSAGE";
    public static final String PROCESS_PUSH_MSG="pridaren.app.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="pridaren.app.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="pridaren.app.permission.PUSH_WRITE_PROVIDER";
  }
}
