/*
 * Abstract application base for the antivirus products. In onCreate it publishes itself as a
 * static singleton and initialises the shared context. It turns the product type into a numeric
 * product id and starts background work according to two settings flags: an auto-update alarm and
 * the monitor service.
 */
package com.cyrovik;

import android.app.Application;
import android.content.Intent;

import com.cyrovik.antivirus.lib.monitor.MonitorService;
import com.cyrovik.antivirus.lib.util.AutoUpdateServiceBase;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.utils.AutoUpdateService;

import unnamed.AppComponents;

/**
 * Application класс для антивирусов
 */
public abstract class CyroVikLibApplication extends Application implements ProductApplication
{
	/**
	 * Holds the last created application object; it stays null until onCreate runs.
	 */
	private static CyroVikLibApplication instance = null;
	public static CyroVikLibApplication getInstance() { return instance; }
	
	
	//Тип продукта
	abstract public ProductType getProductType();
	
	//Имя продукта
	abstract public String getProductName();
	
	@Override
	public final int getProductId()
	{
		// The id is the enum constant's position, so reordering or inserting ProductType constants
		// changes every product id after that point.
		return getProductType().ordinal();
	}


	@Override
	public final void startBackgroundServices()
	{
		if (AppComponents.getInstance().getSettings().isAutoUpdateEnabled())
		{//AutoUpdate enabled
			AutoUpdateServiceBase.startAutoUpdateServiceAlarm(this, AutoUpdateService.class);
		}
		
		if (AppComponents.getInstance().getSettings().isMonitorEnabled())
		{//Monitor enabled
			Intent MonitorServiceIntent = new Intent(getApplicationContext(), MonitorService.class);
			// Marks the start as coming from the alarm path, so the service can tell this start
			// apart from other starts.
			MonitorServiceIntent.putExtra("StartFromAlarm", true);
			getApplicationContext().startService(MonitorServiceIntent);
		}
	}


	public void initialize()
	{
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Assigned after super.onCreate, so getInstance() returns null to any code that runs
		// earlier in process start-up.
		instance = this;

		MyContext.InitContext(this);
	}
}
