/*
 * Wraps one ThreatInfo for the threats list, adding a selection flag and deriving every display
 * value and permitted action from the record. The record is never replaced, so a copy made with
 * the copy constructor shares it. The predicates combine two facts, whether the threat lies in the
 * read-only area and whether it is an installed package, and the screen can show or hide each
 * button from them.
 */
package unnamed;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.threats.ThreatInfo;

import java.util.Objects;

/**
 * A found threat as the threats screen shows it: the record, whether it is selected, and what can
 * be done with it. All is derived from the record's name, package and flag:
 * names starting with "read-only.area" lie in the system's read-only area; the type comes from the
 * name's first part ("Adware.", "Program.", "Tool.", "Joke.", else a virus); flag bits:
 * {@link #FLAG_REPEATABLE} the threat comes back after a cure, {@link #FLAG_FULL_SCAN} a full scan
 * is advised once it is handled, {@link #FLAG_ROOT} curing it needs root.
 */
public class ThreatInfoWrapper {

    public static final int FLAG_REPEATABLE = 0x01;
    public static final int FLAG_FULL_SCAN = 0x02;
    public static final int FLAG_ROOT = 0x80;

    private final ThreatInfo info;
    /**
     * Selection belongs to the wrapper, not to the record, and starts false.
     */
    private boolean selected;

    public ThreatInfoWrapper(ThreatInfo info) {
        this.info = info;
    }

    public ThreatInfoWrapper(ThreatInfoWrapper wrapper) {
        // Shares the same ThreatInfo and copies only the selection.
        this(wrapper.info);
        selected = wrapper.selected;
    }

    public ThreatInfo getThreatInfo() {
        return info;
    }

    public ThreatInfo getDetails() {
        return info;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getThreatName() {
        return info.threatName;
    }

    public String getPackageName() {
        return info.pkg;
    }

    public boolean isPackage() {
        return info.isPackage();
    }

    /**
     * The threat's name and type, as the analytics label.
     */
    public String getDescription() {
        // For example, "Adware.X" yields that name, a space and the text of threats_type_adware.
        return info.threatName + " " + MyContext.getContext().getString(getTypeRes());
    }

    public boolean isReadOnly() {
        // threatName must not be null here or in getTypeRes.
        return info.threatName.startsWith("read-only.area");
    }

    public boolean isFullScan() {
        // For example, a flag of 0x83 sets all three bits, so isRepeatable, isFullScan and
        // requiresRoot all return true; 0x04 sets none of them.
        return (info.flag & FLAG_FULL_SCAN) != 0;
    }

    public boolean isRepeatable() {
        return (info.flag & FLAG_REPEATABLE) != 0;
    }

    public boolean requiresRoot() {
        return (info.flag & FLAG_ROOT) != 0;
    }

    public boolean isIgnorable() {
        return !isReadOnly();
    }

    /**
     * Only installed packages outside the read-only area can be uninstalled.
     */
    public boolean isUninstallable() {
        return isPackage() && !isReadOnly();
    }

    public boolean isDeletable() {
        return !isReadOnly();
    }

    public boolean canDelete() {
        return isDeletable();
    }

    /**
     * A file can be moved into the quarantine; an installed app and the read-only area can't.
     */
    public boolean isQuarantinable() {
        return !isReadOnly() && !isPackage();
    }

    public boolean canQuarantine() {
        return isQuarantinable();
    }

    /**
     * Reporting is allowed for every threat, read-only ones included.
     */
    public boolean canReport() {
        return true;
    }

    public boolean hasIcon() {
        return !isReadOnly();
    }

    /**
     * The app's label for an app, else the file's name.
     */
    public String getTitle() {
        if (isReadOnly()) {
            return MyContext.getContext().getString(R.string.threats_read_only_title);
        }
        if (isPackage()) {
            return PackageUtils.getAppLabel(info.pkg);
        }
        // A file shows the last segment of its path: "/a/b/c.apk" gives "c.apk".
        return new java.io.File(info.path).getName();
    }

    public int getColorRes() {
        // Only the virus type gets the danger color; adware, riskware and joke types get the
        // warning color.
        return getTypeRes() == R.string.threats_type_virus ? R.color.threats_danger : R.color.threats_warning;
    }

    /**
     * The type's name (a string resource), also the key of its icon.
     */
    public int getTypeRes() {
        final String name = info.threatName;
        if (name.startsWith("Adware.")) {
            return R.string.threats_type_adware;
        }
        // Program and Tool names share the riskware type; a name that matches no prefix, read-only
        // entries included, counts as a virus.
        if (name.startsWith("Program.") || name.startsWith("Tool.")) {
            return R.string.threats_type_riskware;
        }
        if (name.startsWith("Joke.")) {
            return R.string.threats_type_joke;
        }
        return R.string.threats_type_virus;
    }

    public int getDescriptionRes() {
        // The read-only check comes before the package check, so a read-only entry never gets the
        // app or file description.
        if (isReadOnly()) {
            return R.string.threats_description_read_only;
        }
        return isPackage() ? R.string.threats_description_app : R.string.threats_description_file;
    }

    @Override
    public boolean equals(Object obj) {
        // Two wrappers are equal when their records are equal, whatever their selection.
        return obj instanceof ThreatInfoWrapper && Objects.equals(info, ((ThreatInfoWrapper) obj).info);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(info.path);
    }
}
