/*
 * Robolectric tests that start the app through its launcher intent and then drive Main's static
 * entry points for purchases, music, more-games and exit. GameInterface's private static fields
 * are set through reflection to choose what each purchase answers. Whatever the code prints to
 * System.out during a test is collected in nativeOut and compared as text. After each test,
 * restore() puts System.out back and resets those static fields to their initial values, because
 * static state outlives each test's activity.
 */
package cn.zaltelor.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Autoflushing PrintStream over this buffer means toString() sees every write at once; the
     * buffer is never cleared except by reset().
     */
    private final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private Main main;

    @Before
    public void launch() throws Exception {
        // Starting from the package's launch intent, not from Main directly, also checks that the
        // launcher entry resolves to Main; the cast throws ClassCastException otherwise.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        main = (Main) Robolectric.buildActivity(launcher, launch).setup().get();
        // Output is redirected only after setup(), so anything printed while the activity starts
        // is not collected.
        systemOut = System.out;
        System.setOut(new PrintStream(nativeOut, true));
    }

    @After
    public void restore() throws Exception {
        System.setOut(systemOut);
        // These values match the field initializers in GameInterface: code 2, object "", music on.
        answer(2, "");
        setBilling("musicEnabled", true);
    }

    /** Sets the billing stand-in's answer or setting, which only the tests change. */
    private static void setBilling(String field, Object value) throws Exception {
        Field f = GameInterface.class.getDeclaredField(field);
        // The fields are private, so access has to be forced; the null target works because they
        // are static.
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void answer(int resultCode, Object resultObject) throws Exception {
        setBilling("resultCode", resultCode);
        setBilling("resultObject", resultObject);
    }

    private String pay(int payType) {
        Main.startPay(payType);
        // Runs every task already posted to the main looper, so work the purchase posted there
        // finishes before the output is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Trimming drops surrounding whitespace such as a line ending, so whole lines compare
        // exactly.
        return nativeOut.toString().trim();
    }

    @Test
    public void startsFromLauncherIntent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertSame(main, Main.instance);
        assertNotNull(Main.handle);
        ViewGroup content = main.findViewById(android.R.id.content);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
    }

    @Test
    public void paidPurchaseReachesNativeSide() throws Exception {
        answer(1, "1");
        // Expected line reads "returnPayResult", the pay type, then the result: type 3 answered
        // with code 1 and object "1" gives "returnPayResult 3 1".
        assertEquals("returnPayResult 3 1", pay(3));
    }

    @Test
    public void unpaidAndCancelledPurchasesReportFailure() throws Exception {
        assertEquals("returnPayResult 0 -1", pay(3));
        // The buffer accumulates across pays, so it is cleared before the second purchase.
        nativeOut.reset();
        answer(3, "");
        assertEquals("returnPayResult 0 -1", pay(3));
    }

    @Test
    public void successReading10SkipsNativeCallback() throws Exception {
        answer(1, "10");
        assertEquals("", pay(3));
    }

    @Test
    public void startPayBeforeStartIsCaught() {
        Main.handle = null;
        // There is no assertion; the test passes as long as this call does not throw.
        Main.startPay(3);
    }

    @Test
    public void payTypeSelectsPayCode() {
        pay(11);
        // The GameInterface log line carries the billing index; pay type 11 is expected to send
        // "010".
        assertEquals("doBilling 010", ShadowLog.getLogsForTag("GameInterface").get(0).msg);
    }

    @Test
    public void musicFollowsSdkSetting() throws Exception {
        assertTrue(Main.isMusic());
        setBilling("musicEnabled", false);
        assertFalse(Main.isMusic());
    }

    @Test
    public void showMoreShowsDialog() {
        Main.showMore();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void cancelledExitKeepsMainOpen() {
        Main.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onCancelExit", ShadowToast.getTextOfLatestToast());
        // Cancelling must leave the activity running.
        assertFalse(main.isFinishing());
    }
}
