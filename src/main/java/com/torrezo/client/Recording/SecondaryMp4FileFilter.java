/*
 * Accepts only files whose absolute path ends in ".mp4", exactly as Mp4FileFilter does.
 */
package com.torrezo.client.Recording;

import java.io.File;
import java.io.FileFilter;

public final class SecondaryMp4FileFilter implements FileFilter {
    @Override
    public final boolean accept(File pathname) {
        return pathname.getAbsolutePath().endsWith(".mp4");
    }
}
