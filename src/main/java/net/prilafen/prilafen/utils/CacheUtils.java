/*
 * Measures and empties the app's storage areas: the internal cache and files directories, the
 * external cache directory when shared storage is mounted, the databases and shared_prefs folders,
 * and any paths the caller passes. Clearing walks each tree through clearFolder, which deletes
 * files but keeps the directories. Sizing walks the same trees through getFileSize, which adds up
 * file lengths recursively. clearAllCache and getTotalCacheSize cover the same set of locations,
 * so the total shown matches what a clear removes. formatSize turns that byte count into a
 * two-decimal unit string.
 */
package net.prilafen.prilafen.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理工具
 */
public class CacheUtils {

	/**
	 * 清理所有缓存
     */
	public static void clearAllCache(Context context, String... paths) {
		// Databases and shared_prefs are left alone here; clearing them takes clearDatabases and
		// clearSharedPrefs.
		clearInternalCache(context); //内置存储位置cache
		clearExternalCache(context); //外置存储位置cache
		clearFiles(context);         //内置存储位置files
		// Only an explicit null argument makes paths null; a call with no extra paths passes an
		// empty array, and the loop then does nothing.
		if (paths != null) {
			for (String string : paths) {
				clearPath(string);   //其他文件夹
			}
		}
	}

	/**
	 * 获取总大小
	 */
	public static String getTotalCacheSize(Context context, String... paths) {
		long totalSize = 0;
		totalSize += getInternalCacheSize(context);
		totalSize += getExternalCacheSize(context);
		totalSize += getFilesSize(context);

		if (paths != null) {
			for (String string : paths) {
				totalSize += getPathSize(string);
			}
		}
		// The sum is formatted once at the end, e.g. 1,048,576 + 524,288 bytes = 1,572,864 bytes,
		// which is 1536 KB and gives "1.50MB".
		return formatSize(totalSize);
	}

	/**
	 * 清理内置存储目录cache
	 */
	public static void clearInternalCache(Context context) {
		clearFolder(context.getCacheDir());
	}

	/**
	 * 获取内置存储目录下cache大小
	 */
	public static long getInternalCacheSize(Context context) {
		return getFileSize(context.getCacheDir());
	}

	/**
	 * 清理数据库
	 */
	public static void clearDatabases(Context context) {
		// The folder is built from a fixed /data/data/<package> prefix rather than from a Context
		// directory call.
		clearFolder(new File("/data/data/" + context.getPackageName() + "/databases"));
	}

	/**
	 * 获取数据库大小
	 */
	public static long getDatabasesSize(Context context) {
		return getFileSize(new File("/data/data/" + context.getPackageName() + "/databases"));
	}

	/**
	 * 清理指定名字的数据库
	 */
	public static void deleteDatabase(Context context, String name){
		context.deleteDatabase(name);
	}

	/**
	 * 清理SharedPrefs
	 */
	public static void clearSharedPrefs(Context context) {
		clearFolder(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
	}

	/**
	 * 获取SharedPrefs大小
	 */
	public static long getSharedPrefsSize(Context context) {
		return getFileSize(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
	}

	/**
	 * 清理内置存储目录files
	 */
	public static void clearFiles(Context context) {
		clearFolder(context.getFilesDir());
	}

	/**
	 * 获取内置存储目录下files大小
	 */
	public static long getFilesSize(Context context) {
		return getFileSize(context.getFilesDir());
	}
	
	/**
	 * 清理外置存储目录cache
	 */
	public static void clearExternalCache(Context context) {
		// Only the MEDIA_MOUNTED state counts; with read-only or removed storage the clear is
		// skipped and getExternalCacheDir is never called.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			clearFolder(context.getExternalCacheDir());
		}
	}

	/**
	 * 获取外置存储目录下cache大小
	 */
	public static long getExternalCacheSize(Context context) {
		long length = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			length = getFileSize(context.getExternalCacheDir());
		}
		return length;
	}

	/**
     * 指定路径清理数据
     */
    public static void clearPath(String path) {
		clearFolder(new File(path));
	}

	/**
	 * 获取指定路径的大小
	 */
	public static long getPathSize(String path) {
		return getFileSize(new File(path));
	}

	/**
	 * 清楚文件夹，不包括文件夹路径.
	 */
	private static void clearFolder(File dir) {
		// Only the contents go: subdirectories are emptied recursively, but the directories
		// themselves, including dir, stay in place. The results of delete are ignored.
		if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				clearFolder(file);
			}
		}
	}

    /**
	 * 获取目录文件大小
	 */
	public static long getFileSize(File dir) {
		long dirSize = 0;
		// dir must be an existing, listable directory, since listFiles returns null otherwise and
		// the loop would throw NullPointerException. Directory entries add nothing themselves;
		// only file lengths are summed.
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				dirSize += getFileSize(files[i]);
			} else {
				dirSize += files[i].length();
			}
		}
		return dirSize;
	}

	/**
     * 完全删除文件夹
	 */
	public static void deleteRecursive(String filePath, boolean isExcludeSelf) {
		// A null or empty path does nothing.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		try {
			File file = new File(filePath);
			// Children are always removed with isExcludeSelf true, so everything below filePath
			// goes; the flag only decides whether filePath itself is deleted afterwards.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					String path = files[i].getAbsolutePath();
					deleteRecursive(path, true);
				}
			}

			if (isExcludeSelf) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					// A directory is deleted only if the recursion left it empty, so a child that
					// could not be deleted keeps its parent.
					File[] leaf = file.listFiles();
					if (leaf.length == 0) {
						file.delete();
					}
				}
			}

		} catch (Exception e) {
			// The exception is printed and swallowed, so the caller gets no sign of a partial
			// deletion.
			e.printStackTrace();
		}
	}

	/**
	 * 格式化单位
	 */
	public static String formatSize(double size) {
		// size is in bytes, and each step divides by 1024. Below 1024 the raw double is
		// concatenated, so 500 gives "500.0B"; 1536 gives kiloByte 1.5 and "1.50KB". The KB, MB
		// and GB branches go through Double.toString, so HALF_UP rounds the printed decimal value.
		double kiloByte = size / 1024;

		if (kiloByte < 1) {
			return size + "B";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}

}
