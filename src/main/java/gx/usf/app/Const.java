/*
 * Holds the app's URL constants, starting with the backend base URL.
 */
package gx.usf.app;

public class Const {
    public static final String BASE_URL = "https://backend.example/";
    public static final String HDM_URL = "";
    public static final String HDM_URL_PLAY_STORE = "";
}
