/*
 * Empty outer class; the private constructor blocks instantiation.
 */
package com.pelvorix.protocol.pbsrc;

public final class apauth {
	private apauth() {
	}
}
