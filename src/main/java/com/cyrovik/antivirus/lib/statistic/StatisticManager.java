/*
 * Keeps scan statistics through content provider URIs: a status table of cumulative totals, an
 * event log, a name/value preference table and a table of logged event names. A lazily created
 * singleton holds the current scan's fields, which saveScanResult adds to the stored totals. The
 * other methods are static and work on the provider through MyContext's context. Errors are logged
 * through AppLog: setPreference catches only SQLException, while the other provider calls catch
 * any Exception.
 */
package com.cyrovik.antivirus.lib.statistic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.cyrovik.antivirus.lib.util.MyContext;

import java.util.Date;

import common.AppLog;
import common.EventNameUris;
import common.EventUris;
import common.PreferenceUris;
import common.StatusUris;

public class StatisticManager
{
	/**
	 * volatile is required for the double-checked locking in getInstance, so that other threads
	 * never see a partly constructed instance.
	 */
	private static volatile StatisticManager instance;
	/**
	 * Public, mutable fields filled in by callers; saveScanResult reads filesChecked and
	 * threatFound, and sets status.
	 */
	public long lastScanTime;
	public ScanType scanType;
	public int status;
	public int filesChecked;
	public int threatFound;
	public int threatHealed;
	
	StatisticManager()
	{
	}
	
	/**
	 * Получить экземпляр данного класса.
	 */
	public static StatisticManager getInstance()
	{
		// Двойная проверка для уверенности, что не будет дважды создаваться инстанс
		if(instance == null)
		{
			synchronized(StatisticManager.class)
			{
				// Checked again inside the lock, because another thread may have created the
				// instance while this one waited.
				if(instance == null)
					instance = new StatisticManager();
			}
		}
		return instance;
	}
	
	/**
	 * Очистить всю статистику проверок.
	 */
	public static void clearStatistics()
	{
		try
		{
			// A null selection deletes every row behind the status URI.
			MyContext.getContext().getContentResolver().delete(StatusUris.getContentUri(), null, null);
		}
		catch(Exception e)
		{
			AppLog.error(e.getMessage());
		}
	}
	
	public enum ScanType
	{
		FAST, FULL, CUSTOM, MONITOR, DEFAULT
	}
	
	/**
	 * Логирует события
	 */
	public static void logEvent(final int info1, final int info2, final int info3, final String text1, final String text2)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("info1", info1);
			values.put("info2", info2);
			values.put("info3", info3);
			// Stored as milliseconds since the epoch.
			values.put("date", new Date().getTime());
			values.put("text1", text1);
			values.put("text2", text2);
			
			try
			{
				MyContext.getContext().getContentResolver().insert(EventUris.getContentUri(), values);
			}
			catch(Exception e)
			{
				AppLog.error(e.getMessage());
			}
			
			// Only events with info1 0 and an info3 other than 0 or 1 count as healed; for
			// example, info1=0 and info3=2 raises a stored ThreatHealed of 5 to 6.
			if(info1 == 0 && info3 != 1 && info3 != 0)
			{
				{
					Cursor c = MyContext.getContext().getContentResolver().query(StatusUris.getContentUri(), new String[] { "ThreatHealed" }, null, null, null);
					int threatHealed;
					try
					{
						// If there is no status row, getInt throws; the outer catch logs it and
						// the increment is skipped.
						c.moveToFirst();
						threatHealed = c.getInt(0);
					}
					finally
					{
						// Released also when there is no status row to read.
						c.close();
					}
					
					values = new ContentValues();
					values.put("ThreatHealed", threatHealed + 1);
					
					try
					{
						// A null selection updates every row in the status table with the new
						// count.
						MyContext.getContext().getContentResolver().update(StatusUris.getContentUri(), values, null, null);
					}
					catch(Exception e)
					{
						AppLog.error(e.getMessage());
					}
				}
			}
		}
		catch(Exception e)
		{
			// Catches failures of the status read, so a broken status table never stops logEvent
			// from returning.
			AppLog.error("CyroVik_43 " + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Запоминает статус проверки и добавляет её результаты к накопленной статистике в бд.
	 */
	public final void saveScanResult(final int scanStatus)
	{
		// Set before the database work, so the in-memory status is kept even if the update fails.
		this.status = scanStatus;
		
		Cursor c = null;
		
		try
		{
			c = MyContext.getContext().getContentResolver().query(StatusUris.getContentUri(), new String[] { "FilesChecked", "ThreatFound" }, null, null, null);
			
			c.moveToFirst();
			int filescan = c.getInt(0);
			int threatfound = c.getInt(1);
			
			ContentValues values = new ContentValues();
			// Stored totals plus this scan's counters; for example, 100 stored files plus
			// filesChecked 20 gives 120. The fields are not cleared here, so calling the method
			// twice adds them twice.
			values.put("FilesChecked", this.filesChecked + filescan);
			values.put("ThreatFound", this.threatFound + threatfound);
			
			MyContext.getContext().getContentResolver().update(StatusUris.getContentUri(), values, null, null);
		}
		catch(Exception e)
		{
			AppLog.error(e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
	}
	
	/**
	 * Устанавливает значение preference_name в 1 или 0
	 */
	public static void setPreferenceFlag(final String preference_name, final boolean preference_value)
	{
		// true is stored as 1 and false as 0.
		setPreference(preference_name, preference_value ? 1 : 0);
	}
	
	/**
	 * Возвращает значение preference_name или 0, если его нет
	 */
	public static int getPreference(final String preference_name)
	{
		int flag = 0;
		Cursor cursor = null;
		try
		{
			String[] columns = new String[] { "preference_value" };
			String where = "preference_name=?";
			cursor = MyContext.getContext().getContentResolver().query(PreferenceUris.getContentUri(), columns, where, new String[] { String.valueOf(preference_name) }, null);
			// A null cursor, a missing row or any exception all give 0, so 0 cannot be told apart
			// from "not stored".
			if(cursor == null)
				return 0;
			
			if(!cursor.moveToFirst())
			{
				cursor.close();
				return 0;
			}
			
			// Only the first matching row is read if the name occurs more than once.
			flag = cursor.getInt(0);
			
			cursor.close();
		}
		catch(Exception e)
		{
			AppLog.error(e.getMessage());
			return 0;
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
		return flag;
	}
	
	/**
	 * Записывает для preference_name переданное значение preference_value
	 */
	public static void setPreference(final String preference_name, final int preference_value)
	{
		ContentValues values = new ContentValues();
		values.put("preference_name", preference_name);
		values.put("preference_value", preference_value);
		
		try
		{
			// Only update is called, never insert, so this writes only to rows that already match
			// preference_name.
			MyContext.getContext().getContentResolver().update(PreferenceUris.getContentUri(), values, "preference_name=?", new String[] { preference_name });
		}
		catch(SQLException e)
		{
			AppLog.error("CyroVik_44 " + e.getMessage());
		}
	}
	
	/**
	 * Получить признак имени события. Если при запросе к бд произошло исключение, то возвращаем {@code true}.
	 * 
	 * @return {@code true} если переданное событие уже было записано.
	 */
	public static boolean isEventLogged(final String eventName)
	{
		Cursor cursor = null;
		try
		{
			String[] columns = new String[] { "event_name" };
			String where = "event_name=?";
			cursor = MyContext.getContext().getContentResolver().query(EventNameUris.getContentUri(), columns, where, new String[] { String.valueOf(eventName) }, null);
			// A null cursor is reported as not logged, while an exception is reported as logged.
			if(cursor == null)
				return false;
			// Any number of matching rows, duplicates included, counts as logged.
			int count = cursor.getCount();
			return count != 0;
		}
		catch(Exception e)
		{
			AppLog.error(e.getMessage());
			return true;
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
	}
}
