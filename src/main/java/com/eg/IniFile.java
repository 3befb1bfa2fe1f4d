package com.eg;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

/**
 * A settings file of [section] lines, each followed by key=value lines. Lines starting with ';'
 * are comments. A file that can't be read holds no values.
 */
public class IniFile
 {
	private HashMap values = new HashMap();
	private boolean caseSensitive;

	public IniFile(String path) {
		this(path, true);
	}

	/** When caseSensitive is false, section and key names match in any case. */
	public IniFile(String path, boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		String section = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				int idx = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
				}
				else if (idx > 0 && !line.startsWith(";")) {
					values.put(key(section, line.substring(0, idx).trim()), line.substring(idx + 1).trim());
				}
			}
			br.close();
		} catch (Exception e) {
			// no values
		}
	}

	/** Null where the section or the key is missing. */
	public String getValue(String section, String key) {
		return (String)values.get(key(section, key));
	}

	private String key(String section, String key) {
		String k = section + "\n" + key;
		return caseSensitive ? k : k.toUpperCase();
	}
}
