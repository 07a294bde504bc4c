// Stand-in (test code) for the WebView's script engine under Robolectric, whose WebView runs no
// JavaScript: runs the scripts of a page loaded from the app's assets in GraalJS and answers
// evaluateJavascript through its callback, as a browser does. Registered in robolectric.properties.
package cn.cyroto.bladepoint.shadows;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.Value;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowScriptingWebView extends ShadowWebView {
    private static final String ASSETS = "file:///android_asset/";
    private static final Pattern SCRIPT = Pattern.compile("<script([^>]*)>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']");
    /**
     * Each page's engine, started once per test run: its libraries only define functions, and
     * relationship.js takes about 20 s to start in an interpreter.
     */
    private static final Map<String, Context> PAGES = new HashMap<>();

    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        pageUrl = url;
    }

    /** Runs the script on the loaded page and hands the JSON-encoded result to the callback on the main looper. */
    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String result = "null";
        // Only pages under the app's assets run script here; any other page answers "null", which
        // a real WebView would not.
        if (pageUrl != null && pageUrl.startsWith(ASSETS)) {
            // One engine per URL is shared by all WebViews and kept across loads, so globals
            // persist, unlike a real WebView, which starts each load afresh.
            Context page = PAGES.computeIfAbsent(pageUrl, ShadowScriptingWebView::open);
            try {
                Value value = page.eval("js", script);
                Value json = page.getBindings("js").getMember("JSON").invokeMember("stringify", value);
                if (json.isString()) result = json.asString();
            } catch (PolyglotException e) {
                result = "null";
            }
        }
        if (callback != null) {
            String answer = result;
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(answer));
        }
    }

    /** Starts an engine and runs the page's scripts, inline and from src, in order. */
    private static Context open(String url) {
        Context page = Context.newBuilder("js").option("engine.WarnInterpreterOnly", "false").build();
        // Only window and self are defined; there is no document or other DOM, unlike a real
        // WebView.
        page.eval("js", "var window = this, self = this;");
        URI path = URI.create(url.substring(ASSETS.length()));
        Matcher script = SCRIPT.matcher(asset(path.toString()));
        while (script.find()) {
            Matcher src = SRC.matcher(script.group(1));
            String name = src.find() ? path.resolve(src.group(1)).toString() : path.toString();
            String code = src.find(0) ? asset(name) : script.group(2);
            page.eval(Source.newBuilder("js", code, name).buildLiteral());
        }
        return page;
    }

    private static String asset(String path) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("no asset " + path, e);
        }
    }
}
