/*
 * Carries a SettingsFragment and a path string together into the fragment's onArchivePath.
 */
package app.settings;

public final class PathHolder {
        public final SettingsFragment owner;
        public final String path;

        public PathHolder(SettingsFragment owner, String path) {
            this.owner = owner;
            this.path = path;
        }
    }
