/*
 * Stand-in for Luban's OnCompressListener (top.zibin.luban): what a compression reports to,
 * on the main thread: onStart, then onSuccess(the compressed file) or onError.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
