/*
 * Finds app-specific storage directories and walks file trees recursively to total their size or
 * delete them. getSize and deleteAll both treat a File whose listFiles is null as a leaf.
 */
package com.MIRIVO.sph.util;

import java.io.File;

import com.MIRIVO.sph.SphApplication;

/**
 * 应用文件目录
 */
public class FileUtils {

	/** 应用外部存储下名为name的目录（没有则创建），无外部存储时为null */
	public static String getDir(String name) {
		File dir = SphApplication.getInstance().getExternalFilesDir(name);
		return dir == null ? null : dir.getAbsolutePath();
	}

	/** 文件或目录的总大小（MB） */
	public static double getSize(File file) {
		// Example: 1,572,864 bytes / 1024 / 1024 gives 1.5.
		return length(file) / 1024.0 / 1024.0;
	}

	private static long length(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for plain files and for directories that cannot be listed; such
		// entries count as their own length, which is 0 for a file that does not exist.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += length(child);
		}
		return size;
	}

	/** 删除文件或整个目录 */
	public static void deleteAll(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory; its false
		// return is ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}
}
