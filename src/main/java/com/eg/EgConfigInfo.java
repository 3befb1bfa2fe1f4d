package com.eg;

/** The manager's settings that do not come from a file. */
public class EgConfigInfo
 {
	public static final long msecPerHour = 60L * 60 * 1000;
	/** The manager's error log, under the install folder. */
	public static String egMgrErrorFile = EgInstallInfo.getInstallDir() + "/logs/error_log";
}
