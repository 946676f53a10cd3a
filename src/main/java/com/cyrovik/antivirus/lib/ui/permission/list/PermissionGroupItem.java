/*
 * Holds one group of permissions shown together, with its title, description, icon resource and
 * two mutable flags. It is Serializable, and equality compares array contents together with every
 * other field.
 */
package com.cyrovik.antivirus.lib.ui.permission.list;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class PermissionGroupItem implements Serializable {

    public final String[] permissions;
    public final String title;
    public final String description;
    public final int icon;
    /**
     * Both flags are mutable and part of equals and hashCode, so changing one while the item sits
     * in a hash-based collection changes its hash.
     */
    public boolean isRequired;
    public boolean canSkip;

    public PermissionGroupItem(String[] permissions,
                               String title,
                               String description,
                               int icon,
                               boolean isRequired, boolean canSkip) {
        this.permissions = permissions;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.isRequired = isRequired;
        this.canSkip = canSkip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PermissionGroupItem that = (PermissionGroupItem) o;
        return isRequired == that.isRequired &&
                canSkip == that.canSkip &&
                Arrays.equals(permissions, that.permissions) &&
                Objects.equals(title, that.title) &&
                Objects.equals(description, that.description) &&
                icon == that.icon;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode is used because an array's own hashCode depends on identity, and it
        // keeps hashCode consistent with the content-based equals.
        return Objects.hash(title, description, icon, isRequired, canSkip) * 31 + Arrays.hashCode(permissions);
    }
}
