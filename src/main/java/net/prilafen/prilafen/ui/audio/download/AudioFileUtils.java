package net.prilafen.prilafen.ui.audio.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the download directory.
 */
public class AudioFileUtils {

    /**
     * Names of the finished files in dir, without downloads still in progress. Empty when the
     * directory does not exist.
     */
    public static List<String> getFileNames(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            if (file.isFile() && !file.getName().endsWith(AudioDownloader.PART_SUFFIX)) {
                names.add(file.getName());
            }
        }
        return names;
    }
}
