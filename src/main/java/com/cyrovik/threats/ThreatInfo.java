/*
 * Describes one detected threat; equals and hashCode cover the name, path, package and flag
 * together.
 */
package com.cyrovik.threats;

import java.io.Serializable;
import java.util.Objects;

public class ThreatInfo implements Serializable {

    /**
     * Название угрозы
     */
    public String threatName;

    /**
     * Путь угрозы
     */
    public String path;

    /**
     * Название пакета угрозы
     */
    public String pkg;

    /**
     * Флаг, определяющий тип угрозы
     */
    public int flag;

    public ThreatInfo(String threatName, String path, String pkg, int flag) {
        this.threatName = threatName;
        this.path = path;
        // A null package is stored as empty, so isPackage treats missing and empty alike, and a
        // threat built with null equals one built with an empty package.
        this.pkg = pkg != null ? pkg : "";
        this.flag = flag;
    }

    public boolean isPackage() {
        return pkg != null && !pkg.isEmpty();
    }

    /**
     * Копирующий конструктор
     */
    public ThreatInfo(ThreatInfo threatInfo) {
        // Goes through the main constructor, so a null pkg in the source, possible since the
        // fields are public, becomes empty in the copy.
        this(threatInfo.threatName, threatInfo.path, threatInfo.pkg, threatInfo.flag);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Exact class match: a subclass instance never equals a ThreatInfo.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ThreatInfo that = (ThreatInfo) obj;
        if (!Objects.equals(threatName, that.threatName)) {
            return false;
        }
        if (!Objects.equals(path, that.path)) {
            return false;
        }
        if (!Objects.equals(pkg, that.pkg)) {
            return false;
        }
        if (flag != that.flag) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(threatName, path, pkg, flag);
    }
}
