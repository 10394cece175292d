/*
 * Outcome of running su: it cannot start, it exits non-zero, or it exits zero.
 */
package com.norvania.coolplay.install;

public enum RootStatus {
	Disabled,
	Refused,
	Accepted
}
