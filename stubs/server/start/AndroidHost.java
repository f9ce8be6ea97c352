// The host's part of binding services under Robolectric, shared by the start command and the tests that launch the app.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Robolectric hands no binder to bindService by itself: this creates each service of the manifest and hands on its
 * binder. Robolectric's main-looper clock stands still unless the host moves it: {@link #run(long)} lets it follow
 * real time, so delayed posts fire as on a device.
 */
public class AndroidHost {

    /** Runs the main looper for about the given real time, its clock moving with it. */
    public static void run(long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        do {
            long before = System.currentTimeMillis();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - before));
        } while (System.currentTimeMillis() - start < millis);
    }

    /** What Android does for an app before its first activity: the temp directory is the app's cache, the services bind. */
    public static void prepare(Application app) throws Exception {
        System.setProperty("java.io.tmpdir", app.getCacheDir().getPath());
        bindManifestServices(app);
    }

    @SuppressWarnings("unchecked")
    private static void bindManifestServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services) {
            Service service = Robolectric.setupService((Class<? extends Service>) Class.forName(info.name));
            ComponentName name = new ComponentName(app, info.name);
            Intent intent = new Intent().setComponent(name);
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
            // the same service bound with one of its manifest actions
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(name)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Intent withAction = new Intent(filter.getAction(i)).setComponent(name);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(withAction, name, binder);
                }
            }
        }
    }
}
