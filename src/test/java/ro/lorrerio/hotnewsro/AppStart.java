/*
 * Test helpers that start the app under Robolectric and inspect it. launchController reads the
 * providers and the launcher activity from the package manager, so tests follow the manifest
 * instead of naming classes. texts and dropDown walk a view tree. serve answers HTTP from a map of
 * pages, and recordImageRequests captures Picasso's image fetches.
 */
package ro.lorrerio.hotnewsro;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts the app under Robolectric as the framework would: the manifest's providers first, then
 * the launcher activity that the manifest names.
 */
public final class AppStart {

    private AppStart() {
    }

    public static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Each provider is registered under the authority the manifest gives it, so content
        // resolver calls made later in the test reach it.
        for (ProviderInfo info : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
    }

    public static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first match and throws IndexOutOfBoundsException when the manifest declares no
        // launcher activity.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // The explicit class name makes the intent name the same class that buildActivity is
        // given.
        return main.setClassName(app, info.activityInfo.name);
    }

    public static Activity launch() throws Exception {
        return launchController().get();
    }

    /** The launch, with the controller that takes the launcher activity through its lifecycle. */
    public static ActivityController<? extends Activity> launchController() throws Exception {
        // Providers come first, as the framework creates them before any activity that may query
        // them while starting.
        createProviders();
        Intent main = launcherIntent();
        Class<? extends Activity> cls = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible, so the activity returned is
        // fully shown.
        return Robolectric.buildActivity(cls, main).setup();
    }

    /** The texts of the shown views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, because its children are not on screen
        // either.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Buttons and other TextView subclasses are collected as well.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The entries of the action bar's drop-down. */
    public static List<String> dropDown(View view) {
        List<String> out = new ArrayList<>();
        // The search stops at the first Spinner on each branch, and unlike texts it does not check
        // visibility.
        if (view instanceof Spinner) {
            SpinnerAdapter items = ((Spinner) view).getAdapter();
            for (int i = 0; i < items.getCount(); i++) out.add(items.getItem(i).toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(dropDown(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Starts a server on this machine that answers each path with its page, others with 404. */
    public static MockWebServer serve(Map<String, String> pages) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key is the request path including any query string, so "/feed?x=1" matches
                // only an entry with exactly that text.
                String page = pages.get(request.getPath());
                return page == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(page);
            }
        });
        // The server listens on a free local port and is left running for the caller to shut down.
        server.start();
        return server;
    }

    /** Makes Picasso record the address of each image it is asked to fetch, and fetch none. */
    public static List<String> recordImageRequests() {
        List<String> requested = Collections.synchronizedList(new ArrayList<>());
        // Overwrites Picasso's shared instance, so any code that takes it afterwards gets this
        // one.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", new Picasso.Builder(RuntimeEnvironment.getApplication())
                .addRequestHandler(new RequestHandler() {
                    @Override
                    public boolean canHandleRequest(Request data) {
                        // add on a list returns true, so the handler claims every request offered
                        // to it and records its address.
                        return requested.add(data.uri.toString());
                    }

                    @Override
                    public Result load(Request request, int networkPolicy) throws IOException {
                        // Every claimed load fails, so no image is fetched and each request ends
                        // in Picasso's error path.
                        throw new IOException("not served");
                    }
                }).build());
        return requested;
    }
}
