/*
 * Stand-in for the face liveness engine's native interface, which is not available here. Like the
 * real engine without a valid licence, it refuses to start, so no other call does any work.
 */
package kernal.face.android;

import android.content.Context;

import java.util.Map;

public class LiveDetectAPI {
    /**
     * The licence error code that every init answers with.
     */
    public static final int LICENCE_REFUSED = -10601;

    public int LiveFaceInit(Context context, String mode, String modelPath) {
        return LICENCE_REFUSED;
    }

    public Map det(byte[] imageData, int width, int height, int[] rects, int rotate) {
        return null;
    }

    public void Rotation(int rotation) {
    }

    public boolean Release() {
        return false;
    }

    public String FaceGetVersion() {
        return null;
    }
}
