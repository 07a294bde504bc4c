// Stand-in for jackmego.com.jieba_android's RequestCallback (the Android jieba wrapper), written from its callers.
package jackmego.com.jieba_android;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onError(String errorMsg);
}
