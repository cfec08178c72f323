/*
 * Holds no state or behaviour beyond an empty constructor.
 */
package com.valvalix.manager;

public class DownloadManager {

    public DownloadManager() {
    }
}
