// Small replacement for net.nightwhistler.htmlspanner.HtmlSpanner, which no registry serves: it
// reads the HTML and hands it on to android.text.Html.
package net.nightwhistler.htmlspanner;

import android.text.Html;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HtmlSpanner {

    public Spanned fromHtml(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return Html.fromHtml(out.toString("UTF-8"), Html.FROM_HTML_MODE_LEGACY);
    }
}
