package navigation;

/**
 * A web view's share handler; sharing itself goes to the share module when the app has one.
 */
public class Navigator {
}
