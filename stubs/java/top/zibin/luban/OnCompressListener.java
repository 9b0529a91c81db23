// Stand-in for the Luban image-compression library (top.zibin.luban.OnCompressListener), which no
// registry serves: the callbacks of one Luban compression, all run on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
