/*
 * Copies the bundled asset "abox_pie" into the app's private files directory, replacing any
 * earlier copy. All the work runs in the constructor, so creating an instance is what performs the
 * copy. The nested holder's constant builds one instance when the holder is first initialized. I/O
 * errors are printed and swallowed, so no exception reaches whoever triggers the copy.
 */
package asset.copy;

import app.log3.TextBuilders;
import app.env.AppEnv;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetExtractor {

    public AssetExtractor(LoadCallback loadCallback) {
        String filesDirPath = AppEnv.getContext().getFilesDir().getAbsolutePath();
        String targetPath = TextBuilders.concatThree(filesDirPath, "/", "abox_pie");
        File targetFile = new File(targetPath);

        // The delete result is not checked; the output stream below creates the target file again
        // in either case.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = AppEnv.getContext().getResources().getAssets().open("abox_pie");
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            // Only the bytes actually read are written. For example, a 2500-byte asset is copied
            // as chunks of 1024, 1024 and 452 bytes.
            final byte[] buff = new byte[1024];
            int read;

            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close. Closing the buffered output flushes any bytes still held in its
            // buffer.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public interface InstanceHolder {
        /**
         * Interface fields are implicitly static and final, so this instance, and the copy it
         * performs, is created when the interface is first initialized.
         */
        AssetExtractor extractor = new AssetExtractor(null);
    }

}
