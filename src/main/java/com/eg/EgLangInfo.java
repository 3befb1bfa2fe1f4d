package com.eg;

/**
 * The labels that commands print in the language of the OS, from lib/eg_lang_info.ini: a section
 * for each command, holding the English label = the label as the command prints it.
 */
public class EgLangInfo
 {
	public EgLangInfo(String component) {
	}

	/**
	 * The label as the command prints it, or the English label itself where none is set. It may
	 * list comma-separated alternatives.
	 */
	public String getAgentCommandSearch(String command, String label) {
		String value = new IniFile(EgInstallInfo.getInstallDir() + "/lib/eg_lang_info.ini").getValue(command, label);
		if (value == null || value.length() == 0) {
			return label;
		}
		return value;
	}
}
