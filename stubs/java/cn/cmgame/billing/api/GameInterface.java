/*
 * Stand-in for the mobile billing SDK's GameInterface. No billing service is reached: every
 * purchase is answered at once as unpaid (failure). Its more-games page and exit prompt are
 * plain dialogs.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class GameInterface {
    private static int resultCode = 2;
    private static Object resultObject = "";
    private static boolean musicEnabled = true;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Context context, boolean useSms, boolean isRepeated,
            String billingIndex, String cpParam, IPayCallback callback) {
        Log.i("GameInterface", "doBilling " + billingIndex);
        // Answers synchronously with the static resultCode and resultObject and ignores useSms,
        // isRepeated and cpParam, unlike the SDK, which answers after its own billing flow.
        callback.onResult(resultCode, billingIndex, resultObject);
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void viewMoreGames(Context context) {
        new AlertDialog.Builder(context).setTitle("More games").setPositiveButton("OK", null).show();
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onConfirmExit())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit())
                .show();
    }
}
