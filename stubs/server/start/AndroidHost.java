// The host's part of binding services under Robolectric, shared by the start command and the tests that launch the app.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;

/** Robolectric hands no binder to bindService by itself: this creates each service of the manifest and hands on its binder. */
public class AndroidHost {

    @SuppressWarnings("unchecked")
    public static void bindManifestServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services) {
            Service service = Robolectric.setupService((Class<? extends Service>) Class.forName(info.name));
            ComponentName name = new ComponentName(app, info.name);
            Intent intent = new Intent().setComponent(name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        }
    }
}
