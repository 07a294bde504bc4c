// Stand-in for jackmego.com.jieba_android's JiebaSegmenter (the Android jieba wrapper), written from its
// callers: the segmenting is done by the served com.huaban:jieba-analysis, on a worker thread.
package jackmego.com.jieba_android;

import android.content.Context;

import java.util.ArrayList;

public class JiebaSegmenter {
    private static JiebaSegmenter singleton;
    private com.huaban.analysis.jieba.JiebaSegmenter segmenter;

    /** Makes the singleton; the dictionary is loaded on the first segmenting, off the caller's thread. */
    public static synchronized void init(Context context) {
        if (singleton == null) singleton = new JiebaSegmenter();
    }

    public static JiebaSegmenter getJiebaSegmenterSingleton() {
        return singleton;
    }

    private synchronized com.huaban.analysis.jieba.JiebaSegmenter segmenter() {
        if (segmenter == null) segmenter = new com.huaban.analysis.jieba.JiebaSegmenter();
        return segmenter;
    }

    /** Splits text into words on a worker thread and answers on that thread. */
    public void getDividedStringAsync(final String text, final RequestCallback<ArrayList<String>> callback) {
        new Thread(() -> {
            try {
                callback.onSuccess(new ArrayList<>(segmenter().sentenceProcess(text)));
            } catch (RuntimeException e) {
                callback.onError(e.toString());
            }
        }).start();
    }
}
