/* Replacement of the pendant's utility library: a File that lists its files by a pattern. */
package com.fenretro.utilities;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.Arrays;

public class TPFile extends File {

	public TPFile(String path) {
		super(path);
	}

	/** the files whose name matches pattern (e.g. "*.xml"), sorted by name; none when this is no directory */
	public File[] listFiles(String pattern) {
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		File[] files = listFiles((dir, name) -> matcher.matches(Paths.get(name)));
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}
}
