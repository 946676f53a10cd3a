/*
 * Serializable record of one quarantined item: its old and new paths, threat name, package name,
 * date, threat type, and the package and new flags.
 */
package com.cyrovik.antivirus.lib.quarantine;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class QInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps earlier serialized QInfo objects readable as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -3372921199107415198L;

    public String oldPath;
    public String newPath;
    public String virusName;
    public String packageName;
    public Date date;
    public int typeThreat;
    public boolean isPackage;
    public boolean isNew;

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof QInfo) {
            QInfo i = (QInfo) obj;
            // Two records are equal only when every field matches; Objects.equals treats two nulls
            // as equal, so records with the same null paths or dates compare equal.
            result = Objects.equals(oldPath, i.oldPath)
                    && Objects.equals(newPath, i.newPath)
                    && Objects.equals(virusName, i.virusName)
                    && Objects.equals(packageName, i.packageName)
                    && Objects.equals(date, i.date)
                    && typeThreat == i.typeThreat
                    && isPackage == i.isPackage
                    && isNew == i.isNew;
        }
        return result;
    }
}
