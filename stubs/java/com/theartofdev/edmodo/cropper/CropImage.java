// Stand-in for the image cropper's entry points as the app calls them: the intents that take a picture with the
// camera or pick one from the gallery, and the reading of a crop screen's result (the cropped file's Uri as the
// result's data). The crop itself is done by the app's own crop screen.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public final class CropImage {

    private CropImage() {
    }

    /** A camera shot written to the given file. */
    public static Intent buildCaptureIntent(Uri output) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    /** A picture picked from the gallery; the result's data is its Uri. */
    public static Intent buildCropFromGalleryIntent(CropParams params) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
