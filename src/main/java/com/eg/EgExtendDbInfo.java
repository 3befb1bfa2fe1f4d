/*
 * Keeps one component's licence data in public fields: string arrays, counts, flags, item names,
 * and an error text for most items. The constructor calls initialize, so each new object starts in
 * the unloaded state, and a later call to initialize clears an object the same way.
 */
package com.eg;

/**
 * The licence data of a component. The native allocateMemory of EgMemCheck fills these fields by
 * name; initialize puts them back to their unloaded values.
 */
public class EgExtendDbInfo
 {
	/**
	 * Because the fields are filled by name, renaming or retyping any field here stops
	 * allocateMemory from setting it.
	 */
	public String[] segments, python;
	public int memSegments, swapSegments, memSites, memAgents, memUsers, memTargets, memSegments2, memBasicAgents;
	public int buffer2kb, buffer8kb, buffer16kb, buffer256kb, buffer1024kb, buffer512kb, buffer2MB, buffer4MB;
	public int memType1, memType4, memType5, memType6, memType7, licenseID;
	public boolean memValid, correctMemory;
	public String functions, dragon, cobra, viper, anaconda, keyboard, DVD, mouse, cd, floppy, scanner, monitor, rattle;
	public String memType2, memType3, memoryError, tooManySwaps, prodError;
	public String dragonError, cobraError, viperError, anacondaError, keyboardError, DVDError, mouseError, cdError;
	public String floppyError, scannerError, monitorError, rattleError;
	public String buffer2kbError, buffer8kbError, buffer16kbError, buffer256kbError, buffer1024kbError, buffer512kbError;
	public String buffer2MBError, buffer4MBError;
	public String memType1Error, memType2Error, memType3Error, memType4Error, memType5Error, memType6Error, memType7Error;

	public EgExtendDbInfo(String component) {
		// Needed beyond Java's defaults: without it licenseID would be 0 instead of -1, functions
		// would be null instead of "none", and the error texts would be null instead of "".
		initialize();
	}

	/**
	 * The values that EgMemCheck's egmc_ statics start with: counts 0, licenseID -1, flags null,
	 * functions and prodError "none", the error texts "".
	 */
	public void initialize() {
		// The arrays stay null, not empty, until filled, so readers must allow for null.
		segments = python = null;
		memSegments = swapSegments = memSites = memAgents = memUsers = memTargets = memSegments2 = memBasicAgents = 0;
		buffer2kb = buffer8kb = buffer16kb = buffer256kb = buffer1024kb = buffer512kb = buffer2MB = buffer4MB = 0;
		memType1 = memType4 = memType5 = memType6 = memType7 = 0;
		licenseID = -1;
		memValid = correctMemory = false;
		// "none" here differs from the empty string used by the error texts below.
		functions = prodError = "none";
		dragon = cobra = viper = anaconda = keyboard = DVD = mouse = cd = floppy = scanner = monitor = rattle = null;
		memType2 = memType3 = memoryError = tooManySwaps = null;
		dragonError = cobraError = viperError = anacondaError = keyboardError = DVDError = mouseError = cdError = "";
		floppyError = scannerError = monitorError = rattleError = "";
		buffer2kbError = buffer8kbError = buffer16kbError = buffer256kbError = buffer1024kbError = buffer512kbError = "";
		buffer2MBError = buffer4MBError = "";
		memType1Error = memType2Error = memType3Error = memType4Error = memType5Error = memType6Error = memType7Error = "";
	}
}
