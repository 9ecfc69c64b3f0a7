/*
 * Manages the face detection model files on device storage. facePath is fixed at class load from
 * getStorageRoot. updateModels compares the version text bundled in the assets with the copy under
 * facePath and, when they differ or no copy exists, deletes that directory and rebuilds it with
 * copyModelFiles, which writes the five model files from the assets. readAsset, deleteRecursive,
 * deleteFile and shuffle are standalone helpers.
 */
package com.kernal.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * FaceFiles class
 */
public class FaceFiles {

    /**
     * Evaluated once when the class loads; later changes in storage state do not move it.
     */
    public static String facePath = getStorageRoot()
            + "/AndroidWT/FaceDetection/";


    public static String getStorageRoot() {
        // Falls back to the system root directory when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            return Environment.getExternalStorageDirectory().toString();
        else
            return Environment.getRootDirectory().toString();
    }

    /**
     * read Asset
     * @param asset
     * @param path
     * @return the asset's content, or null if it cannot be read
     */
    public static String readAsset(AssetManager asset, String path) {
        String result = null;
        try {
            InputStream in = asset.open(path);
            // The buffer is sized from available(), and the bytes are decoded with the platform
            // default charset.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            result = new String(buffer);
        } catch (IOException ex) {

        } catch (Exception e) {

        }

        return result;
    }

    /**
     *  update Models
     * @param context
     */
    public static void updateModels(Context context) {
        try {
            InputStream in = context.getAssets().open(
                    "faceDetection/FaceVersion.txt");
            // If the bundled version asset cannot be opened, the IOException skips the whole
            // update and is only printed.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            String bundledVersion = new String(buffer);

            String storedVersion = "";
            String storageRoot = getStorageRoot();
            if (storageRoot != null && !storageRoot.equals("")) {
                String storedPath = facePath + "FaceVersion.txt";
                File storedFile = new File(storedPath);
                if (storedFile.exists()) {
                    FileReader fr = new FileReader(storedPath);
                    BufferedReader br = new BufferedReader(fr);
                    // readLine drops line breaks, so the stored version is the file's lines joined
                    // without separators before the comparison below.
                    for (String line = br.readLine(); line != null; line = br
                            .readLine()) {
                        storedVersion += line;
                    }
                    br.close();
                    fr.close();
                }

                // A missing stored file leaves storedVersion empty, so any non-empty bundled
                // version triggers a full refresh: the face directory is removed and recreated
                // before copying.
                if (!bundledVersion.equals(storedVersion)) {
                    File path = new File(getStorageRoot() + "/AndroidWT/");
                    if (!path.exists()) {
                        // 创建目录
                        path.mkdirs();
                    }
                    File faceDir = new File(facePath);

                    FaceFiles.deleteRecursive(facePath);

                    faceDir.mkdirs();

                    FaceFiles.copyModelFiles(context);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * deleteRecursive
     * @param sPath
     * @return
     */
    public static boolean deleteRecursive(String sPath) {
        boolean flag = false;
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // Returns false for a missing path or a plain file, so single files go through deleteFile
        // instead.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return flag;
        }
        boolean success = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                success = deleteFile(files[i].getAbsolutePath());
                // Stops at the first failed deletion and returns false, leaving the remaining
                // entries and the directory in place.
                if (!success) {
                    break;
                }
            } //Delete subdirectories
            else {
                success = deleteRecursive(files[i].getAbsolutePath());
                if (!success) {
                    break;
                }
            }
        }
        if (!success) {
            return flag;
        }
        //delete the current directory
        if (dirFile.delete()) {
            flag = true;
        }
        return flag;
    }


    /**
     * shuffle
     * @param input
     * @return
     */
    public static int[] shuffle(int[] input) {
        // Draws without replacement: each pick takes a random index from the still-unused front of
        // input, then moves the last unused element into that slot. Example with {1,2,3}: rNum 0
        // outputs 1 and input becomes {3,2,3}, so the next pick is from {3,2}. The input array is
        // modified, and it must be non-empty because nextInt(0) throws.
        int[] output = new int[input.length];
        int length = input.length;
        int nextOutPutPos = 0;
        int rNum = 0;
        do {
            Random random = new Random();
            rNum = random.nextInt(length - nextOutPutPos);
            //Place the data at rnum to the output array
            output[nextOutPutPos] = input[rNum];
            nextOutPutPos++;//The output array moves back one bit each time

            //Place the last valid position of the input array to the yes filled at rnum,
            // the last place will be covered next time, and one less valid place will be valid
            input[rNum] = input[length - nextOutPutPos];
        } while (nextOutPutPos < length);
        return output;
    }

    /**
     * Copies the face model files from the assets to facePath
     * @param context
     */
    public static void copyModelFiles(Context context) {
        // The asset folder and file list are fixed; FaceVersion.txt is copied along with the
        // models so updateModels finds a matching version next time.
        String[] faceModels = {"FaceVersion.txt", "livedet1.bin",
                "livedet1.param", "livedet2.bin", "livedet2.param"};

        for (int i = 0; i < faceModels.length; i++) {
            int byteread = 0;
            String path = facePath + faceModels[i];
            File dir = new File(facePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path);
            // An existing file is deleted first, and a missing asset only prints a message so the
            // loop goes on with the next file.
            if (file.exists()) {
                file.delete();
            }
            try {
                InputStream in = context.getAssets().open(
                        "faceDetection/" + faceModels[i]);
                FileOutputStream fs = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                while ((byteread = in.read(buffer)) > 0) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                fs.close();
                in.close();
            } catch (Exception e) {
                System.out.println(faceModels[i] + "is not found");
            }
        }
    }

    /**
     * Delete a single file
     * @param sPath
     * @return
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // Returns false for directories and missing paths; only an existing plain file is deleted.
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }
}
