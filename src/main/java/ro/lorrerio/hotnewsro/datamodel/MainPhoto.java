/*
 * Holds one article's main photo URL and an insertable flag, cleans the URL as it is set, and
 * converts the object to and from JSON through a shared Jackson mapper. fromString passes parsed
 * values back through setMainPhotoUrl, so the same cleanup applies to stored JSON.
 */
package ro.lorrerio.hotnewsro.datamodel;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MainPhoto {
    private static final ObjectMapper mapper = new ObjectMapper();
    private String mainPhotoUrl;
    private boolean insertable  = false;

    public boolean isInsertable() {
        return insertable;
    }

    public void setInsertable(boolean insertable) {
        this.insertable = insertable;
    }

    public boolean isValid(){
        return (mainPhotoUrl != null && mainPhotoUrl.length() > 0);
    }

    public boolean hasPhoto(){
        // Stricter than isValid: "none" in any case, or a string of up to three characters, is
        // valid but counts as no photo.
        return (mainPhotoUrl != null && mainPhotoUrl.length() > 3 && !mainPhotoUrl.equalsIgnoreCase("none"));
    }

    public void setMainPhotoUrl(String mainPhotoUrl) {
        // "/mf.gif" images are treated as having no photo
        if (mainPhotoUrl == null || mainPhotoUrl.indexOf("/mf.gif") > 0){
            this.mainPhotoUrl = null;
            return;
        }
        // keep only the last embedded absolute URL, if one follows a prefix
        int index = mainPhotoUrl.lastIndexOf("http://");
        if (index >= 1){
            this.mainPhotoUrl = mainPhotoUrl.substring(index);
        }else{
            this.mainPhotoUrl = mainPhotoUrl;
        }
    }

    public String getMainPhotoUrl() {
        return mainPhotoUrl;
    }

    public String toString() {
        try {
            // Jackson also treats isValid as a getter, so the output carries a valid property,
            // which fromString skips as unknown.
            return mapper.writeValueAsString(this);
        } catch (IOException e) {
            Log.w("MainPhoto.serialize", Log.getStackTraceString(e));
            return null;
        }
    }



    public static MainPhoto fromString(String jsonString) throws IOException, ClassNotFoundException {
        MainPhoto result = null;
        try {
            // Malformed JSON is logged and yields null instead of an exception.
            result = mapper.readValue(jsonString, MainPhoto.class);
        } catch (IOException e) {
            Log.w("MainPhoto.deserialize", Log.getStackTraceString(e));
        }
        return result;
    }
}
