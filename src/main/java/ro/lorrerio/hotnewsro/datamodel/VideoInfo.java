/*
 * Holds the video URLs and thumbnail URLs for an article and converts them to and from JSON with a
 * shared Jackson mapper. The two lists are set and read independently, and nothing ties their
 * lengths together.
 */
package ro.lorrerio.hotnewsro.datamodel;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo {
    private static final ObjectMapper mapper = new ObjectMapper();
    private ArrayList<String> videoUrls;
    private ArrayList<String> thumbUrls;

    public VideoInfo(){
        videoUrls = new ArrayList<String>();
        thumbUrls = new ArrayList<String>();
    }

    public ArrayList<String> getVideoUrls() {
        return videoUrls;
    }

    public ArrayList<String> getThumbUrls() {
        return thumbUrls;
    }

    public void setVideoUrls(ArrayList<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setThumbUrls(ArrayList<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }

    public boolean isValid(){
        // Checks only that videoUrls is not null. A new instance has an empty list and is valid,
        // so this turns false only after setVideoUrls(null), for example when the JSON holds a
        // null videoUrls value.
        if (videoUrls != null){
            return true;
        }else{
            return false;
        }
    }

    public String toString() {
        try {
            // The output includes a valid property taken from isValid, which fromString skips
            // because unknown properties are ignored.
            return mapper.writeValueAsString(this);
        } catch (IOException e) {
            Log.w("VideoInfo.serialize", Log.getStackTraceString(e));
            return null;
        }
    }



    public static VideoInfo fromString(String jsonString) throws IOException, ClassNotFoundException {
        VideoInfo result = null;
        try {
            // Malformed JSON is logged and yields null.
            result = mapper.readValue(jsonString, VideoInfo.class);
        } catch (IOException e) {
            Log.w("VideoInfo.deserialize", Log.getStackTraceString(e));
        }
        return result;
    }
}
