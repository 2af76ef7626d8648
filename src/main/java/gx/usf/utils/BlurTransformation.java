/*
 * Blurs a bitmap for Glide with a separable box blur. transform copies the pixels into an int
 * array, runs blur once along rows into a second array, then once along columns back into the
 * first, and writes the result into a bitmap taken from Glide's pool. equals, hashCode and the
 * disk cache key all depend on the radius, so blurs with different radii are cached apart.
 */
package gx.usf.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs the picture with a box blur of the given radius (horizontal then
 * vertical pass), used for the detail cover.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "gx.usf.utils.BlurTransformation.";

    /**
     * Half-width of the averaging window: each output pixel averages up to 2 * radius + 1 pixels
     * along one direction.
     */
    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        blur(pixels, temp, width, height, 1, width);
        blur(temp, pixels, height, width, width, 1);

        // The pooled bitmap may hold old content, but setPixels overwrites every pixel, so none of
        // it shows through.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines are
     * lineStride apart, pixels of a line step apart.
     */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStride) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so count shrinks there: with radius 2, i = 0
                // averages indices 0 to 2 (three pixels), while an inner pixel averages five.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 despite the sign bit. Each channel
                    // is summed separately, and integer division truncates the average.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the key, as in equals, so a cached blur of one radius is not
        // served for another.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
