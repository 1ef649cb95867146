// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.util.ConvertUtils), which no registry
// serves: reads a stream to a UTF-8 string.
package cn.qqtheme.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertUtils {

    /**
     * The whole stream as UTF-8 text, or "" if it cannot be read. The stream is closed.
     */
    public static String toString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
