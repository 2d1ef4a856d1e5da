/*
 * Base for classes that take a UtHost at construction and keep it in a field that subclasses read.
 */
package org.norrivia.ut.base;

import org.norrivia.ut.core.UtHost;

/**
 * A part of the SDK that works through its host's tracker, config and dispatcher.
 */
public abstract class HostComponent {

	protected UtHost host;

	public HostComponent(UtHost host) {
		this.host = host;
	}
}
