/*
 * Builds NewsActivity online and asks it to play a video address. It then builds VideoActivity
 * from the intent NewsActivity started and checks that the VideoView received the same path.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The video of an article, handed from NewsActivity to VideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheVideoNewsActivityHandsOver() {
        // Every AsyncTask queues on a paused executor that this test never runs.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // no feed is loaded
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("conn_mode", true);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, start).setup().get();
        String video = "http://127.0.0.1/protv/clip.mp4";
        news.onVideoSelected(video);
        // getNextStartedActivity returns the intent that NewsActivity passed to startActivity, or
        // null when onVideoSelected started nothing.
        Intent play = shadowOf(news).getNextStartedActivity();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoPath());
    }
}
