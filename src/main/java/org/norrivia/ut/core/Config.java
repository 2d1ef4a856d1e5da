/*
 * Holds the debug flag fixed when UtHost builds it; only this package can construct it.
 */
package org.norrivia.ut.core;

public final class Config {

	private final boolean debug;

	Config(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return debug;
	}
}
