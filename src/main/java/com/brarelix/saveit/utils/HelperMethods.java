package com.brarelix.saveit.utils;

import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Helpers shared by the screens: a message dialog and the copy of a status into StorySaver.
 */
public class HelperMethods {

    /**
     * Shows the message in a dialog that its Okay button closes.
     */
    public static void Dialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Okay", null)
                .create().show();
    }

    /**
     * Creates missing parent folders, then copies the whole source from position 0 for
     * source.size() bytes. FileOutputStream truncates an existing destination first. Both channels
     * are closed in finally, whether or not the copy succeeds.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if ((!destFile.getParentFile().exists())) {
            destFile.getParentFile().mkdirs();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Copies the file into StorySaver under its own name and tells whether it worked. A failed
     * copy throws nothing, so the other files of a multi-selection are still copied.
     */
    public static boolean transfer(File file) {
        String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StorySaver/";
        try {
            copyFile(file, new File(target + file.getName()));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("HelperMethods", "transfer: Error: " + e.getMessage());
            return false;
        }
    }
}
