/*
 * Shares one volatile, process-wide array of backup host names.
 */
package com.torvolia.core.common.host;

public final class BackupHosts {

	public volatile static String[] backupHosts;
}
