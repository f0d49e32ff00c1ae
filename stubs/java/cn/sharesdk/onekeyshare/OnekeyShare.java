/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): a share sheet. Here show()
 * opens the system share chooser (Intent.ACTION_SEND, text/plain) with the title as subject and
 * the text followed by the url as the shared text. The title link, site, site url and image are
 * accepted and not sent (a plain text share carries no image without a file provider).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    /** No sign-in happens in the system share sheet, so there is nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        String body = text == null ? "" : text;
        if (!TextUtils.isEmpty(url)) body = body.isEmpty() ? url : body + "\n" + url;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(send, title));
    }
}
