/*
 * A single method that supplies the CrashInfo to report instead.
 */
package org.norrivia.ut;

/**
 * Handed in by the app; its report replaces the one CrashHandler builds from the throwable.
 */
public interface ReportProvider {

	public CrashInfo getReport();
}
