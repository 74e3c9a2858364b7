/*
 * Tests the update check against a local HTTP backend that serves files from a temporary folder. A
 * version 2 file of 5000 zero bytes is placed there. Launching the app must bring up the update
 * offer. Accepting it must download every byte with a progress dialog, then report failure and
 * leave no copy in the app's home folder. The wait checks use AccountTest's waitFor, because the
 * check and the download finish outside the test thread.
 */
package com.lorrono.glubuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import backend.BackendServer;
import com.lorrono.glubuddy.utils.ClientEnvironment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder updates = new TemporaryFolder();

    private HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        // The port comes from the same glubuddy.server.url property the app reads, so the app's
        // requests reach this server.
        backend = BackendServer.start(URI.create(System.getProperty("glubuddy.server.url")).getPort(), updates.getRoot());
    }

    @After
    public void stopBackend() {
        // stop(0) closes the server at once, so the next test can bind the same port.
        backend.stop(0);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndRefusedWhenNotSignedLikeTheApp() throws Exception {
        // Version 2 (the app is 1), larger than one read buffer; its bytes are no package.
        byte[] apk = new byte[5000];
        Files.write(new File(updates.getRoot(), "2_1.1.apk").toPath(), apk);

        StartTest.launch();
        AccountTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AccountTest.string(R.string.update_note), shadowOf(offer).getMessage().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before waiting for the download's outcome.
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.waitFor(() -> AccountTest.dialogMessage() != null);
        // The second dialog shown; the update offer is the first.
        ProgressDialog download = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals(AccountTest.string(R.string.update_failed), AccountTest.dialogMessage());
        // Progress equals all 5000 bytes, so the file was read in full, across more than one
        // buffer, before it was refused.
        assertEquals(apk.length, download.getProgress());
        // The refused download is not kept in the home folder.
        assertFalse(new File(ClientEnvironment.getHomeFolder(), "2_1.1.apk").exists());
    }
}
