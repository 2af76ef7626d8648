/*
 * Plain holder of a version code, a version name and a url in public fields, without the inherited
 * error field.
 */
package gx.usf.network.model;

public class Update {

    public int versionCode;
    public String versionName;
    public String url;

    public Update(int versionCode, String versionName, String url) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
    }

}
