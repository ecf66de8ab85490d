// Stand-in for Android Image Cropper's CropImage (com.theartofdev.edmodo:android-image-cropper, not served
// by any registry). activity(uri)...start(activity) opens CropImageActivity, which crops the image to the
// requested aspect ratio and answers request CROP_IMAGE_ACTIVITY_REQUEST_CODE with RESULT_OK and the
// cropped image's Uri, or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The Uri of the image picked in the gallery, from the picker's result. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data.getData();
    }

    /** The crop screen's result, from the Intent it returned; null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private int aspectX;
        private int aspectY;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Guidelines are drawn over an interactive crop window, which this crop screen does not show. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            aspectX = aspectRatioX;
            aspectY = aspectRatioY;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_ASPECT_X, aspectX)
                    .putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
