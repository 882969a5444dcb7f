/*
 * Static helpers that read a file from its start. isElfFile compares the leading bytes with
 * ELF_MAGIC, readFileBytes loads a whole file into memory, and readFileHead returns up to a given
 * number of leading bytes. Each method opens its own FileInputStream and closes it on every exit
 * path, ignoring errors from close. Failures surface differently: the first two throw, while
 * readFileHead returns null.
 */
package device.security;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    public static final byte[] ELF_MAGIC = {(byte) 127, (byte) 69, (byte) 76, (byte) 70};

    /**
     * Throws IOException, including FileNotFoundException, when the file can't be opened. A single
     * read call must also return all ELF_MAGIC.length bytes, otherwise it throws, even for a
     * longer file.
     */
    public static boolean isElfFile(String path) throws IOException {
        byte[] magic = ELF_MAGIC;
        byte[] firstBytes = new byte[magic.length];
        // Keeps the stream in an outer variable so the catch block can close it when opening
        // succeeded but a later step threw.
        Closeable closeable = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            closeable = fis;
            if (fis.read(firstBytes, 0, magic.length) != magic.length) {
                throw new IOException("Read bytes less than " + magic.length);
            }
            int i = 0;
            // Returns false at the first byte that differs, closing the stream first. It returns
            // true only after all four positions match.
            while (true) {
                byte[] expected = ELF_MAGIC;
                if (i < expected.length) {
                    byte b = expected[i];
                    if (b != firstBytes[i]) {
                        try {
                            fis.close();
                        } catch (Throwable ignored) {
                        }
                        return false;
                    }
                    i++;
                } else {
                    break;
                }
            }
            try {
                fis.close();
            } catch (Throwable ignored) {
            }
            return true;
        } catch (Throwable e) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignored) {
                }
            }
            throw e;
        }
    }

    /**
     * available() only sizes the output buffer's initial capacity. The loop reads 4096-byte chunks
     * until read returns -1, so an empty file yields a zero-length array. Open and read errors
     * propagate as IOException after both streams are closed.
     */
    public static byte[] readFileBytes(String filename) throws IOException {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        byte[] buf = null;
        try {
            fis = new FileInputStream(filename);
            baos = new ByteArrayOutputStream(fis.available());
            buf = new byte[4096];
            while (true) {
                int read = fis.read(buf);
                int numRead = read;
                if (-1 != read) {
                    baos.write(buf, 0, numRead);
                } else {
                    byte[] it = baos.toByteArray();
                    return it != null ? it : "".getBytes();
                }
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Returns null for a missing file, for a file whose first read hits end of file, and for any
     * throwable. A negative headSize, for example, fails when the array is allocated and also
     * gives null.
     */
    public static byte[] readFileHead(String pathname, int headSize) {
        File file = new File(pathname);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            byte[] head = new byte[headSize];
            int offset = 0;
            int read = fin.read(head, 0, head.length);
            int readLen = read;
            // A single read may return fewer bytes than asked, so reading continues at offset
            // until the array is full or end of file. Example: headSize 10 on a 6-byte file reads
            // 6, then gets -1, and returns a 6-byte copy.
            while (true) {
                if (readLen == -1) {
                    break;
                }
                offset += readLen;
                if (offset >= head.length) {
                    break;
                }
                readLen = fin.read(head, offset, headSize - offset);
            }
            // headSize 0 also ends here: the zero-length read returns 0, the loop exits because
            // offset 0 is not less than 0, and the result is null.
            if (offset == 0) {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (Throwable ignored) {
                    }
                }
                return null;
            } else if (offset < headSize) {
                // The copy trims the array so its length equals the number of bytes actually read.
                byte[] dest = new byte[offset];
                System.arraycopy(head, 0, dest, 0, offset);
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (Throwable ignored) {
                    }
                }
                return dest;
            } else {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (Throwable ignored) {
                    }
                }
                return head;
            }
        } catch (Throwable e) {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
    }
}
