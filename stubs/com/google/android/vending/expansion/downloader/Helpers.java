/*
 * Stand-in for the APK expansion downloader library, which no package registry serves: only the
 * helpers the app calls, written from its callers.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {

    /**
     * The name of an expansion file, for example "main.2.com.misatra.library.obb".
     */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /**
     * True when the expansion file is in the app's OBB folder with exactly the given size. A file
     * of another size is deleted when deleteFileOnMismatch is set. False while shared storage,
     * which holds the OBB folder, is not available.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        if (c.getObbDir() == null) {
            return false;
        }
        File file = new File(c.getObbDir(), fileName);
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }
}
