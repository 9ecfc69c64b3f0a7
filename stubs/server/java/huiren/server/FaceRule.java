/*
 * Stand-in for the server's face matching, which no served package does: a plain rule, not a face
 * comparison. Two photos "match" when their mean grey levels (0..255) differ by at most 32.
 */
package huiren.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class FaceRule {
    static final int TOLERANCE = 32;

    /**
     * The mean grey level of an encoded image, or -1 when it does not decode.
     */
    static int meanGrey(byte[] encoded) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(encoded));
        } catch (IOException e) {
            return -1;
        }
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
            return -1;
        }
        // a grey JPEG's samples are its grey levels already (getRGB would convert them)
        boolean grey = image.getRaster().getNumBands() < 3;
        long sum = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (grey) {
                    sum += image.getRaster().getSample(x, y, 0);
                } else {
                    int rgb = image.getRGB(x, y);
                    sum += (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                }
            }
        }
        return (int) (sum / ((long) image.getWidth() * image.getHeight()));
    }

    static boolean matches(int grey, int referenceGrey) {
        return Math.abs(grey - referenceGrey) <= TOLERANCE;
    }
}
