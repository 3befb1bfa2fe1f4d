package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

/** The topology configured for a component, from lib/eg_topo.ini: a section for each component. */
public class EgTopoInfo
 {
	private String component;

	public EgTopoInfo(String component) {
		this.component = component;
	}

	/** The web sites of the comma-separated WebSites entry; null when none is configured. */
	public String[] getWebSites() {
		String value = new IniFile(EgInstallInfo.getInstallDir() + "/lib/eg_topo.ini").getValue(component, "WebSites");
		ArrayList sites = new ArrayList();
		StringTokenizer st = new StringTokenizer(value == null ? "" : value, ",");
		while (st.hasMoreTokens()) {
			String site = st.nextToken().trim();
			if (site.length() > 0) {
				sites.add(site);
			}
		}
		if (sites.size() == 0) {
			return null;
		}
		return (String[])sites.toArray(new String[sites.size()]);
	}
}
