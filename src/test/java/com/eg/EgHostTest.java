package com.eg;

import static com.eg.EgMemCheckTest.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Host identification, language and encoding, through the stand-in cmd.exe. */
public class EgHostTest
 {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void shippedInstallAgain() {
		System.setProperty("eg.install.dir", shippedInstall);
		EgMemCheck.ipAddresses = EgMemCheck.hostIds = null;
		EgMemCheck.useEncoding = false;
		EgMemCheck.encoding = null;
	}

	/** The script lib/ipdetails.vbs gives this machine's IP addresses and host IDs. */
	@Test public void hostIsIdentifiedThroughTheScript() throws Exception {
		String[] ips = new EgMemCheck().getIpAddressesOfHost();
		assertTrue(hostLogLine().contains("System:" + Arrays.asList(ips) + "; Host Ids of eG Manager System:" + Arrays.asList(EgMemCheck.hostIds)));
	}

	/** Without the script, netstat and ipconfig give the addresses and ipconfig /all the host IDs. */
	@Test public void hostIsIdentifiedThroughTheFallbacks() throws Exception {
		File dir = install(tmp, false);
		runMain(dir, System.getenv("PATH"));
		assertTrue(log(dir), log(dir).endsWith(hostLogLine() + "\n"));
	}

	/** The label that ipconfig /all prints in the OS language comes from lib/eg_lang_info.ini. */
	@Test public void labelInTheOsLanguage() throws Exception {
		File bin = tmp.newFolder();
		write(new File(bin, "cmd.exe"), "#!/bin/sh\n[ \"$2\" = cscript ] && exit 1\necho\necho '   Physische Adresse . . . . . . . . : 02-00-5E-00-00-01'\n");
		new File(bin, "cmd.exe").setExecutable(true);
		File dir = install(tmp, false);
		write(new File(dir, "lib/eg_lang_info.ini"), "[OS_INFO]\nPrimary Language Code=DEU\n[ipconfig]\nPhysical Address=Physische Adresse\n");
		runMain(dir, bin + ":" + System.getenv("PATH"));
		assertTrue(log(dir), log(dir).endsWith("Host Ids of eG Manager System:[02005E000001]\n"));
	}

	/** Without Windows' command interpreter there is no host ID. */
	@Test public void noHostIdWithoutCmd() throws Exception {
		String path = "";
		for (String p : System.getenv("PATH").split(":")) {
			if (!new File(p, "cmd.exe").exists()) {
				path += (path.length() > 0 ? ":" : "") + p;
			}
		}
		assertEquals("Host ID not found\n", runMain(install(tmp, true), path));
	}

	/** A language with an ENCODING_FORMAT entry sets the encoding of command output. */
	@Test public void languageSetsTheEncoding() throws Exception {
		File dir = install(tmp, true);
		write(new File(dir, "lib/eg_lang_info.ini"), "[OS_INFO]\nPrimary Language Code=JPN\n");
		System.setProperty("eg.install.dir", dir.getPath());
		EgMemCheck check = new EgMemCheck();
		assertEquals("JPN", check.getUserLanguage());
		assertTrue(EgMemCheck.useEncoding);
		assertEquals("MS932", EgMemCheck.encoding);
	}

	/** The UI language wins only over ENU; the JVM's language (en as ENU) stands in for a missing code or file. */
	@Test public void languageBranches() throws Exception {
		File dir = install(tmp, true);
		File ini = new File(dir, "lib/eg_lang_info.ini");
		System.setProperty("eg.install.dir", dir.getPath());
		EgMemCheck check = new EgMemCheck();
		String jvm = System.getProperty("user.language").equalsIgnoreCase("en") ? "ENU" : System.getProperty("user.language");

		write(ini, "[OS_INFO]\nPrimary Language Code=ENU\nUI Language code=DEU\n");
		assertEquals("DEU", check.getUserLanguage());
		write(ini, "[OS_INFO]\nPrimary Language Code=FRA\nUI Language code=DEU\n");
		assertEquals("FRA", check.getUserLanguage());
		write(ini, "[OS_INFO]\nUI Language code=DEU\n");
		assertEquals(jvm, check.getUserLanguage());
		ini.delete();
		assertEquals(jvm, check.getUserLanguage());
	}
}
