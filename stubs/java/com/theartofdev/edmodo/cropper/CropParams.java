// Stand-in for the image cropper's parameters: the file that a camera shot is written to.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class CropParams {
    public Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));
}
