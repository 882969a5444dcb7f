/*
 * Has no logic; both fields stay null until a reader fills them.
 */
package dat;

/**
 * A config .dat file as read: its header and the data after it.
 */
public class DatResult {
    public DatInfo info;
    public byte[] data;
}
