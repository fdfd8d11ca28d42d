package com.torrezo.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the manifest's launcher activity started with the stand-in servers running, every
 * activity that it starts followed, the first run's disclaimer and language accepted as a user would;
 * prints the screen where it rests and saves it to target/start.png. The vendor panel refuses the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartTest {

    @Test
    public void theStartRestsAtTheBlockDialog() throws Exception {
        Host.startServers();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, PackageManager.MATCH_ALL);
        launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);

        Activity activity = Host.launch(launcher);
        // First run: the disclaimer, then the language
        ((AlertDialog) Host.topDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(1000);
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(5000);

        Dialog dialog = Host.topDialog();
        assertNotNull("no dialog on " + activity.getClass().getSimpleName(), dialog);
        List<String> texts = Host.visibleTexts(dialog.getWindow().getDecorView());
        System.out.println("The start rests at " + activity.getClass().getSimpleName() + ", dialog: " + texts);
        Host.screenshot(activity, dialog, new File("target/start.png"));
        assertTrue(texts.toString(), texts.contains("This device has been blocked."));
    }
}
