// The README's start command (not a test): starts every stand-in in stubs/server and runs the app under Robolectric as Android would.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part only: the Application from the manifest (Robolectric creates it), the LAUNCHER activity,
 * the main looper, each activity the app starts (and the end of each one it finishes). Every screen and
 * dialog is printed (its visible texts) and saved as target/start-NN-Name.png. Ends when the main screen
 * (-Dstart.main, default EntranceActivity) shows, or after -Dstart.timeout seconds (default 120).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String MAIN = System.getProperty("start.main", "com.teltavan.futuresapp.activity.EntranceActivity");
    private int shot = 0;

    public static void main(String[] args) {
        try {
            startAll();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    private static void startAll() throws Exception {
        File[] areas = new File("stubs/server/stub").listFiles(File::isDirectory);
        for (File area : areas) {
            for (File file : area.listFiles((dir, name) -> name.endsWith("Server.java"))) {
                String name = "stub." + area.getName() + "." + file.getName().replace(".java", "");
                Class.forName(name).getMethod("start").invoke(null);
                System.out.println("stand-in started: " + name);
            }
        }
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.prepare(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        running.add(open(launch));
        Dialog lastDialog = null;
        long deadline = System.currentTimeMillis() + Long.getLong("start.timeout", 120) * 1000;
        while (System.currentTimeMillis() < deadline) {
            AndroidHost.run(10);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                show("dialog over " + running.get(running.size() - 1).get().getClass().getSimpleName(),
                        dialog.getWindow().getDecorView());
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                if (controller.get().isFinishing()) {
                    show(controller.get().getClass().getSimpleName() + " (last state)", controller.get().getWindow().getDecorView());
                    controller.pause().stop().destroy();
                    running.remove(controller);
                }
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    ActivityController<? extends Activity> controller = open(next);
                    running.add(controller);
                    if (controller.get().getClass().getName().equals(MAIN)) {
                        AndroidHost.run(1000);
                        show(controller.get().getClass().getSimpleName() + " (main screen)", controller.get().getWindow().getDecorView());
                        System.out.println("reached the main screen");
                        return;
                    }
                } else {
                    System.out.println("the app asked the system for: " + next);
                }
            }
            if (running.isEmpty()) {
                System.out.println("the app closed every screen");
                return;
            }
        }
        System.out.println("time limit reached; open screens: " + running.size() + (running.isEmpty() ? ""
                : ", the top one is " + running.get(running.size() - 1).get().getClass().getSimpleName()));
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        show(type.getSimpleName(), controller.get().getWindow().getDecorView());
        return controller;
    }

    private void show(String title, View root) throws Exception {
        System.out.println("===== " + title);
        printTexts(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", String.format("start-%02d-%s.png", ++shot, title.replaceAll("\\W+", "_")));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved " + png + ")");
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
