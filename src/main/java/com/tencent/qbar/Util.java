/*
 * Copies a source file or an input stream to a destination path through Okio, overwriting an
 * existing destination only when the flag is true. I/O errors are printed and swallowed, so
 * callers never learn whether the copy worked.
 */
package com.tencent.qbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class Util
{

    /**
     * Copies the file at path s to path s1. The copy runs when s1 is missing or when flag is true,
     * so false keeps an existing destination as it is.
     */
    public static void copyFile(String s, String s1, boolean flag)
    {
        File file = new File(s1);
        File file1 = new File(s);
        // A missing source returns at once and leaves the destination untouched.
        if(!file1.exists())
            return;
        if(!file.exists() || file.exists() && flag)
            try
            {
                file.delete();
                try (Source source = Okio.source(file1); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(source);
                }
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
    }

    public static boolean isNullOrNil(String s)
    {
        return s == null || s.length() == 0;
    }

    public static void copyFile(InputStream inputstream, String s, boolean flag)
    {
        File file;
        try
        {
            file = new File(s);
            // When the destination exists and flag is false, nothing is read and the caller still
            // owns the stream.
            if(!file.exists() || file.exists() && flag)
            {
                file.delete();
                // the stream is closed once it has been written out
                try(InputStream in = inputstream)
                {
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(Okio.source(in));
                    }
                }
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }
}
