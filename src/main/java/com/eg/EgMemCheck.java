/*
 * Checks a product license through a native library and answers feature and capacity questions
 * from the values left in inherited fields. The first getMemory call in the process collects the
 * host's IP addresses and MAC-style host IDs from Windows command output and passes them to the
 * native allocateMemory. It then copies every resulting field into the static egmc_ mirrors. Later
 * instances copy those mirrors back instead of calling the native code again, and redo only the
 * expiry check once twelve hours have passed. Most getters and flag methods first make sure
 * getMemory has run for their instance, under one shared lock. The check methods compare requested
 * counts with licensed limits, where a limit of 0 refuses and -1 accepts any count.
 */
package com.eg;

import com.egurkha.ini.IniUI;
import com.egurkha.util.EgUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgMemCheck extends EgExtendDbInfo
 {
	 
	/**
	 * Cached host IDs (MAC addresses with separators removed), shared by all instances. They are
	 * filled lazily by getHostconfig or getHostId(boolean) and never refreshed once non-empty.
	 */
	public static String[] hostIds = null;
	/**
	 * Cached non-loopback IP addresses, shared by all instances. They are filled lazily by
	 * getIpAddressesOfHost and never refreshed once non-empty.
	 */
	public static String[] ipAddresses = null;
	/**
	 * True until the first instance finishes the native check in getMemory. It selects the native
	 * path there and makes the constructor look up the encoding again.
	 */
	private static boolean firstTime = true;
	/**
	 * Per instance: set once getMemory has populated this object's fields, so each getter triggers
	 * getMemory at most once per instance.
	 */
	private boolean getMemCalled = false;
	/**
	 * Used in this class only as the monitor that serialises getMemory, the getters and the static
	 * caches across threads; the vector itself is never filled.
	 */
	private static Vector licenseCheck = new Vector();
	/**
	 * Wall-clock millis of the last full or expiry check; getMemory compares it against a
	 * twelve-hour window.
	 */
	private static long lastCheckTime = 0;


	private static EgLangInfo langInfo = new EgLangInfo("manager");
	/**
	 * isROM and isSM test whether the licensed functions string starts with one of these two
	 * prefixes.
	 */
	private static String romCheck = "eG Monitoring Suite - Reporter Only";
	private static String smCheck = "eG Monitoring Suite - Super Manager";

	/**
	 * doTheTimeCheck treats ed1 and cd1 as seconds since the epoch; a negative ed1 is handled
	 * separately there.
	 */
	public long ed1 = 0;
	public long cd1 = 0;
	/**
	 * The egmc_ fields below are static mirrors of the inherited license fields. They let
	 * instances created after the first native check reuse its results through copyFromStatic.
	 */
	public static long egmc_cd1;
	public static long egmc_ed1;

	public static String[] egmc_segments;
	public static int egmc_memSegments = 0;
	public static int egmc_swapSegments = 0;
	public static int egmc_memSites = 0;
	public static int egmc_memAgents = 0;
	public static int egmc_memUsers = 0;
	public static int egmc_memTargets = 0;
	public static int egmc_memSegments2 = 0;
	public static int egmc_memBasicAgents = 0;

	public static String egmc_functions = "none";
	public static boolean egmc_memValid = false;
	public static boolean egmc_correctMemory = false;

	public static String egmc_dragon;
	public static String egmc_cobra;
	public static String egmc_viper;
	public static String egmc_anaconda;
	public static String[] egmc_python;
    public static String egmc_keyboard;
	public static String egmc_DVD;
    public static String egmc_mouse;
    public static String egmc_cd;
    public static String egmc_floppy;
    public static String egmc_scanner;

    public static String egmc_monitor;
	public static String egmc_rattle;

	public static int egmc_buffer2kb = 0;
	public static int egmc_buffer8kb = 0;
	public static int egmc_buffer16kb = 0;
	public static int egmc_buffer256kb = 0;
	public static int egmc_buffer1024kb = 0;
	public static int egmc_buffer512kb = 0;
	public static int egmc_buffer2MB = 0;
	public static int egmc_buffer4MB = 0;


	public static String egmc_memoryError;

	public static String egmc_tooManySwaps;
	public static String egmc_prodError = "none";

	public static String egmc_dragonError = "";
	public static String egmc_cobraError = "";
	public static String egmc_viperError = "";
	public static String egmc_anacondaError = "";
	public static String egmc_keyboardError = "";
	public static String egmc_DVDError = "";
	public static String egmc_mouseError = "";
	public static String egmc_cdError = "";
	public static String egmc_floppyError = "";
	public static String egmc_scannerError = "";
	public static String egmc_monitorError = "";
	public static String egmc_rattleError = "";
	public static String egmc_buffer2kbError = "";
	public static String egmc_buffer8kbError = "";
	public static String egmc_buffer16kbError = "";
	public static String egmc_buffer256kbError = "";
	public static String egmc_buffer1024kbError = "";
	public static String egmc_buffer512kbError = "";
	public static String egmc_buffer2MBError = "";
	public static String egmc_buffer4MBError = "";

	public static int egmc_memType1 = 0;
	public static String egmc_memType1Error = "";

	public static String egmc_memType2;
	public static String egmc_memType2Error = "";

	public static String egmc_memType3;
	public static String egmc_memType3Error = "";

	public static int egmc_memType4 = 0;
	public static String egmc_memType4Error = "";

	public static int egmc_memType5 = 0;
	public static String egmc_memType5Error = "";

	/**
	 * Set by the constructor when the user language maps to a configured encoding; executeProgram
	 * then decodes command output with that charset.
	 */
	public static boolean useEncoding = false;
	public static String encoding = null;
	
	/**
	 * Static mirror of the inherited licenseID, exchanged by copyToStatic and copyFromStatic like
	 * the egmc_ fields.
	 */
	public static int licID = -1;
	public static int egmc_memType6 = 0;
	public static String egmc_memType6Error = "";

	public static int egmc_memType7 = 0;
	public static String egmc_memType7Error = "";

	static {
		// Loads the native library when the class initialises; if it cannot be found, class
		// initialisation fails and no instance can be built.
		System.loadLibrary("EgMem");
	 }
	
	/**
	 * Native entry point that getMemory calls once per process with the collected IP addresses and
	 * host IDs. copyToStatic reads the inherited fields immediately afterwards, and the boolean
	 * result is not read.
	 */
	public native boolean allocateMemory(String[] segments, String[] hostIds) ;

	/**
	 * Publishes this instance's license fields to the static mirrors; getMemory calls it right
	 * after the native check so that later instances can skip that check.
	 */
	public void copyToStatic() { 
        egmc_cd1 = cd1;
		egmc_ed1 = ed1;
        egmc_segments = segments;
		egmc_memSegments = memSegments; 
		egmc_swapSegments = swapSegments; 
		egmc_memSites = memSites; 
		egmc_memAgents = memAgents; 
		egmc_memUsers = memUsers; 
		egmc_memTargets = memTargets; 
		egmc_memSegments2 = memSegments2; 
		egmc_memBasicAgents = memBasicAgents; 
		egmc_functions = functions;
		egmc_memValid = memValid;
		egmc_correctMemory = correctMemory;
		egmc_dragon = dragon;
		egmc_cobra = cobra;
		egmc_viper = viper;
		egmc_anaconda = anaconda;
		egmc_python = python;
		egmc_keyboard = keyboard;
		egmc_DVD = DVD;
		egmc_mouse = mouse;
		egmc_cd = cd;
		egmc_floppy = floppy;
		egmc_scanner = scanner;
		egmc_monitor = monitor;
		egmc_rattle = rattle;
		egmc_buffer2kb = buffer2kb;
		egmc_buffer8kb = buffer8kb;
		egmc_buffer16kb = buffer16kb;
		egmc_buffer256kb= buffer256kb;
		egmc_buffer1024kb = buffer1024kb;
		egmc_buffer512kb = buffer512kb;
		egmc_buffer2MB = buffer2MB;
		egmc_buffer4MB = buffer4MB;

		egmc_memoryError = memoryError;
		egmc_tooManySwaps = tooManySwaps;
		egmc_prodError = prodError;
		egmc_dragonError = dragonError;
		egmc_cobraError = cobraError;
		egmc_viperError = viperError;
		egmc_anacondaError = anacondaError;
		egmc_keyboardError = keyboardError;
		egmc_DVDError = DVDError;
		egmc_mouseError = mouseError;
		egmc_cdError = cdError;
		egmc_floppyError = floppyError;
		egmc_scannerError = scannerError;
		egmc_monitorError = monitorError;
		egmc_rattleError = rattleError;
		egmc_buffer2kbError = buffer2kbError;
		egmc_buffer8kbError = buffer8kbError;
		egmc_buffer16kbError = buffer16kbError;
		egmc_buffer256kbError = buffer256kbError;
		egmc_buffer1024kbError = buffer1024kbError;
		egmc_buffer512kbError = buffer512kbError;
		egmc_buffer2MBError = buffer2MBError;
		egmc_buffer4MBError = buffer4MBError;
		
		egmc_memType1 = memType1;
		egmc_memType1Error = memType1Error;
		
		egmc_memType2 = memType2;
		egmc_memType2Error = memType2Error;
		
		egmc_memType3 = memType3;
		egmc_memType3Error = memType3Error;
		
		egmc_memType4 = memType4;
		egmc_memType4Error = memType4Error;
		egmc_memType5 = memType5;
		egmc_memType5Error = memType5Error;
		licID = licenseID;
		
		egmc_memType6 = memType6;
		egmc_memType6Error = memType6Error;

		egmc_memType7 = memType7;
		egmc_memType7Error = memType7Error;
	}
	
	/**
	 * Inverse of copyToStatic. It loads the cached results into this instance before
	 * doTheTimeCheck recomputes memSegments and memValid from ed1 and cd1.
	 */
	public void copyFromStatic() { 
        cd1 = egmc_cd1;
		ed1 = egmc_ed1;
        segments = egmc_segments;
		memSegments = egmc_memSegments;
		swapSegments = egmc_swapSegments;
		memSites = egmc_memSites;
		memAgents = egmc_memAgents;
		memUsers = egmc_memUsers;
		memTargets = egmc_memTargets;
		memSegments2 = egmc_memSegments2;
		memBasicAgents = egmc_memBasicAgents;
		functions = egmc_functions;
		memValid = egmc_memValid;
		correctMemory = egmc_correctMemory;
		dragon = egmc_dragon;
		cobra = egmc_cobra;
		viper = egmc_viper;
		anaconda = egmc_anaconda;
		python = egmc_python;
		keyboard = egmc_keyboard;
		DVD = egmc_DVD;
		mouse = egmc_mouse;
		cd = egmc_cd;
		floppy = egmc_floppy;
		scanner = egmc_scanner;
		monitor = egmc_monitor;
		rattle = egmc_rattle;

		buffer2kb = egmc_buffer2kb;
		buffer8kb = egmc_buffer8kb;
		buffer16kb = egmc_buffer16kb;
		buffer256kb= egmc_buffer256kb;
		buffer1024kb = egmc_buffer1024kb;
		buffer512kb = egmc_buffer512kb;
		buffer2MB = egmc_buffer2MB;
		buffer4MB = egmc_buffer4MB;

		memoryError = egmc_memoryError;
		tooManySwaps = egmc_tooManySwaps;
		prodError = egmc_prodError;
		dragonError = egmc_dragonError;
		cobraError = egmc_cobraError;
		viperError = egmc_viperError;
		anacondaError = egmc_anacondaError;
		keyboardError = egmc_keyboardError;
		DVDError = egmc_DVDError;
		mouseError = egmc_mouseError;
		cdError = egmc_cdError;
		floppyError = egmc_floppyError;
		scannerError = egmc_scannerError;
		monitorError = egmc_monitorError;
		rattleError = egmc_rattleError;
		buffer2kbError = egmc_buffer2kbError;
		buffer8kbError = egmc_buffer8kbError;
		buffer16kbError = egmc_buffer16kbError;
		buffer256kbError = egmc_buffer256kbError;
		buffer1024kbError = egmc_buffer1024kbError;
		buffer512kbError = egmc_buffer512kbError;
		buffer2MBError = egmc_buffer2MBError;
		buffer4MBError = egmc_buffer4MBError;
		
		memType1 = egmc_memType1;
		memType1Error = egmc_memType1Error;
		
		memType2 = egmc_memType2;
		memType2Error = egmc_memType2Error;
		
		memType3 = egmc_memType3;
		memType3Error = egmc_memType3Error;
		
		memType4 = egmc_memType4;
		memType4Error = egmc_memType4Error;
		memType5 = egmc_memType5;
		memType5Error = egmc_memType5Error;

		licenseID = licID;
		
		memType6 = egmc_memType6;
		memType6Error = egmc_memType6Error;

		memType7 = egmc_memType7;
		memType7Error = egmc_memType7Error;		
	}

	/**
	 * While no native check has run yet, each new instance looks up the encoding for the user
	 * language. An encoding that is found switches executeProgram to that charset for all later
	 * command output.
	 */
	public EgMemCheck() {
		super("manager");

	    if (firstTime) {
			encoding  = this.getEncoding(this.getUserLanguage());
			if (encoding != null) {
				useEncoding = true;
			}
		}
	}

	/**
	 * Only non-ENU languages get an encoding. The value comes from the lang key in the
	 * ENCODING_FORMAT section of lib/eg_encode.ini, trimmed; a missing file or an empty value
	 * yields null.
	 */
	private String getEncoding(String lang) {
		String encoding = null;
		if (lang != null && !lang.equals("ENU")) {
			if (!new File(EgInstallInfo.getInstallDir() + "/lib/eg_encode.ini").exists()) {
				return null;
			}
			IniFile encodeIni = new IniFile(EgInstallInfo.getInstallDir() + "/lib/eg_encode.ini", false);
			String enc = encodeIni.getValue("ENCODING_FORMAT", lang);
			if (enc != null && enc.length() > 0) {
				encoding = enc.trim();
			}
			else {
				encoding = null;
			}
		}
		return encoding;
	}

	/**
	 * Prefers the language recorded in lib/eg_lang_info.ini under OS_INFO over the JVM's
	 * user.language. When the primary code is ENU, a non-empty UI language code wins, so an
	 * English OS with a German UI returns the UI code.
	 */
	public String getUserLanguage() {
		IniFile iniFile = null;
		String language_code = null;
		String statFile = EgInstallInfo.getInstallDir() + "/lib/eg_lang_info.ini";
		try
		{
			if (new File(statFile).exists())
			{
				iniFile = new IniFile(statFile);
				String osLanguageCode = iniFile.getValue("OS_INFO", "Primary Language Code");
				if (osLanguageCode.equalsIgnoreCase("ENU")) {
					String userLanguageCode = iniFile.getValue("OS_INFO", "UI Language code");
					if (userLanguageCode != null && userLanguageCode.length() > 0) {
						return userLanguageCode;
					}
				}
				if (osLanguageCode == null || osLanguageCode.length() == 0)
				{
					language_code = System.getProperty("user.language");
				}
				else
				{
					language_code = osLanguageCode;
				}
			}
			else
			{
				language_code = System.getProperty("user.language");
			}
		}
		catch(Exception e) { language_code = System.getProperty("user.language"); }
		// Normalises the JVM's two-letter English code to the ini file's ENU form, so getEncoding
		// skips encoding lookup for English.
		if (language_code.equalsIgnoreCase("en")) language_code = "ENU";
		return language_code;
	}

	/**
	 * The result depends on the sign of memSegments, which doTheTimeCheck sets to remaining days,
	 * 0 when expired or -1 when ed1 is negative. A positive value passes at once, zero fails with
	 * memoryError set, and a negative value goes through the extra checks below.
	 */
	public  boolean isLegal() {
		synchronized(licenseCheck) {
			int segments = getMemSegments();
			if (segments > 0) {
				return true;
			}
			if (segments == 0) {
				memoryError = new String("License is not valid ...");
				return false;
			}
			if (segments < 0) {
				// A non-super-manager license is rejected when the total agent or site limit is
				// negative. A super-manager license is rejected when its manager count (the static
				// buffer512kb mirror) is negative.
				if (!isSM()) {
					if (swapSegments < 0 || memSites < 0) {
						memoryError = new String("License is not valid ...");
						return false;
					}
				}
				else {
					if (egmc_buffer512kb < 0) {
						memoryError = new String("License is not valid ...");
						return false;
					}
				}
				// Runs the viewCert tool on the installed license file. If its output has fewer
				// than two entries, or the first entry has fewer than four lines, the license is
				// accepted.
				EgUtilities g = EgUtilities.createInstance();
				ArrayList output = g.getExecOutputLines(EgInstallInfo.getInstallDir()+"/bin/viewCert " + EgInstallInfo.getInstallDir()+"/bin/license");
				if (output == null || output.size() < 2) {
					return true;
				}
				ArrayList output0 = (ArrayList)output.get(0);
				if (output0 == null || output0.size() < 4) {
					return true;
				}
				// cleared when the certificate allows any IP / any host
				boolean anyIP = true;
				boolean anyHost = true;
				for (int i = 0; i < output0.size(); i++) {
					String s1 = (String)output0.get(i);
					if (s1.startsWith("IP Address")) {
						int idx = s1.indexOf("Any IP");
						if (idx >= 0) {
							anyIP = false;
						}
					}
					else if (s1.startsWith("Host ID")) {
						int idx  = s1.indexOf("Any Host");
						if (idx >= 0) {
							anyHost = false;
						}
					}
				}
				// Only when both an IP Address line and a Host ID line contain the any-address
				// text is the license rejected.
				if (!anyIP && !anyHost) {
					memoryError = new String("License is not valid ...");
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * isEE, isEAL and isEA only make sure getMemory has run for this instance; each then returns
	 * true whatever the license says.
	 */
	public boolean isEE() { 
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
		}
		return true;
	}

	public boolean isEAL() {
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
		}
		return true;
	}

	public boolean isEA() {
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
		}
		return true;
	}


	/**
	 * True when the licensed functions string starts with the smCheck prefix; getMemory runs first
	 * if this instance has not yet loaded the fields.
	 */
	public boolean isSM() {
		boolean smValid = false;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			if (functions.startsWith(smCheck)) {
				smValid = true;
			}
		}
		return smValid;
	}
	
	/**
	 * Same as isSM but tests the romCheck prefix.
	 */
	public boolean isROM() {
		boolean romValid = false;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			if (functions.startsWith(romCheck)) {
				romValid = true;
			}
		}
		return romValid;
	}


/**
 * Each flag method from here on follows one rule: load the fields if needed, then return true only
 * for "Yes" or "Y" in any case. A null field returns false. This one reads scanner.
 */
public boolean isCMEnabled()
{
	boolean cmValid=false;
	synchronized(licenseCheck) {
		if (!getMemCalled) {
			getMemory();
		}
		if (scanner == null) {
			return false;
		}
		if (scanner.equalsIgnoreCase("Yes") || scanner.equalsIgnoreCase("Y")) {
			cmValid = true;
		}
	}
	return cmValid;
}

/**
 * Requires both the SLA switch in the UI ini settings and the analytics license flag; either one
 * false gives false.
 */
public boolean isSLAEnabled()
 {
         boolean slaValid = false;
         slaValid = IniUI.getInstance().isSLAEnabled();

         boolean analyticsValid = isAnalyticsEnabled();
         if(slaValid && analyticsValid)
         {
                         slaValid = true;
         }
         else
                          slaValid = false;
        return slaValid;

}

/**
 * Reads the monitor field under the Yes/Y rule.
 */
public boolean isMAEnabled()
{
	boolean maValid = false;
	synchronized(licenseCheck) {
		if (!getMemCalled) {
			getMemory();
		}
		if (monitor == null) {
			return false;
		}
		if (monitor.equalsIgnoreCase("Yes") || monitor.equalsIgnoreCase("Y")) {
			maValid = true;
		}
	}
	return maValid;
}

/**
 * Reads the rattle field under the Yes/Y rule; isSLAEnabled also depends on it.
 */
public boolean isAnalyticsEnabled()
{
	boolean analyticsValid = false;

	synchronized(licenseCheck) {
		if (!getMemCalled) {
			getMemory();
		}
		if (rattle == null) {
			return false;
		}
		if (rattle.equalsIgnoreCase("Yes") || rattle.equalsIgnoreCase("Y")) {
			analyticsValid = true;
		}
	}
	return analyticsValid;
}

	/**
	 * Fills the inherited segments array with the host's IP addresses. The array may be null if
	 * neither discovery method finds any.
	 */
	private void getMemorySegments() {
		synchronized(licenseCheck) {
			segments = getIpAddressesOfHost();
		}
	}

	/**
	 * Returns memSegments as left by doTheTimeCheck: remaining days, 0 when expired, or -1 when
	 * ed1 is negative.
	 */
	public int getMemSegments() {
		int memSegments = 0;
		synchronized (licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			memSegments = this.memSegments;
		}
		return memSegments;
	}

	public int getMemSites() {
		int memSites = 0;
		synchronized (licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			memSites = this.memSites;
		}
		return memSites;
	}

	/**
	 * A negative site limit allows any number of sites. Otherwise the count must be strictly below
	 * the limit, so a limit of 10 with 10 configured sites returns false and with 9 returns true.
	 * If the site list is null, only a positive limit allows sites.
	 */
	public boolean isSitesValid() {
		int memSites = getMemSites();
		if (memSites < 0)
			return true;
		EgTopoInfo tpInfo = new EgTopoInfo("manager");
		String[] sites = tpInfo.getWebSites();
		if (sites == null) {
			if (memSites > 0)
				return true;
			else 
				return false;
		}
		if (sites.length < memSites)
			return true;
		return false;
	}

	/**
	 * Populates this instance once, under the shared lock. The first call in the process runs the
	 * native check and records the time. A later instance within twelve hours only copies the
	 * static mirrors. After twelve hours it copies them and recomputes expiry through
	 * doTheTimeCheck, without calling the native code again.
	 */
	public void getMemory() {
		synchronized(licenseCheck) {
			if (getMemCalled) return;
			initialize();
			if (!firstTime) {
				// Twelve hours is measured from lastCheckTime, which only the two branches that
				// run doTheTimeCheck update.
				if (System.currentTimeMillis() - lastCheckTime < 12L * EgConfigInfo.msecPerHour) {
					getMemCalled = true;
					copyFromStatic();
					return;
				}
				if (!firstTime) System.out.println("Start new mem check ...  " + new Date());
				copyFromStatic();
				doTheTimeCheck();
				getMemCalled = true;
				lastCheckTime = System.currentTimeMillis();
				if (!firstTime) System.out.println("End new mem check ...  " + new Date());
				return;
			}
			else {
				if (!firstTime) System.out.println("Start real license check ...  " + new Date()); 
				// getMemCalled is set before the native call, so a failing check does not make the
				// getters retry it on this instance.
				this.getMemCalled = true;
				getMemorySegments();
				// cobra starts as "No" before the native call, so isExtensible returns false
				// unless the native code replaces it.
				this.cobra = "No";
				
				if(hostIds == null){
					hostIds = getHostId();
				}		

				this.python = hostIds;
				// Without at least one host ID the process stops here, before the native check and
				// before firstTime is cleared.
				if (python == null || python.length == 0) {
					System.out.println("Host ID not found");
					System.exit(0);
				}
	
				try {
					String msg = "";
					if (this.segments != null) {
						msg = msg+"IP addresses of eG Manager System:"+Arrays.asList(this.segments)+"; ";
					}
					if (this.python != null) {
						msg = msg+"Host Ids of eG Manager System:"+Arrays.asList(this.python);
					}
					// Records the addresses and IDs about to be passed to the native check in the
					// manager error log; exceptions from the native call are swallowed.
					logToErrorFile2("INFO","Manager",msg);
					allocateMemory(segments, python);
				} catch (Exception e) {
					
				}
				if (!firstTime) System.out.println("End real license check ...  " + new Date());
				// Clears firstTime only after the native call, so the static mirrors filled by
				// copyToStatic are in place before any later instance takes the cached path.
				firstTime = false;
				copyToStatic();
				doTheTimeCheck();
				lastCheckTime = System.currentTimeMillis();
				return;
			}
		}
	}

	/**
	 * Reads cobra under the Yes/Y rule.
	 */
	public boolean isExtensible() {
		boolean icValid = false;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			if(cobra == null) {
				return false;
			}
		
			if (cobra.equalsIgnoreCase("Yes") || cobra.equalsIgnoreCase("y")) {
				icValid = true;
			}
		}

		return icValid;
	}

	/**
	 * Reads anaconda under the Yes/Y rule.
	 */
	public boolean isDdEnabled() {
		boolean ddValid = false;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			if(anaconda == null) {
				return false;
			}
		
			if (anaconda.equalsIgnoreCase("Yes") || anaconda.equalsIgnoreCase("Y")) {
				ddValid = true;
			}
		}

		return ddValid;
	}

    /**
     * Reads keyboard under the Yes/Y rule.
     */
    public boolean superMgrEnabled(){
        boolean superMgrValid = false;
        synchronized(licenseCheck){
            if(!getMemCalled){
                getMemory();
            }
            if(keyboard == null){
		return false;
	    }
		
            if(keyboard.equalsIgnoreCase("Yes") || keyboard.equalsIgnoreCase("Y")){
                superMgrValid = true;
            }
        }
        return superMgrValid;
    }

	/**
	 * Reads DVD under the Yes/Y rule.
	 */
	public boolean eGsuperMgrEnabled(){
        boolean superMgrValid = false;
        synchronized(licenseCheck){
            if(!getMemCalled){
                getMemory();
            }
            if(DVD == null){
		return false;
	     }
		
            if(DVD.equalsIgnoreCase("Yes") || DVD.equalsIgnoreCase("Y")){
                superMgrValid = true;
            }	
	}
        return superMgrValid;
    }

    /**
     * Reads mouse under the Yes/Y rule.
     */
    public boolean isReportEnabled(){
        boolean reporterValid = false;
        synchronized(licenseCheck){
            if(!getMemCalled){
                getMemory();
            }
            if(mouse == null){
		return false;
	     }
            if(mouse.equalsIgnoreCase("Yes") || mouse.equalsIgnoreCase("Y")){
                reporterValid = true;
            }
        }
        return reporterValid;
    }

    /**
     * Reads cd under the Yes/Y rule.
     */
    public boolean isRemoteControlEnabled(){
        boolean remoteValid = false;
        synchronized(licenseCheck){
            if(!getMemCalled){
                getMemory();
            }

            if(cd == null){
		return false;
            }
            if(cd.equalsIgnoreCase("Yes") || cd.equalsIgnoreCase("Y")){
                remoteValid = true;
            }
        }
        return remoteValid;
    }

    /**
     * Reads floppy under the Yes/Y rule.
     */
    public boolean isSMSAlertEnabled(){
        boolean smsValid = false;
        synchronized(licenseCheck){
            if(!getMemCalled){
                getMemory();
            }
            if(floppy == null){
		return false;
	    }
		
            if(floppy.equalsIgnoreCase("Yes") || floppy.equalsIgnoreCase("Y")){
                smsValid = true;
            }
        }
        return smsValid;
    }

  /**
   * Reads viper under the Yes/Y rule.
   */
  public boolean isTTSupported() {
		boolean ttValid = false;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			if(viper == null) {
				return false;
			}
		
			if (viper.equalsIgnoreCase("Yes") || viper.equalsIgnoreCase("y")) {
				ttValid = true;
			}
		}

		return ttValid;
	}


	/**
	 * The count getters from here on each return one inherited integer after making sure getMemory
	 * has run. This one returns buffer2kb, which checkNet compares against a host count.
	 */
	public int getNetDevices() {
		int networkDevices = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			networkDevices = buffer2kb;
		}
		return networkDevices;
	}

	/**
	 * Returns buffer8kb, the limit checkApps enforces.
	 */
	public int getApps() {
		int applications = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			applications = buffer8kb;
		}
		return applications;
	}

	public int getAgentlessSystemsBasic() {
		int originalbasic = 0;
		String original = null;
		try
		{
			original.length();
		} 
		catch (Exception e)
		{
			System.out.println("eG Memory error - fetching Agentless basic info....");
			e.printStackTrace();
			System.exit(0);
		}
		// Loads the fields if needed and returns memType4, which checkAl adds to memType5.
		synchronized (licenseCheck)
		{
			if (!getMemCalled)
			{
				getMemory();
			}
			originalbasic = memType4;
		}
		return originalbasic;
	}

	public int getAgentlessSystemsPremium() {
		int originalpremium = 0;
		String temp = null;
		try
		{
			temp.length();
		}  
		catch (Exception e)
		{
			System.out.println("eG Memory error - fetching Agentless premium info....");
			e.printStackTrace();
			System.exit(0);
		}
		synchronized (licenseCheck)
		{
			if (!getMemCalled)
			{
				getMemory();
			}
			originalpremium = memType5;
		}
		return originalpremium;
	}


	/**
	 * Returns buffer256kb.
	 */
	public int getRemoteAgents() {
		int remoteAgents = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			remoteAgents = buffer256kb;
		}
		return remoteAgents;
	}

	/**
	 * Returns buffer1024kb.
	 */
	public int getDesktopAgents() {
		int desktopAgents = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			desktopAgents = buffer1024kb;
		}
		return desktopAgents;
	}

	/**
	 * Returns buffer2MB.
	 */
	public int getNamedUsers() {
		int namedUsers = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			namedUsers = buffer2MB;
		}
		return namedUsers;
	}

	/**
	 * Returns buffer4MB.
	 */
	public int getConcurrentUsers() {
		int concurrentUsers = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			concurrentUsers = buffer4MB;
		}
		return concurrentUsers;
	}
	
	
	/**
	 * Returns memType6.
	 */
	public int getO365Users() {
		int o365Users = 0;
		synchronized (licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			o365Users = memType6;
		}
		return o365Users;
	}
	/**
	 * Returns memType7.
	 */
	public int getEUCUsers() {
		int eucUsers = 0;
		synchronized (licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			eucUsers = memType7;
		}
		return eucUsers;
	}
	/**
	 * Returns buffer512kb; isLegal tests the static mirror of this value for super-manager
	 * licenses.
	 */
	public int geteGManagers() {
		int eGManagers = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			eGManagers = buffer512kb;
		}
		return eGManagers;
	}

	/**
	 * Returns memType1 as an integer code.
	 */
	public int getClusterType(){
		int clusterType = 0;
		synchronized(licenseCheck){
			if (!getMemCalled){
				getMemory();
			}
			clusterType = memType1;
		}
		return clusterType;
	}

	/**
	 * Reads memType2 under the Yes/Y rule.
	 */
	public boolean isAgentPerSystemEnabled()
	{
		boolean apsValid=false;
		synchronized(licenseCheck)
		{
			if(!getMemCalled)
			{
				getMemory();
			}
			if(memType2 == null)
			{
				return false;
			}
			if(memType2.equalsIgnoreCase("Yes") || memType2.equalsIgnoreCase("y"))
			{
				apsValid = true;
			}
		}
		return apsValid;
	}

	/**
	 * Reads memType3 under the Yes/Y rule.
	 */
	public boolean isClientEmulationEnabled()
	{
		boolean ceValid=false;
		synchronized(licenseCheck)
		{
			if(!getMemCalled)
			{
				getMemory();
			}
			if(memType3 == null)
			{
				return false;
			}
			if(memType3.equalsIgnoreCase("Yes") || memType3.equalsIgnoreCase("y"))
			{
				ceValid = true;
			}
		}
		return ceValid;
	}

    /**
     * Command-line diagnostic: runs the full check on a fresh instance, reports host ID validity
     * or the error text, then prints every limit and flag.
     */
    public static void main(String arg[]) {
        EgMemCheck me = new EgMemCheck();
        me.getHostId();
        me.getMemory();
        if (me.correctMemory && me.memValid) {
           System.out.println("Valid Host ID");
        }
        else {
           System.out.println(me.memoryError);
        }
        // Calls doTheTimeCheck again so that the printed values reflect the current time even
        // though getMemory already ran it.
        me.doTheTimeCheck();
        System.out.println("agents = "+me.swapSegments);
        System.out.println("web sites = "+me.memSites);
        System.out.println("users = "+me.memUsers);
        System.out.println("externalAgents = "+me.memAgents);
        System.out.println("basicAgents = "+me.memBasicAgents);
        System.out.println("segments = "+me.memSegments2);
        System.out.println("targets = "+me.memTargets);
		System.out.println("networkDevices = "+me.getNetDevices());
        System.out.println("applications = "+me.getApps());
        System.out.println("Remote agents = "+me.getRemoteAgents());
		System.out.println("No of Desktop Agents = "+me.getDesktopAgents());
		System.out.println("No of NamedUsers = "+me.getNamedUsers());
		System.out.println("No of ConcurrentUsers = "+me.getConcurrentUsers());
		System.out.println("No of egManagers = "+me.geteGManagers());
		System.out.println("icEnabled = "+me.isExtensible());
		System.out.println("TT Enabled = "+me.isTTSupported());
		System.out.println("ddEnabled = "+me.isDdEnabled());
		System.out.println("superMgrEnabled = "+me.superMgrEnabled());
		System.out.println("eGsuperMgrEnabled = "+me.eGsuperMgrEnabled());
		System.out.println("reporter = "+me.isReportEnabled());
		System.out.println("remoteEnabled = "+me.isRemoteControlEnabled());
		System.out.println("smsEnabled = "+me.isSMSAlertEnabled());
        System.out.println("configuration Management ="+me.isCMEnabled());	
		System.out.println("Metric Aggregation="+me.isMAEnabled());
		System.out.println("ClusterType="+me.getClusterType());
		System.out.println("Agent Per System ="+me.isAgentPerSystemEnabled());
		System.out.println("Client Emulation ="+me.isClientEmulationEnabled());
		System.out.println("Analytics ="+me.isAnalyticsEnabled());
		System.out.println("O365 Users ="+me.getO365Users()); 
		System.out.println("EUC Endpoints ="+me.getEUCUsers()); 
    }

	/**
	 * Double-checked lazy fill of the static ipAddresses: tests without the lock, then again under
	 * it. The helper script is tried first, and netstat with ipconfig serves as a fallback when it
	 * yields no addresses.
	 */
	public String[] getIpAddressesOfHost(){
		if (ipAddresses == null || ipAddresses.length == 0){			
			synchronized(licenseCheck){
				if (ipAddresses == null || ipAddresses.length == 0){												
					getHostconfig();					
					if (ipAddresses == null || ipAddresses.length == 0){
						ipAddresses = getMyIps();			
					}													
				}
			}
		}
		return ipAddresses;
	}

	/**
	 * Runs lib/ipdetails.vbs through cscript and reads the first entry of the result as a list of
	 * lines. Lines starting with IP Address add non-loopback addresses; lines starting with
	 * Physical Addresses add comma-separated MACs with colons removed. Both static arrays are
	 * replaced, even with empty ones, and the method returns false only when the output is
	 * unusable.
	 */
	public boolean getHostconfig(){

		String allCmd = "cmd.exe /c cscript "+EgInstallInfo.getInstallDir()+"/lib/ipdetails.vbs //NOLOGO";
		ArrayList output = null;
		EgUtilities g = EgUtilities.createInstance();
		output=g.getExecOutputLines(allCmd);
		if(output==null || output.size() < 2)
			return false;
		ArrayList output0 = (ArrayList)output.get(0);
		if(output0==null || output0.size()==0)
			return false;
		
		String address = null, macaddress = null;

		ArrayList temp1 = new ArrayList();
		ArrayList temp2 = new ArrayList();
		for (int i = 0; i < output0.size(); i++) {
			String s1 = (String)output0.get(i);
			if (s1.startsWith("IP Address")) {
				int idx = s1.indexOf(":");
				if (idx > 0) {
					if (s1.length() > idx) {
						address = s1.substring(idx+1,s1.length());
						address = address.trim();
						if(!address.equals("127.0.0.1"))
						{
							if(!temp1.contains(address))
								temp1.add(address);
						}
					}
				}
			}

			else if (s1.startsWith("Physical Addresses")) {
				int idx = s1.indexOf(":");
				if (idx > 0) {
					if (s1.length() > idx) {
						macaddress = s1.substring(idx+1,s1.length());
						// For example "Physical Addresses: 00:1A:2B:3C:4D:5E, 00:1A:2B:3C:4D:5F"
						// adds "001A2B3C4D5E" and "001A2B3C4D5F", each at most once.
						StringTokenizer st1 = new StringTokenizer(macaddress, ",");
						while(st1.hasMoreTokens())
						{
							String macadd = st1.nextToken();
							macadd=macadd.trim();
							// strip the ':' separators from the MAC address
							StringTokenizer st3 = new StringTokenizer(macadd,":");
							String temp="";
							while(st3.hasMoreTokens())
							{
								temp+=st3.nextToken();
							}
							if(!temp2.contains(temp))
								temp2.add(temp);	
						}				
					}
				}
			}
		}
		ipAddresses = new String[temp1.size()];
		for (int i=0;i<ipAddresses.length;i++)
			ipAddresses[i] = (String)temp1.get(i);
		hostIds = new String[temp2.size()];
		for(int j=0;j<hostIds.length;j++)
			hostIds[j]=(String)temp2.get(j);
		return true;
	}

	/**
	 * Parses the netstat -rn route table using localised header texts from langInfo. It skips the
	 * first line, ignores lines until the Gateway header, then collects the fourth column of each
	 * row until a "==" rule or the Connections header. The addresses are merged with those
	 * ipconfig reports.
	 */
	private String[] getMyIps() {
		BufferedReader pingMe = null;
		String line;
        boolean gateway = false;
        String[] addresses = null; 

        String connections = langInfo.getAgentCommandSearch("netstat -rn", "Connections");
        String mygateway = langInfo.getAgentCommandSearch("netstat -rn", "Gateway");
		// see if you can get the relevant line
        if ((pingMe = executeProgram(new String("cmd.exe /c netstat -rn"))) != null) {
			try { 
				ArrayList localIps = new ArrayList();
				// If the command prints nothing at all, addresses stays null and the caller sees
				// no IPs.
				if ((line = pingMe.readLine()) != null) {
				    while ((line = pingMe.readLine()) != null ) {
						if (line.indexOf(connections) >= 0) {
							break;
						}
						if (line.indexOf(mygateway) >= 0) {
							gateway = true;
							continue;
						}
						if (!gateway)
							continue;
						if (gateway && line.startsWith("==")) {
							gateway = false;
							break;
						}

						StringTokenizer st = new StringTokenizer(line, " ");
						if (st.countTokens() < 4)
							continue;

						// the fourth column holds the interface address
						st.nextToken();
						st.nextToken();
						st.nextToken();
						String s4 = new String(st.nextToken().trim());
						if (s4.equals("127.0.0.1"))
							continue;

						if (localIps.indexOf(s4) < 0)
							localIps.add(s4);
				    }
					if (pingMe != null) {
						pingMe.close();
						pingMe = null;
					}
					ArrayList temp2= getAllIps(localIps);
					addresses=new String[temp2.size()];
					for(int i=0;i<addresses.length;i++)
						addresses[i]=(String)temp2.get(i);
				}
				if (pingMe != null)
					pingMe.close();
			} catch (Exception e1) {
				// do nothing
			}
        }
        return addresses;
	}

	/**
	 * Appends to localIps and returns that same list. Each ipconfig line containing the localised
	 * IP Address or IPv4 Address label contributes the text two characters past its first colon,
	 * skipping loopback and duplicates.
	 */
	private ArrayList getAllIps(ArrayList localIps){
			BufferedReader pingMe1 = null;
			String cmdLine = new String("cmd.exe /c ipconfig");
			
			String temp1 = "";
			temp1 = langInfo.getAgentCommandSearch("ipconfig", "IP Address");
			String temp4 = "";
			temp4 = langInfo.getAgentCommandSearch("ipconfig", "IPv4 Address");
			
			try{
				if ((pingMe1 = executeProgram(cmdLine)) != null){
					try{
						if(temp1 != null || temp4 != null){
							String line = pingMe1.readLine();
							if (line != null)
							{
								while ((line = pingMe1.readLine()) != null )
								{	
									
									if ((line.indexOf(temp1) >= 0) || (line.indexOf(temp4) >= 0)) {
										int idx = line.indexOf(":");
										if (idx < 0) {
											continue;
										}	
										String tmp3 = line.substring(idx+2).trim();
										if (tmp3.equals("127.0.0.1")){
											continue;
										}
										if (!localIps.contains(tmp3)) {
												localIps.add(tmp3);
										}										
									}									
								}
								pingMe1.close();
								pingMe1 = null;
							}
						}
					}catch(Exception e){
							e.printStackTrace();							
					}
				}
			} catch (Exception exp) {
				try{
					if (pingMe1 != null)	
					pingMe1.close();
				} catch (Exception e1) {
					//do nothing
				}
			}
		return localIps;
	}

	/**
	 * Starts the command and returns a reader over its standard output, decoded with the
	 * configured encoding when useEncoding is set. It returns null if the process cannot start or
	 * the charset is rejected.
	 */
	private BufferedReader executeProgram(String program) {
		Runtime rt = Runtime .getRuntime();
		Process proc = null;
		try {
			proc = rt.exec(program);
		} catch (Exception exc) {
			return null;
		}
		BufferedReader br = null;
		if (useEncoding) {
			try {
				br = new BufferedReader(new InputStreamReader(proc.getInputStream(), encoding));
				return br;
			} catch (Exception e) { 
				return null;
			}
		}
		else {
			br = new BufferedReader(new InputStreamReader(proc .getInputStream()));
			return br;
		}
	}

	/**
	 * Same double-checked pattern as getIpAddressesOfHost, applied to hostIds: the script output
	 * is tried first, then the ipconfig /all parser.
	 */
	private String[] getHostId() {
		if (hostIds == null || hostIds.length == 0) {
			synchronized(licenseCheck) {
				if (hostIds == null || hostIds.length == 0) {
					getHostconfig();
					if (hostIds == null || hostIds.length == 0){
						hostIds = getHostId(true);
					}
				}
			}
		}
		
		return hostIds;
	}

	/**
	 * Collects one ID per ipconfig /all line that contains one of the comma-separated localised
	 * Physical Address labels or the English label. For example ". . : 00-1A-2B-3C-4D-5E" becomes
	 * "001A2B3C4D5E". Returns null when no line matches.
	 */
	private String[] getHostId(boolean readerror) {
		
		String temp3="";
		temp3 = langInfo.getAgentCommandSearch("ipconfig", "Physical Address");
		String l = " ipconfig /all";
		String command = "cmd.exe /c"+l;
		BufferedReader pingMe = null;
		String line = null;
		String[] addresses = null;
		Vector macids=new Vector();
		int tokenCount;

		String tmp1 = "";
		String tmp2 = "";
		int idx = 0;
 	
		try {
			pingMe = executeProgram(command);
			// The first output line is read and discarded before matching starts.
			line = pingMe.readLine();
			ArrayList tmp = new ArrayList();
			StringTokenizer strToken=new StringTokenizer(temp3,",");
			while(strToken.hasMoreTokens())
			{
				tmp.add(strToken.nextToken());
			}
			if (!temp3.equalsIgnoreCase("Physical Address"))
				tmp.add("Physical Address");

			while((line=pingMe.readLine())!= null)
			{
				idx = -1;
				for (int i = 0; i < tmp.size(); i++) {
					tmp2 = (String)tmp.get(i);
					idx = line.indexOf(tmp2);
					if (idx >= 0)
						break;
				}
				if (idx >= 0)
				{
					idx = line.indexOf((int)':');
					tmp1 = line.substring(idx+1);
					// strip the '-' separators from the MAC address
					StringTokenizer strToken1= new StringTokenizer(tmp1,"-");
					String temp1="";
					while(strToken1.hasMoreTokens())
					{
							temp1+=strToken1.nextToken();
					}
					macids.add(temp1.trim());
				}
			}
			pingMe.close();
		} catch (Exception exc) {
			exc.printStackTrace();
			try {
				if (pingMe != null) pingMe.close();
			} catch (Exception exc1) {}
		}

		tokenCount = macids.size();
		if (tokenCount > 0) addresses = new String[tokenCount];
		for(int i=0;i<tokenCount;i++)
			addresses[i]=(String)macids.get(i);
		return addresses;
	}

	/**
	 * Empty or null hosts always pass. Otherwise a limit of 0 fails, -1 passes, and any other
	 * limit must be at least the host count, so a limit of 5 accepts 5 hosts and rejects 6.
	 */
	public boolean checkApps(ArrayList hosts) {
		synchronized(licenseCheck) {
			if (hosts == null || hosts.size() == 0) {
				return true;
			}
			int buffer8kb = getApps();
			if (buffer8kb == 0) {
				return false;
			}
			if (buffer8kb == -1) {
				return true;
			}
			if (hosts != null) {
				if (buffer8kb >= hosts.size()) {
					return true;
				}
				else {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Same rules as checkApps, applied to the network device limit.
	 */
	public boolean checkNet(ArrayList hosts) {
		synchronized(licenseCheck) {
			if (hosts == null || hosts.size() == 0) {
				return true;
			}
			int buffer2kb = getNetDevices();
			if (buffer2kb == 0) {
				return false;
			}
			if (buffer2kb == -1) {
				return true;
			}
			if (hosts != null) {
				if (buffer2kb >= hosts.size()) {
					return true;
				}
				else {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Basic and premium agentless limits are pooled. If both are 0 the check fails, if either is
	 * -1 it passes, and otherwise their sum must cover the hosts, so 3 basic plus 2 premium
	 * accepts 5 hosts and rejects 6.
	 */
	public boolean checkAl(String[] hosts){
		synchronized (licenseCheck){
			if (hosts == null || hosts.length == 0)
			{
				return true;
			}	
				int buffer = getAgentlessSystemsBasic();
				int buffer1 = getAgentlessSystemsPremium();
				if (buffer == 0 && buffer1 == 0)
				{
					return false;
				}
				if (buffer == -1 || buffer1 == -1)
				{
					return true;
				}
				if (hosts != null)
				{
					if ((buffer + buffer1)>= hosts.length)
					{
						return true;
					}
					else
					{
						return false;
					}
				}	
					return true;
		}
	}

	/**
	 * Recomputes validity from ed1 and cd1 and writes memSegments, memValid and, on expiry,
	 * memoryError to both this instance and the static mirrors. A negative ed1 gives -1 and valid.
	 * Otherwise the license is invalid when the current time is before cd1 or more than one day
	 * past ed1.
	 */
	private void doTheTimeCheck() {
	    long nowInSecs;

		synchronized(licenseCheck) {
			if (ed1 < 0) {
				memSegments = -1;
				memValid = true;
				if (egmc_memSegments != memSegments)
					egmc_memSegments = memSegments;
				if (egmc_memValid != memValid)
					egmc_memValid = memValid;
					return;
			}
			
			nowInSecs = System.currentTimeMillis() / 1000;
			// The 86400-second allowance keeps a license valid for one day after ed1. One hour
			// past ed1 still passes this test and yields 1 below.
			if ((ed1 + 86400 < nowInSecs) || nowInSecs < cd1) {
				memSegments = 0;
				memValid = false;
				memoryError = "License Mgr - Invalid License!";
					if (egmc_memSegments != memSegments)
					egmc_memSegments = memSegments;
				if (egmc_memValid != memValid)
					egmc_memValid = memValid;
				egmc_memoryError = memoryError;
			}
			else {
				// remaining days of validity
				memSegments = (int)((ed1 - nowInSecs)/86400) + 1;
				memValid = true;
				if (egmc_memSegments != memSegments)
					egmc_memSegments = memSegments;
				if (egmc_memValid != memValid)
					egmc_memValid = memValid;
			}
		}
	}	

	/**
	 * Total agent limit (swapSegments), loaded on first use; checkTotalCount and checkPremiumCount
	 * read it.
	 */
	public int getTotalAgents() {
		synchronized (licenseCheck) {
			if (!getMemCalled) getMemory();
			return swapSegments;
		}
	}

	public int getBasicAgents() {
		synchronized (licenseCheck) {
			if (!getMemCalled) getMemory();
			return memBasicAgents;
		}
	}

	/**
	 * A total limit of 0 refuses, -1 accepts, and otherwise the limit must be at least nAgents.
	 */
	public boolean checkTotalCount(int nAgents) {
		synchronized (licenseCheck) {
			int avail = getTotalAgents();
			if (avail == 0) return false;
			if (avail == -1) return true;
			if (avail >= nAgents) return true;
			return false;
		}
	}
	/**
	 * Appends one line of date, type, fileName and message to the manager error file. Synchronised
	 * on the class so concurrent callers do not interleave. A file at or over 5,000,000 bytes is
	 * first renamed to the .1 name, so a fresh file is started.
	 */
	public static synchronized void logToErrorFile2(String type, String fileName, String message) {
    String date = new EgDateInfo().egetDate(false);
		PrintWriter pw = null;
		File logFile = new File(EgConfigInfo.egMgrErrorFile);
		if (logFile.length() >= 5000000) {
			EgInstallInfo.fileRename(EgConfigInfo.egMgrErrorFile, EgConfigInfo.egMgrErrorFile+".1");
		}

    try {
        pw = new PrintWriter (new FileWriter(EgConfigInfo.egMgrErrorFile, true));
    } catch (Exception exc) {
        System.err.println("Cannot open log file ");
        return;
    }
	pw.println(date + " " + type + " " + fileName + " " + message);
    pw.close();
	}

	/**
	 * Premium capacity is the total agent limit minus the basic limit, and any negative total
	 * passes. For example 20 total and 8 basic allow up to 12 premium agents.
	 */
	public boolean checkPremiumCount(int nAgents) {
		synchronized (licenseCheck) {
			int avail = getTotalAgents();
			int basAvail = getBasicAgents();
			if (avail < 0) return true;
			if ((avail - basAvail) >= nAgents) return true;
			return false;
		}
	}//End of checkPremiumCount

	/**
	 * Returns the inherited licenseID, which later instances receive from licID through
	 * copyFromStatic.
	 */
	public int getLicenseID() {
		int licenseID = 0;
		synchronized(licenseCheck) {
			if (!getMemCalled) {
				getMemory();
			}
			licenseID = this.licenseID;
		}
		return licenseID;
	}


}
