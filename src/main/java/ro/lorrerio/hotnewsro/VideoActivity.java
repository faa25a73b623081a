/*
 * Plays the video whose URL comes in the videoUrl intent extra, with media controls and an up
 * button in the action bar. The static fields outlive each instance: onPause saves the position
 * and whether the video was playing, and the next onCreate for the same URL resumes there, paused
 * if it had been paused. onCreate then resets the saved state, so a later instance without a fresh
 * onPause starts at 0 and plays.
 */
package ro.lorrerio.hotnewsro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {

	/**
	 * Static, so shared by every instance; these are written by onPause and read once by onCreate.
	 */
	private static int cVideoPosition = 0;
	private static String cVideoPath = "-";
	private static boolean cVideoPlays = true;
	
	public static final String VIDEO_URL_KEY = "videoUrl";
	
	@Override
	public void onCreate(Bundle savedInstance) {
		// Passing null instead of savedInstance drops the framework's saved view state, so
		// playback is restored only from the static fields.
		super.onCreate(null);
		setContentView(R.layout.fragment_videoview);
		
        final ActionBar ABar = getActionBar();
        
        ABar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ABar.setDisplayShowTitleEnabled(true);
		ABar.setDisplayHomeAsUpEnabled(true);
        ABar.setDisplayUseLogoEnabled(true); 
		
        Intent i=getIntent();
        
        final String videoPath = i.getStringExtra(VIDEO_URL_KEY);
        VideoView videoView = (VideoView) findViewById(R.id.VideoView);
        if (videoView!=null) {
        	videoView.setVideoPath(videoPath);
        	videoView.setMediaController(new MediaController(this));
        	videoView.requestFocus();
        	if (cVideoPath.equals(videoPath))
             	videoView.seekTo(cVideoPosition);
        	else
        		videoView.seekTo(0);
        	videoView.start();
        	// Starting and then pausing leaves the player at the sought position with playback
        	// stopped, as it was when the activity was left.
        	if (!cVideoPlays) {
        		videoView.pause();
        	}      	
        	
        	// Reset after use, so unless onPause saves new values, the next creation starts from 0
        	// and plays.
        	cVideoPosition = 0;
        	cVideoPath = videoPath;
        	cVideoPlays=true;
        }
	}
	
	@Override
    protected void onPause() {
        super.onPause();	        
        VideoView videoView = (VideoView) findViewById(R.id.VideoView);
        if (videoView!=null) {
	        cVideoPosition = videoView.getCurrentPosition();
	        cVideoPlays = videoView.isPlaying();
        }
	}   
    
}
