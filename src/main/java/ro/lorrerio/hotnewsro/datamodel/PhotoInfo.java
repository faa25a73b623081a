/*
 * Keeps an article's gallery as two parallel lists, where the URL and title at the same index
 * describe one photo, and converts it to and from JSON with a shared Jackson mapper. addPhoto
 * keeps the lists aligned, but each setter replaces one list on its own, so hasPhotos checks the
 * sizes before a caller pairs entries by index.
 */
package ro.lorrerio.hotnewsro.datamodel;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoInfo {
    private static final ObjectMapper mapper = new ObjectMapper();
    private ArrayList<String> photoUrls;
    private ArrayList<String> photoTitles;

    public PhotoInfo(){
        photoUrls = new ArrayList<String>();
        photoTitles = new ArrayList<String>();
    }

    public void addPhoto(String url, String title){
        photoUrls.add(url);
        photoTitles.add(title);
    }

    public void setPhotoUrls(ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setPhotoTitles(ArrayList<String> photoTitles) {
        this.photoTitles = photoTitles;
    }

    public ArrayList<String> getPhotoTitles() {
        return photoTitles;
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public boolean hasPhotos(){
        // False when empty or when the lengths differ, e.g. three URLs with two titles.
        return (photoTitles.size() > 0 && photoTitles.size() == photoUrls.size());
    }

    @Override
    public String toString() {
        try {
            return mapper.writeValueAsString(this);
        } catch (IOException e) {
            Log.w("PhotoInfo.serialize", Log.getStackTraceString(e));
            return null;
        }
    }



    public static PhotoInfo fromString(String jsonString) throws IOException, ClassNotFoundException {
        PhotoInfo result = null;
        try {
            // Malformed JSON is logged and yields null.
            result = mapper.readValue(jsonString, PhotoInfo.class);
        } catch (IOException e) {
            Log.w("PhotoInfo.deserialize", Log.getStackTraceString(e));
        }
        return result;
    }
}
