/*
 * Shows a photo from a file path full screen in a zoomable view. The bitmap is turned upright from
 * its EXIF orientation tag, and a button turns the view itself by quarter turns. The path comes
 * from the fragment's arguments under "bams.path_image". Utils.decodeFile loads it, and
 * rotateImage builds the turned copy.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_visit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.controller.ZoomableImageView;

public class ImageFullFragment extends Fragment {
    /**
     * Degrees of extra rotation applied to the view by the button. It is kept on the fragment so
     * each tap adds to the last one.
     */
    int angle = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_full, container, false);
        ZoomableImageView touch = rootView.findViewById(R.id.IMAGEID);
        String path = getArguments().getString("bams.path_image");
        Bitmap bitmap = Utils.decodeFile(path);
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // A missing tag reads as ORIENTATION_UNDEFINED. That case, like the mirrored
            // orientations, takes the default branch and shows the bitmap as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    touch.setImageBitmap(rotateImage(bitmap, 90));
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    touch.setImageBitmap(rotateImage(bitmap, 180));
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    touch.setImageBitmap(rotateImage(bitmap, 270));
                    break;
                default:
                    touch.setImageBitmap(bitmap);
            }

        } catch (IOException e) {
            e.printStackTrace();
            touch.setImageBitmap(bitmap);
        }
        Button buttonRotation = rootView.findViewById(R.id.buttonRotation);

        buttonRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The angle goes 0, 90, 180, 270, then back to 0.
                angle += 90;
                if (angle >= 360)
                    angle = 0;

                // Rotates the View, not the bitmap, so the EXIF correction stays in place and this
                // turn is added on top of it.
                touch.setRotation(angle);

            }
        });
        return rootView;
    }

    /**
     * Returns a new bitmap turned by angle degrees. createBitmap sizes the result to fit the
     * turned image, so 90 degrees on a 400x300 image gives 300x400. The true flag turns on
     * filtering, which smooths the resampled pixels.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
}
