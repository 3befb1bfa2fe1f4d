package com.egurkha.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class EgUtilities
 {
	public static EgUtilities createInstance() {
		return new EgUtilities();
	}

	/**
	 * Runs the command and returns two lists of lines, its standard output and its standard error;
	 * null when it can't start.
	 */
	public ArrayList getExecOutputLines(String command) {
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			return null;
		}
		ArrayList output = new ArrayList();
		ArrayList errors = new ArrayList();
		InputStream err = proc.getErrorStream();
		// standard error is read beside standard output, so that neither pipe fills up and blocks
		Thread errorReader = new Thread(() -> readLines(err, errors));
		errorReader.start();
		readLines(proc.getInputStream(), output);
		try {
			errorReader.join();
			proc.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ArrayList result = new ArrayList();
		result.add(output);
		result.add(errors);
		return result;
	}

	private static void readLines(InputStream in, ArrayList lines) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
			br.close();
		} catch (Exception e) {
			// the lines read so far stay
		}
	}
}
