// Stand-in for AndFix's PatchManager (com.alipay.euler.andfix, served by no registry). Applying a patch
// needs AndFix's native library, which is absent: patches are only kept in the app's patch folder,
// never loaded.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {
    private final File patchDir;

    public PatchManager(Context context) {
        patchDir = new File(context.getFilesDir(), "apatch");
    }

    /**
     * Copies the patch file into the patch folder.
     */
    public void addPatch(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no patch file at " + path);
        }
        if (!patchDir.isDirectory() && !patchDir.mkdirs()) {
            throw new IOException("cannot create " + patchDir);
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(new File(patchDir, source.getName()));
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Deletes every kept patch.
     */
    public void removeAllPatch() {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
