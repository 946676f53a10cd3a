/*
 * Service locator holding one instance of each app component. getInstance builds the locator
 * lazily and build replaces it. The many static getters (getMonitorModule, getConfig and so on)
 * all return that same object, so getMonitorModule().getMonitorController() and
 * getInstance().getMonitorController() reach the same engine. Most components are made with the
 * locator, while the virus bases and the downloader are made on first request. getAutoUpdater and
 * providePermissionPresenter return a new object on each call. A separate static Registry keeps
 * components added from outside, and statistics looks there before falling back to the locator's
 * own.
 */
package unnamed;

import com.cyrovik.antivirus.lib.threats.VirusBasesManager;
import com.cyrovik.components.IComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's one component locator. Every module accessor returns the one instance, which holds the
 * components.
 */
public class AppComponents {

    /**
     * The components that can be enabled, disabled and refreshed as a whole.
     */
    public static final Registry registry = new Registry();

    /**
     * Holds the current locator; build swaps it, so objects fetched from an earlier instance stay
     * tied to that one.
     */
    private static AppComponents instance;

    /**
     * synchronized so that threads asking at the same time on first use still share one instance.
     */
    public static synchronized AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents();
        }
        return instance;
    }

    /**
     * Builds the components anew for the Application that is starting.
     */
    public static synchronized AppComponents build() {
        // Replaces any existing instance unconditionally, e.g. a Settings fetched before build is
        // not the one returned after it.
        instance = new AppComponents();
        return instance;
    }

    /**
     * This and the static getters below are aliases of getInstance and differ only in name.
     */
    public static AppComponents get() {
        return getInstance();
    }

    public static AppComponents getAntivirus() {
        return getInstance();
    }

    public static AppComponents getPreferences() {
        return getInstance();
    }

    public static AppComponents getMonitorModule() {
        return getInstance();
    }

    public static AppComponents getLicenseModule() {
        return getInstance();
    }

    public static AppComponents getServices() {
        return getInstance();
    }

    public static AppComponents getComponent() {
        return getInstance();
    }

    public static AppComponents getCoreComponent() {
        return getInstance();
    }

    public static class Registry {
        /**
         * Guarded by the Registry's own lock through its synchronized methods.
         */
        private final List<IComponent> components = new ArrayList<>();

        public synchronized void register(IComponent... added) {
            // Duplicates are kept, so the same component registered twice is listed twice.
            Collections.addAll(components, added);
        }

        public synchronized List<IComponent> getComponents() {
            // Returns a copy, so callers can loop over it while another thread registers.
            return new ArrayList<>(components);
        }
    }


    /**
     * Made with the locator, so each build gives fresh settings and licence objects.
     */
    private final Settings settings = new Settings();
    private final LicenseManager licenseManager = new LicenseManager();

    public Settings getSettings() {
        return settings;
    }

    public LicenseManager getLicense() {
        return licenseManager;
    }

    public LicenseManager getLicenseManager() {
        return licenseManager;
    }

    public LicenseStorage getLicenseStore() {
        // The storage belongs to the licence manager, so both accessors see the same data.
        return licenseManager.getStorage();
    }

    /**
     * Prepares the preferences that the components read.
     */
    public void initialize() {
        // Called only to have the preferences loaded; the returned value is discarded.
        settings.getPreferences();
    }


    private final Scanner scanner = new Scanner();

    public Scanner getScanner() {
        return scanner;
    }

    /**
     * Created and read under the locator's lock through the synchronized getter.
     */
    private VirusBasesManager virusBasesManager;

    /**
     * The virus bases, made on first use (it needs the app's files dir).
     */
    public synchronized VirusBasesManager getVirusBasesManager() {
        if (virusBasesManager == null) {
            virusBasesManager = new VirusBasesManager();
        }
        return virusBasesManager;
    }

    /**
     * The engine's cloud key: none, as the engine asks no cloud service.
     */
    public String getCloudKey() {
        return "";
    }


    private final ThreatsTable threatsTable = new ThreatsTable();
    private final ThreatOperator threatOperator = new ThreatOperator();

    public static AppComponents getMainComponent() {
        return getInstance();
    }

    public static AppComponents getReportComponent() {
        return getInstance();
    }

    public static AppComponents getSettingsComponent() {
        return getInstance();
    }

    public static AppComponents getRootComponent() {
        return getInstance();
    }

    public ThreatsTable getThreatsTable() {
        return threatsTable;
    }

    /**
     * getThreatsTable, getThreatComponent and getStateComponent all return the same table.
     */
    public ThreatsTable getThreatComponent() {
        return threatsTable;
    }

    public ThreatsTable getStateComponent() {
        return threatsTable;
    }

    public ThreatOperator getThreatOperator() {
        return threatOperator;
    }

    /**
     * The sender is the threat operator itself.
     */
    public ThreatOperator getSender() {
        return threatOperator;
    }

    public Notifier getNotifier() {
        // Same object as notifier() returns.
        return notifier();
    }

    /**
     * The cure and update components are both the scanner.
     */
    public Scanner getCureComponent() {
        return getScanner();
    }

    public Scanner getUpdateComponent() {
        return getScanner();
    }

    public Settings getPreferenceComponent() {
        return settings;
    }


    private final UpdateStore updateStore = new UpdateStore();
    private final UpdateInfo updateInfo = new UpdateInfo();
    private final InWorker inWorker = new InWorker();
    /**
     * Made lazily under the locator's lock, so there is one downloader per locator instance.
     */
    private UpdateDownloader downloader;

    /**
     * The one virus-base downloader, made on first use (it needs the app's files dir).
     */
    public synchronized UpdateDownloader getDownloader() {
        if (downloader == null) {
            downloader = new UpdateDownloader();
        }
        return downloader;
    }

    public UpdateDownloader getDownloadTask() {
        return getDownloader();
    }

    public UpdateStore getUpdateStore() {
        return updateStore;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * A new updater for each update service, as each attaches its own service.
     */
    public AutoUpdater getAutoUpdater() {
        return new AutoUpdater();
    }

    public InWorker getInWorker() {
        return inWorker;
    }

    /**
     * The settings that keep the mobile access point.
     */
    public Settings getAccessPoints() {
        return getSettings();
    }


    private final MonitorRunner monitorRunner = new MonitorRunner();
    private final WidgetUpdater updater = new WidgetUpdater();
    private final AppStatus status = new AppStatus();
    private final TrafficMonitor trafficMonitor = new TrafficMonitor();
    private final Shortcuts shortcuts = new Shortcuts();
    private final Notifications notifications = new Notifications();
    private final MonitorEngine monitorEngine = new MonitorEngine();

    public static AppComponents getConfig() {
        return getInstance();
    }

    public Settings getPrefs() {
        return settings;
    }

    public MonitorRunner getMonitorRunner() {
        return monitorRunner;
    }

    public WidgetUpdater getUpdater() {
        return updater;
    }

    public AppStatus getStatus() {
        return status;
    }

    public TrafficMonitor getTrafficConfig() {
        return trafficMonitor;
    }

    public TrafficMonitor getTrafficMonitor() {
        return trafficMonitor;
    }

    public Shortcuts getShortcuts() {
        return shortcuts;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    /**
     * The monitor's engine side, which the monitor service attaches to.
     */
    public MonitorEngine getMonitorController() {
        return monitorEngine;
    }


    private final StatisticsComponent statistics = new StatisticsComponent();

    /**
     * The statistics component: the registered one, else the locator's own.
     */
    public static StatisticsComponent statistics() {
        // The first registered StatisticsComponent wins; with none registered the locator's own is
        // returned, so the result is never null.
        for (IComponent component : registry.getComponents()) {
            if (component instanceof StatisticsComponent) {
                return (StatisticsComponent) component;
            }
        }
        return getInstance().statistics;
    }


    public PermissionPresenter providePermissionPresenter() {
        // A new presenter on each call; nothing is shared between callers.
        return new PermissionPresenter();
    }

    public Settings getSettingsRepository() {
        return settings;
    }


    private final Notifier notifier = new Notifier();

    public com.cyrovik.settings.AppSettings settings() {
        // This is the settings package's AppSettings, a separate object from the Settings field
        // above.
        return com.cyrovik.settings.AppSettings.instance();
    }

    public Notifier notifier() {
        return notifier;
    }


}
