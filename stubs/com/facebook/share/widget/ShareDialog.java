// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (the SDK's dependencies
// are not served here): a link share opens Facebook's web share page for the link in whatever
// app views it (usually the browser), and the registered callback hears the outcome.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ShareDialog {

    private static final String SHARER_URL = "https://www.facebook.com/sharer/sharer.php?u=";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The web share page takes any link, so every content type can be shown.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        Uri link = content.getContentUrl();
        String shareUrl = SHARER_URL + URLEncoder.encode(link == null ? "" : link.toString(), StandardCharsets.UTF_8);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("No application can open " + shareUrl, e));
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
