/*
 * Carries the result of CrashHandler.buildReport: whether to report the crash and, if so, the
 * CrashInfo to send.
 */
package org.norrivia.ut.crash;

import org.norrivia.ut.CrashInfo;

final class CrashDecision {

	CrashInfo report = null;
	boolean shouldReport = false;

	public final void setReport(CrashInfo report) {
		this.report = report;
	}

	public final void setShouldReport(boolean shouldReport) {
		this.shouldReport = shouldReport;
	}

	public final boolean isShouldReport() {
		return shouldReport;
	}

}
