// Stand-in for the JLog class com.ibm.logging.DailyFileHandler: a file handler with a new file per day.
package com.ibm.logging;

import java.text.SimpleDateFormat;

/**
 * A file handler; the date format of the daily file names is kept only.
 */
public class DailyFileHandler extends FileHandler {

	private SimpleDateFormat dateFormat;

	public void setDateFormat(SimpleDateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}
}
