/*
 * A StringItem that also holds a File alongside its display string.
 */
package app.debug.panel;

import java.io.File;

/**
 * 文件Item
 */
public class FileItem2 extends StringItem {
    public File file;

    public FileItem2(String data, File file) {
        super(data);
        this.file = file;
    }
}
