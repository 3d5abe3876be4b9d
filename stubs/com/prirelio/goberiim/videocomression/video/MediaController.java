// Stand-in for the video compressor (videocomression.video.MediaController). Real transcoding
// (MediaCodec decode, scale, re-encode) outgrows what its only caller, VideoViewActivity, needs:
// this one writes the output file as a plain copy of the input.
package com.prirelio.goberiim.videocomression.video;

import com.prirelio.goberiim._property.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaController {
    private static volatile MediaController sInstance;

    public static MediaController getInstance() {
        if (sInstance == null) {
            synchronized (MediaController.class) {
                if (sInstance == null) {
                    sInstance = new MediaController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Writes dst from the video at srcPath (creating dst's folder); false when that fails.
     */
    public boolean convertVideo(String srcPath, File dst) {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(srcPath);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    AppUtils.copyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            dst.delete();
            return false;
        }
    }
}
