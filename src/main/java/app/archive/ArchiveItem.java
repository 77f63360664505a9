/*
 * Immutable record of four strings: name, nameFC, from and path. It has value equality over all
 * four fields, a matching hash and a readable toString.
 */
package app.archive;

import app.util.NullCheckHelper;

public final class ArchiveItem {
    public final String name;
    public final String nameFC;
    public final String from;
    public final String path;

    public ArchiveItem(String name, String nameFC, String from, String path) {
        this.name = name;
        this.nameFC = nameFC;
        this.from = from;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ArchiveItem)) return false;
        ArchiveItem item = (ArchiveItem) other;
        // Fields are compared through areEqual one at a time, and the first mismatch returns
        // false.
        if (!NullCheckHelper.areEqual(this.name, item.name)) return false;
        if (!NullCheckHelper.areEqual(this.nameFC, item.nameFC)) return false;
        if (!NullCheckHelper.areEqual(this.from, item.from)) return false;
        if (!NullCheckHelper.areEqual(this.path, item.path)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = 31 * this.name.hashCode();
        result = 31 * (result + this.nameFC.hashCode());
        result = 31 * (result + this.from.hashCode());
        result = result + this.path.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ArchiveItem(name=" + this.name + ", nameFC=" + this.nameFC + ", from=" + this.from + ", path=" + this.path + ")";
    }
}
