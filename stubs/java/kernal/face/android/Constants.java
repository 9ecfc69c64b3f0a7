/*
 * Stand-in for the face liveness engine's constants: where its model files are kept.
 */
package kernal.face.android;

import com.kernal.common.FaceFiles;

public class Constants {
    public static String getFaceShapeModelPath() {
        return FaceFiles.facePath;
    }
}
