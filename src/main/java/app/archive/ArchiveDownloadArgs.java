/*
 * Bundles one UpdateController with one StatusSnapshot so loadSetup can read both fields from a
 * single argument.
 */
package app.archive;

import app.status.StatusSnapshot;

public final class ArchiveDownloadArgs {
    public final UpdateController controller;
    public final StatusSnapshot snapshot;

    public ArchiveDownloadArgs(UpdateController controller, StatusSnapshot snapshot) {
        this.controller = controller;
        this.snapshot = snapshot;
    }
}
