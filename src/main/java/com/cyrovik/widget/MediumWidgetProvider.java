/*
 * Drives the medium home-screen widget. onUpdate wires the monitor, scan and update buttons to
 * broadcasts sent back to this provider. onReceive turns those broadcasts into a monitor toggle, a
 * scanner launch or an update-service start, or first opens a setup dialog. All methods share one
 * static RemoteViews, so every push to AppWidgetManager carries every change made so far. The
 * static helpers let other code redraw the monitor state from the shared MonitorController, step
 * the update icon through its animation frames and reset it afterwards.
 */
package com.cyrovik.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.cyrovik.R;
import com.cyrovik.activities.DialogSelectorActivity;
import com.cyrovik.antivirus.lib.activities.scaner.ScanerActivity;
import com.cyrovik.antivirus.lib.util.MyContext;

import internal.AppSettings;
import internal.MonitorController;

public class MediumWidgetProvider extends AppWidgetProvider {

  /** <div lang='de-DE' >
	* Steuereinheit des Monitors
	* </div> */
  public static MonitorController controller = new MonitorController();

  /** <div lang='de-DE' >
	* Ansicht des Widgets
	* </div> */
  private static RemoteViews views = null;
  /**
   * Cached only by animateUpdateIcon and resetUpdateIcon; the other methods build a fresh
   * ComponentName each time.
   */
  private static ComponentName componentName = null;
  /**
   * Index into updateFrames for the next animation step. It cycles 0, 1, 0, … and is set back to 0
   * on each UpdateClick.
   */
  private static int frameIndex = 0;
  /**
   * Animation frames only. The idle icon widget_update_part_0 is not in this array and is set by
   * onUpdate and resetUpdateIcon.
   */
  private static int[] updateFrames = new int[]{
    R.drawable.widget_update_part_1,
    R.drawable.widget_update_part_2
  };

  /** <div lang='de-DE' >
    * Aktualisierung der Monitoranzeige des Widgets
    * </div> */
  public static void updateMonitorState(Context ctx, boolean isRunning) {
    //Layout ändern
    int imId = R.drawable.green_lcd;
    int imIdSHield = R.drawable.green_shield;
    String widgetInfo = String.format(ctx.getString(R.string.widget_medium_monitor_on), ctx.getString(R.string.app_name_text));
    // Green LCD and shield plus the "on" text are the defaults; the orange set and the "off" text
    // replace them when the monitor is not running.
    if (isRunning == false) {
      widgetInfo = String.format(ctx.getString(R.string.widget_medium_monitor_off), ctx.getString(R.string.app_name_text));
      imId = R.drawable.orange_lcd;
      imIdSHield = R.drawable.orange_shield;
    }
    //Anzeiger hinzufügen
    if (views == null)
      views = new RemoteViews(ctx.getPackageName(), R.layout.widget_layout);
    // This changes the shared views, so the click intents set earlier in onUpdate are sent again
    // with this push.
    views.setImageViewResource(R.id.MonitorWidgetImageButton, imId);
    views.setTextViewText(R.id.infoButtonBody, widgetInfo);
    views.setImageViewResource(R.id.MonitorWidgetShieldImageButton, imIdSHield);
    ComponentName provider = new ComponentName(ctx, MediumWidgetProvider.class);
    // Updates every placed instance of this provider at once, not just particular widget ids.
    AppWidgetManager.getInstance(ctx).updateAppWidget(provider, views);
  }

  //Aktualisierung des Widgets
  @Override
  public void onUpdate(
	  Context ctx,
	  AppWidgetManager appWidgetManager,
	  int[] appWidgetIds
  ) {
	//Widget-Inhalte ändern
	if (views == null)
      views = new RemoteViews(ctx.getPackageName(), R.layout.widget_layout);
    //Ereignisse hinzufügen
    Intent active = new Intent(ctx, MediumWidgetProvider.class);
    // Each PendingIntent is created before the action is changed again. The action takes part in
    // intent matching, so the three broadcasts stay distinct even though they share request code
    // 0.
    active.setAction("MonitorClick");
    //Monitorklicks
    PendingIntent actionPendingIntent1 = PendingIntent.getBroadcast(ctx, 0, active, 0);
    views.setOnClickPendingIntent(R.id.MonitorWidgetImageButton, actionPendingIntent1);
    //Scannerklicks
    active.setAction("ScanerClick");
    PendingIntent actionPendingIntent2 = PendingIntent.getBroadcast(ctx, 0, active, 0);
    views.setOnClickPendingIntent(R.id.ScanWidgetImageButton, actionPendingIntent2);
    //Updateklicks
    active.setAction("UpdateClick");
    PendingIntent actionPendingIntent3 = PendingIntent.getBroadcast(ctx, 0, active, 0);
    views.setOnClickPendingIntent(R.id.UpdateWidgetImageButton, actionPendingIntent3);
    //Symbole festlegen
    views.setImageViewResource(R.id.ScanWidgetImageButton, R.drawable.widget_scan_part);
    views.setImageViewResource(R.id.UpdateWidgetImageButton, R.drawable.widget_update_part_0);
    //Aktualisieren
    ComponentName provider = new ComponentName(ctx, MediumWidgetProvider.class);
    AppWidgetManager.getInstance(ctx).updateAppWidget(provider, views);

	//Monitor verbinden
    controller.attach();
    //Kontext initialisieren
    Context applicationContext = ctx.getApplicationContext();
    controller.context = applicationContext.getApplicationContext();
	//Monitorstatus laden
    controller.load();
	//Widget aktualisieren
    updateMonitorState(applicationContext, controller.monitorOn);
  }

  //Widget-Klick-Ereigniss
  @Override
  public void onReceive(
	  Context ctx,
	  Intent intent
  ) {

    // Only the three button actions are handled here. Any other broadcast, including the system
    // widget-update broadcast, goes straight to super.onReceive, which dispatches to onUpdate.
    if (intent.getAction().equals("MonitorClick")
      || intent.getAction().equals("ScanerClick")
      || intent.getAction().equals("UpdateClick")) {

      // Initialises MyContext on the first click when this process started without it, since the
      // settings lookup below needs it.
      if (MyContext.getContext() == null) {
        ctx.getApplicationContext();
        MyContext.init(ctx);
      }

      //Prüfen, ob zuerst der Dialog angezeigt werden muss
      if (AppSettings.getInstance().isSetupPending() ||
        !PreferenceManager.getDefaultSharedPreferences(
            MyContext.getContext()
        ).getBoolean(
            "CyroVikHelpQuestionAsked",
            Boolean.parseBoolean(
                AppSettings.getInstance().resources.getString(
                    R.string.svalue_cyrovik_help_asked_def
                )
            )
        )
      ) {
        //Dialog anzeigen
        Intent i_alert = new Intent(ctx, DialogSelectorActivity.class);
        // DialogID 1 opens while setup is pending or the help question is not yet marked as asked.
        // The fallback comes from a string resource, and Boolean.parseBoolean treats anything
        // other than "true" (any case) as false.
        i_alert.putExtra("DialogID", 1);
        i_alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i_alert);
      } else {

        //Monitorwidget
        if (intent.getAction().equals("MonitorClick")) {
          //Monitor verbinden
          controller.context = ctx.getApplicationContext();
          //Monitorstatus laden
          controller.load();
          //Monitor aktivieren/deaktivieren
          if (controller.monitorOn == false)
            controller.enable();
          else {
            // The state is reloaded just before toggling, so the choice follows the stored state
            // rather than the widget's last drawn state.
            controller.disable();
          }
          //Monitorstatus aktualisieren
          updateMonitorState(ctx, controller.monitorOn);
          //Synchronisierung des Widgets mit dem Monitor
          MonitorWidgetProvider.syncWithMonitor(ctx.getApplicationContext());
          //Übergabe an das Klassenmodul
          super.onReceive(ctx, intent);
          // Returns early so super.onReceive, already called above, is not called a second time at
          // the end.
          return;
        }

        //Scannerwidget
        if (intent.getAction().equals("ScanerClick")) {
          //Einen Scan starten
          Intent active = new Intent(ctx, ScanerActivity.class);
          active.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ctx.startActivity(active);
          //Übergabe an das Klassenmodul
          super.onReceive(ctx, intent);
          // Same early return as the monitor branch, avoiding a double super.onReceive call.
          return;
        }

        //Updatewidget
        if (intent.getAction().equals("UpdateClick")) {
          //Aktualisierung starten
          Intent active = new Intent(ctx, LightUpdateService.class);
          active.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Restarts the animation, so the first animateUpdateIcon call shows
          // widget_update_part_1.
          frameIndex = 0;
          ctx.startService(active);
        }

      }
    }

    //Übergabe an das Klassenmodul
    super.onReceive(ctx, intent);
  }

  /** <div lang='de-DE' >
    * Aktualisierung der Updateanzeige
    * </div> */
  public static void animateUpdateIcon(Context ctx) {
    // Lazy creation lets these static helpers run before onUpdate has ever built the views in this
    // process.
    if (views == null) {
      views = new RemoteViews(
          ctx.getPackageName(), R.layout.widget_layout
      );
    }
    if (componentName == null) {
      componentName = new ComponentName(
          ctx, MediumWidgetProvider.class
      );
    }
    // Worked steps: frameIndex 0 shows part_1 and becomes 1, the next call shows part_2 and
    // becomes 2, which wraps back to 0.
    views.setImageViewResource(
        R.id.UpdateWidgetImageButton, updateFrames[frameIndex]
    );
    AppWidgetManager.getInstance(ctx).updateAppWidget(
        componentName, views
    );
    ++frameIndex;
    if (frameIndex >= updateFrames.length)
      frameIndex = 0;
  }

  /** <div lang='de-DE' >
    * Definiert das Updatesymbol für das Widget als Ausgangswert
    * </div> */
  public static void resetUpdateIcon(Context ctx) {
    if (views == null) {
      views = new RemoteViews(ctx.getPackageName(), R.layout.widget_layout);
    }
    if (componentName == null) {
      componentName = new ComponentName(ctx, MediumWidgetProvider.class);
    }
    // Restores the idle frame but leaves frameIndex unchanged; only an UpdateClick resets it.
    views.setImageViewResource(
        R.id.UpdateWidgetImageButton, R.drawable.widget_update_part_0
    );
    AppWidgetManager.getInstance(ctx).updateAppWidget(componentName, views);
  }

  /** <div lang='de-DE' >
    * Lädt den Monitorstatus und aktualisiert das Widget
    * </div> */
  public static void refreshMonitor(Context ctx) {
    // Same load-then-redraw sequence as the MonitorClick branch, without toggling.
    MediumWidgetProvider.controller.context = ctx.getApplicationContext();
    MediumWidgetProvider.controller.load();
    MediumWidgetProvider.updateMonitorState(
        ctx, MediumWidgetProvider.controller.monitorOn
    );
  }

  /** <div lang='de-DE' >
    * Setzt nach einer Aktualisierung das Updatesymbol zurück und lädt den Monitorstatus
    * </div> */
  public static void updateWidgets(Context ctx) {
    // Runs the icon reset first. refreshMonitor then pushes the same shared views again, so the
    // final push carries both the idle icon and the current monitor state.
    resetUpdateIcon(ctx);
    refreshMonitor(ctx);
  }

}
