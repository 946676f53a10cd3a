/*
 * Hands each received broadcast to a package-scan task on a new thread named scanPackage; the task
 * and the scanner are both built around this receiver and read its public fields.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.content.Context;
import android.content.Intent;

import core.BaseBroadcastReceiver;
import core.PackageScanTask;
import core.PackageScanner;

public class PackageInstallReceiver extends BaseBroadcastReceiver 
{
	public String packageName;
	public int scanId;
	public int scanIndex;	
	public boolean scanning = false;
	public Context context;
	public Intent intent;
	
	private PackageScanTask scanTask = new PackageScanTask(this);
	private PackageScanner scanner = new PackageScanner(this);

	public static PackageScanner getScanner(PackageInstallReceiver receiver) {
		return receiver.scanner;
	}

	@Override
	protected final void handleReceive(Context context, Intent intent)
	{
		// Assigned before start() so the new thread sees this broadcast's context and intent.
		this.context = context;
		this.intent = intent;	
		Thread thread = new Thread(null, scanTask, "scanPackage");	
		thread.start();	
	}
}
