/*
 * A plain holder with no checks; md5Bin is kept as bytes, not as hex text.
 */
package dat;

/**
 * The header of a config .dat file: its version, timestamp and the MD5 of its data.
 */
public class DatInfo {
    public int version;
    public int timestamp;
    public byte[] md5Bin;
}
