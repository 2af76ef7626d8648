package gx.usf.detail;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PmProbeTest {
  @Test public void probe() throws Exception {
    Context c = RuntimeEnvironment.getApplication();
    PackageManager pm = c.getPackageManager();
    ComponentName cn = new ComponentName("gsant.herodm", "gsant.herodm.ui.adddownload.SelectActionActivity");
    Intent i = new Intent(); i.setClassName("gsant.herodm", "gsant.herodm.ui.adddownload.SelectActionActivity"); i.setData(Uri.parse("http://x/y.mp4"));
    shadowOf(pm).addActivityIfNotPresent(cn);
    System.out.println("A " + pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() + " " + pm.queryIntentActivities(i, 0).size());
    IntentFilter f = new IntentFilter(); f.addDataScheme("http"); f.addDataScheme("https");
    shadowOf(pm).addIntentFilterForActivity(cn, f);
    IntentFilter g = new IntentFilter(); g.addDataScheme("http"); g.addCategory(Intent.CATEGORY_DEFAULT); ComponentName cn2=new ComponentName("gsant.herodm","X"); shadowOf(pm).addActivityIfNotPresent(cn2); shadowOf(pm).addIntentFilterForActivity(cn2, g); Intent j=new Intent(i); j.setClassName("gsant.herodm","X");
 System.out.println("C " + pm.queryIntentActivities(j, PackageManager.MATCH_DEFAULT_ONLY).size());
 System.out.println("B " + pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size());
  }
}
