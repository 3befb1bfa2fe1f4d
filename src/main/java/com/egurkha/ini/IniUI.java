package com.egurkha.ini;

import com.eg.EgInstallInfo;
import com.eg.IniFile;

/** The settings of the manager's user interface, from lib/eg_ui.ini in the install folder. */
public class IniUI
 {
	private static IniUI instance = new IniUI();

	public static IniUI getInstance() {
		return instance;
	}

	/** SLA_ENABLED of section [UI]; off unless it is true. */
	public boolean isSLAEnabled() {
		String sla = new IniFile(EgInstallInfo.getInstallDir() + "/lib/eg_ui.ini").getValue("UI", "SLA_ENABLED");
		return "true".equalsIgnoreCase(sla);
	}
}
