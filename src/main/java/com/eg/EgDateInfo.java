package com.eg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EgDateInfo
 {
	/** The current date and time as text for a log line, in GMT when gmt is true, else local. */
	public String egetDate(boolean gmt) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (gmt) {
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return format.format(new Date());
	}
}
