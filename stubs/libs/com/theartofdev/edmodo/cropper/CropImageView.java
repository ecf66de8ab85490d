// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper, not
// served by any registry). Only its Guidelines option, which CropImage.ActivityBuilder takes; the crop
// screen of this stand-in (CropImageActivity) crops without a crop view.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}
