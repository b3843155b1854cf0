// Stands in for the ad service's record of offer states (started 3, completed 13); keeps nothing.
package com.calvovex.secondarynum.activity.ym.d.task;

class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Ignores every argument and keeps no state.
     */
    void updateState(String packageName, int state, int value) {
    }
}
