package holder;

public class Holder {
    // Holds the shared instance.
    public interface Instances {
        /**
         * Created once, when the interface is first initialized, and shared by every caller.
         */
        Holder INSTANCE = new Holder();
    }
}
