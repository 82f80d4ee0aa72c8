/*
 * Copies an input stream into a file, creating any missing parent directories first.
 */
package cn.vallarix.piecework.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** 把流写入文件（不存在的目录会先建好），写完返回 true */
    public static boolean writeFile(InputStream in, File file) throws IOException {
        File dir = file.getParentFile();
        // Returns false without reading or closing the stream when the parent directory is missing
        // and cannot be created.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Try-with-resources closes both the caller's stream and the file, even when a read or
        // write throws an IOException on to the caller; an existing file is overwritten.
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }
}
