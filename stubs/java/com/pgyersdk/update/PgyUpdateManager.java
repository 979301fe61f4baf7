// Stand-in for the Pgyer SDK (not served by any repository here): the in-app update check. The
// stand-in has no update server to ask, so every check finds no update and shows nothing.
package com.pgyersdk.update;

public class PgyUpdateManager {

    private static String lastCheckResult;

    /** Result of the last update check ("no update"), null before any check. */
    public static synchronized String getLastCheckResult() {
        return lastCheckResult;
    }

    private static synchronized void check(Builder builder) {
        // No server address is configured in the stand-in: nothing can offer a newer version.
        lastCheckResult = "no update";
    }

    public static class Builder {

        private boolean forced;
        private boolean deleteHistroyApk;
        private boolean userCanRetry;

        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            this.deleteHistroyApk = deleteHistroyApk;
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        /** Checks for an update. */
        public void register() {
            check(this);
        }
    }
}
