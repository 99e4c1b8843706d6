// Stand-in for mutiphotochoser's ImageChooser: picks pictures through the system's picker (several where it allows)
// and hands back their file paths; pictures that are no plain files are copied into a folder first.
package com.ns.mutiphotochoser.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageChooser {
    private static final int REQUEST_PICK = 0x1c0e;

    private Context context;
    private int max;

    /** The two numbers set the library's own picker grid, which the system's picker has no use for. */
    public ImageChooser(int columns, int spacing) {
    }

    /** Opens the picker for at most {@code number} pictures. */
    public void choosePictureToNumber(Activity activity, int number) {
        if (number <= 0) {
            return;
        }
        context = activity.getApplicationContext();
        max = number;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, number > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * The paths of the pictures picked, at most the number asked for; null for another request, a cancelled pick or
     * nothing picked. Copies go into {@code folder}, or the app's cache when it is blank.
     */
    public ArrayList<String> onActivityResult(int requestCode, int resultCode, Intent data, String folder) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || context == null) {
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = TextUtils.isEmpty(folder) ? context.getCacheDir() : new File(folder);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() == max) {
                break;
            }
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri, dir, paths.size());
            if (path != null) {
                paths.add(path);
            }
        }
        return paths.isEmpty() ? null : paths;
    }

    private String copy(Uri uri, File dir, int n) {
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "_" + n + ".jpg");
        dir.mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) {
                out.write(buf, 0, r);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
