/*
 * Stand-in for the APK expansion zip library, which no package registry serves: only the members
 * the app calls, written from its callers.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

    /**
     * Opens the app's main and patch expansion files of the given versions from its OBB folder as
     * one archive, the patch file's entries winning. Returns null when neither file is there, or
     * when shared storage, which holds the OBB folder, is not available.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        ZipResourceFile zipFile = null;
        File obbDir = ctx.getObbDir();
        if (obbDir == null) {
            return null;
        }
        File[] files = {
                new File(obbDir, Helpers.getExpansionAPKFileName(ctx, true, mainVersion)),
                new File(obbDir, Helpers.getExpansionAPKFileName(ctx, false, patchVersion))};
        for (File file : files) {
            if (file.isFile()) {
                if (zipFile == null) {
                    zipFile = new ZipResourceFile(file.getPath());
                } else {
                    zipFile.addPatchFile(file.getPath());
                }
            }
        }
        return zipFile;
    }
}
