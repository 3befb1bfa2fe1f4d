package com.eg;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The licence checks, through the stand-in EgMem that always refuses. */
public class EgMemCheckTest
 {
	@ClassRule public static TemporaryFolder logDir = new TemporaryFolder();
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	static final String shippedInstall = System.getProperty("eg.install.dir");

	@BeforeClass public static void logToTemp() throws Exception {
		EgConfigInfo.egMgrErrorFile = new File(logDir.getRoot(), "error_log").getPath();
	}

	@After public void shippedInstallAgain() {
		System.setProperty("eg.install.dir", shippedInstall);
	}

	/** An install folder with the shipped lib/ files, the script only if asked, and logs/. */
	static File install(TemporaryFolder tmp, boolean withScript) throws Exception {
		File dir = tmp.newFolder();
		new File(dir, "logs").mkdir();
		new File(dir, "lib").mkdir();
		for (File f : new File(shippedInstall, "lib").listFiles()) {
			if (withScript || !f.getName().equals("ipdetails.vbs")) {
				Files.copy(f.toPath(), new File(dir, "lib/" + f.getName()).toPath());
			}
		}
		return dir;
	}

	static void write(File file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}

	/** What the manager's error log under this install folder holds. */
	static String log(File installDir) throws Exception {
		return new String(Files.readAllBytes(new File(installDir, "logs/error_log").toPath()));
	}

	/** Runs main in a JVM of its own with this install folder and PATH; returns what it prints. */
	static String runMain(File installDir, String path) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Djava.library.path=" + System.getProperty("java.library.path"),
			"-Deg.install.dir=" + installDir, "-cp", new File("target/classes").getAbsolutePath(), "com.eg.EgMemCheck");
		pb.environment().put("PATH", path);
		pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		return out;
	}

	/** The log line of getMemory for this machine's IPv4 addresses and MACs, the loopback aside. */
	static String hostLogLine() throws Exception {
		List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
		nis.sort(Comparator.comparingInt(NetworkInterface::getIndex));
		ArrayList ips = new ArrayList(), macs = new ArrayList();
		for (NetworkInterface ni : nis) {
			boolean v4 = false;
			for (InetAddress a : Collections.list(ni.getInetAddresses())) {
				if (a instanceof Inet4Address && !ni.isLoopback()) {
					ips.add(a.getHostAddress());
					v4 = true;
				}
			}
			if (v4) {
				String mac = "";
				for (byte b : ni.getHardwareAddress()) {
					mac += String.format("%02X", b);
				}
				macs.add(mac);
			}
		}
		return "INFO Manager IP addresses of eG Manager System:" + ips + "; Host Ids of eG Manager System:" + macs;
	}

	/** The report shows the refusal, then every count at 0 and every flag false. */
	@Test public void mainReportsTheRefusedLicence() throws Exception {
		File dir = install(tmp, true);
		String[] lines = runMain(dir, System.getenv("PATH")).split("\n");
		assertEquals("License Mgr - Invalid License!", lines[0]);
		assertEquals(31, lines.length);
		for (int i = 1; i < lines.length; i++) {
			assertTrue(lines[i], lines[i].matches("[^=]+= ?(0|false)"));
		}
		assertTrue(log(dir), log(dir).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\Q" + hostLogLine() + "\\E\n"));
	}

	/** The refusal reaches the validity checks; a later instance copies what was published. */
	@Test public void refusedLicenceIsLoadedOnceAndCopied() throws Exception {
		EgMemCheck first = new EgMemCheck();
		assertEquals(0, first.getMemSegments());
		assertEquals("License Mgr - Invalid License!", first.memoryError);
		assertFalse(first.memValid);
		assertFalse(first.isLegal());
		assertEquals("License is not valid ...", first.memoryError);
		assertEquals(-1, first.getLicenseID());

		EgMemCheck second = new EgMemCheck();
		second.getMemory();
		assertEquals("License Mgr - Invalid License!", second.memoryError);
		assertEquals(0, second.getMemSegments());
		// the native check ran once in this JVM, and logged the host once
		assertEquals(1, Files.readAllLines(new File(EgConfigInfo.egMgrErrorFile).toPath()).size());
	}

	@Test public void editions() {
		EgMemCheck check = new EgMemCheck();
		assertFalse(check.isSM());
		assertFalse(check.isROM());
		assertTrue(check.isEE() && check.isEAL() && check.isEA());
	}

	/** With the UI's SLA setting on, SLA still needs analytics. */
	@Test public void featureFlagsAreOff() throws Exception {
		File dir = install(tmp, true);
		write(new File(dir, "lib/eg_ui.ini"), "[UI]\nSLA_ENABLED=true\n");
		System.setProperty("eg.install.dir", dir.getPath());
		EgMemCheck c = new EgMemCheck();
		boolean[] flags = { c.isExtensible(), c.isTTSupported(), c.isDdEnabled(), c.superMgrEnabled(), c.eGsuperMgrEnabled(),
			c.isReportEnabled(), c.isRemoteControlEnabled(), c.isSMSAlertEnabled(), c.isCMEnabled(), c.isMAEnabled(),
			c.isAnalyticsEnabled(), c.isAgentPerSystemEnabled(), c.isClientEmulationEnabled(), c.isSLAEnabled() };
		assertTrue(Arrays.equals(new boolean[flags.length], flags));
	}

	@Test public void licensedCountsAreZero() {
		EgMemCheck c = new EgMemCheck();
		int[] counts = { c.getNetDevices(), c.getApps(), c.getRemoteAgents(), c.getDesktopAgents(), c.getNamedUsers(),
			c.getConcurrentUsers(), c.getO365Users(), c.getEUCUsers(), c.geteGManagers(), c.getClusterType(),
			c.getTotalAgents(), c.getBasicAgents(), c.getMemSites() };
		assertTrue(Arrays.equals(new int[counts.length], counts));
	}

	/** Empty lists pass; a count of 0 allows none; no web sites without a licence for them. */
	@Test public void capacityChecks() throws Exception {
		EgMemCheck c = new EgMemCheck();
		ArrayList none = new ArrayList();
		ArrayList one = new ArrayList(Arrays.asList("host1"));
		assertTrue(c.checkApps(none));
		assertFalse(c.checkApps(one));
		assertTrue(c.checkNet(null));
		assertFalse(c.checkNet(one));
		assertTrue(c.checkAl(new String[0]));
		assertFalse(c.checkTotalCount(1));
		assertTrue(c.checkPremiumCount(0));
		assertFalse(c.checkPremiumCount(1));
		assertFalse(c.isSitesValid());

		File dir = install(tmp, true);
		write(new File(dir, "lib/eg_topo.ini"), "[manager]\nWebSites=www.example.com, shop.example.com\n");
		System.setProperty("eg.install.dir", dir.getPath());
		assertFalse(c.isSitesValid());
	}

	/** A log of 5,000,000 bytes or more moves to .1, replacing an older one, before the line. */
	@Test public void logMovesToDot1() throws Exception {
		File log = new File(tmp.getRoot(), "error_log");
		File old = new File(tmp.getRoot(), "error_log.1");
		write(old, "older\n");
		String saved = EgConfigInfo.egMgrErrorFile;
		EgConfigInfo.egMgrErrorFile = log.getPath();
		try {
			RandomAccessFile f = new RandomAccessFile(log, "rw");
			f.setLength(4999990);
			f.close();
			EgMemCheck.logToErrorFile2("ERROR", "Manager", "one");
			assertEquals("older\n", new String(Files.readAllBytes(old.toPath())));
			long full = log.length();
			EgMemCheck.logToErrorFile2("ERROR", "Manager", "two");
			assertEquals(full, old.length());
			List<String> lines = Files.readAllLines(log.toPath());
			assertEquals(1, lines.size());
			assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ERROR Manager two"));
		} finally {
			EgConfigInfo.egMgrErrorFile = saved;
		}
	}
}
