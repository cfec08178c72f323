package com.valvalix.urldrawable;

import java.io.File;

/**
 * Files of one cache directory, named by the caller.
 */
public class DiskCache {
	final File dir;

	public DiskCache(String path) {
		dir = new File(path);
		dir.mkdirs();
	}

	public File getFile(String name) {
		return new File(dir, name);
	}

	void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
