package app.archive;

import app.status.StatusSnapshot;

/**
 * Pairs a controller with a status snapshot so both reach a background task as a single argument.
 */
public final class ArchiveDownloadArgs {
    public final UpdateController controller;
    public final StatusSnapshot payload;

    public ArchiveDownloadArgs(UpdateController controller, StatusSnapshot payload) {
        this.controller = controller;
        this.payload = payload;
    }
}
