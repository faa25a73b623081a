package ro.lorrerio.hotnewsro.hygiene;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed settings.
 */
public interface IPreferences {
	/**
	 * Image file endings (without the dot) accepted for photos; Article.hasAllowedPostfix looks
	 * up the last 2, 3 and 4 characters of an address.
	 */
	List<String> IMG_ALLOWED_TERMINATIONS = Arrays.asList(
			"jpg", "jpeg", "png", "gif", "webp", "bmp",
			"JPG", "JPEG", "PNG", "GIF", "WEBP", "BMP");
}
