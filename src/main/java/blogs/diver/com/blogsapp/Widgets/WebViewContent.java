/*
 * A WebView that shows HTML fragments inside a page styled from static settings shared by all
 * instances. The settings are a background colour, a text colour, a font name and a font
 * stylesheet link. The first instance constructed fills these from resources, which overwrites any
 * values set before it. Each instance stays invisible until its first page finishes loading.
 */
package blogs.diver.com.blogsapp.Widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import blogs.diver.com.blogsapp.R;

public class WebViewContent extends WebView {

    /**
     * These are static, so every instance uses the same style. They are empty until set.
     */
    private static String bgColor = "";
    private static String textColor = "";
    private static String fontName = "";
    private static String fontLink = "";

    private static boolean initializedStyle = false;

    public static void setBgColor(Context c, int resourceColor) {
        // The mask drops the alpha byte; for example, 0x80123456 becomes "#123456".
        bgColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(c, resourceColor)));
    }

    public static void setTextColor(Context c, int resourceColor) {
        textColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(c, resourceColor)));
    }

    public static void setFont(String name, String link) {
        fontName = name;
        fontLink = link;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is shown by onPageFinished. Later loads do not hide it again.
        this.setVisibility(View.INVISIBLE);

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setVisibility(View.VISIBLE);
            }
        });
        this.setWebChromeClient(new WebChromeClient());

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Defaults are applied only once per process, by whichever instance is created first.
        if(!initializedStyle) {
            setBgColor(context, R.color.colorPrimary);
            setTextColor(context, R.color.text);
            setFont(getContext().getString(R.string.web_font_name), getContext().getString(R.string.web_font_url));
            initializedStyle = true;
        }

        // Loads an empty body so the styled background is shown right away.
        setContent("");
    }

    /**
     * content is inserted unescaped as the body HTML. The style is rebuilt from the current static
     * values on every call.
     */
    public void setContent(String content) {
        String style = "";
        // The * selector with !important forces the font, colours and justification on every
        // element.
        style += "font-family: '" + fontName + "', sans-serif !important;";
        style += "background:" + bgColor + " !important;";
        style += "color:" + textColor + " !important;";
        style += "text-align: justify !important;";
        style += "font-size: 40px;";
        // Loaded with a base URL, not as a data URL, so the '#' of the colours does not end the page.
        this.loadDataWithBaseURL(null, "<html><head><meta charset=\"UTF-8\"><link href='" + fontLink + "' rel=\"stylesheet\"><style>*{" + style + "} p{font-size:40px !important;} h1{font-size:60px !important;} h1,h2,h3,h4,h5{margin-bottom: 10px;} img{width:100%;height:auto;} body{padding:25px 40px;}</style></head><body>" + content + "</body></html>", "text/html", "UTF-8", null);
    }
}
