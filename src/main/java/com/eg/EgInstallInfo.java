package com.eg;

import java.io.File;

/** Where the manager is installed. */
public class EgInstallInfo
 {
	/**
	 * The install folder, from the system property eg.install.dir; the working folder when it is
	 * unset. Read on every call.
	 */
	public static String getInstallDir() {
		return System.getProperty("eg.install.dir", ".");
	}

	/** Moves a file to another name, replacing a file already there. */
	public static boolean fileRename(String from, String to) {
		File target = new File(to);
		target.delete();
		return new File(from).renameTo(target);
	}
}
