/*
 * Decides at launch whether to ask the user to like the app's page, keeping its state in a private
 * preferences file named after the package plus ".facebooklike". Each call increments a launch
 * count and records the first-launch time once. The prompt appears only when the caller allows it,
 * the count has reached 5 and 5 days have passed. Its three buttons share the launch editor: like
 * and no-thanks set flags that end all future counting, while later restarts the 5-day wait.
 */
package br.com.dalvelio.classicdrum;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class FacebookLike {
    private final static int LAUNCHES_UNTIL_PROMPT = 5;
    private final static long DAYS_UNTIL_PROMPT = 5;

    public static void appLaunched(Context mContext, boolean aDialog) {
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".facebooklike", 0);
        // Either flag ends the routine for good, before the count is touched.
        if (prefs.getBoolean("dontshow", false) || prefs.getBoolean("clicked", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        //Incrementa a contagem de vezes que o APP foi iniciado
        long launch_count = prefs.getLong("launch_count", 0);
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        launch_count++;
        editor.putLong("launch_count", launch_count);

        //Seta a hora da primeira vez que o APP foi iniciado
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        //Verifica se est? na hora de mostrar a mensagem
        if (aDialog && launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 5 days × 86,400,000 ms per day gives 432,000,000 ms.
            Long millisecondsToWait = DAYS_UNTIL_PROMPT * 24L * 60L * 60L * 1000L;
            if (System.currentTimeMillis() >= date_firstLaunch + millisecondsToWait) {
                showDialog(mContext, editor);
            }
        }
        // show does not block, so the new count and date are committed here before any button is
        // pressed; the button handlers commit again on their own.
        editor.commit();
    }

    private static void showDialog(final Context context, final SharedPreferences.Editor editor) {
        String appName = context.getString(R.string.app_name);
        String like = String.format(context.getString(R.string.dialog_like), appName);
        String message = String.format(context.getString(R.string.menu_facebook), appName);
        String later = context.getString(R.string.dialog_later);
        String cancel = context.getString(R.string.dialog_no_thanks);

        AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.setTitle(like);
        ad.setMessage(message);
        ad.setIcon(R.mipmap.ic_launcher);

        ad.setButton(like, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (editor != null) {
                    editor.putBoolean("clicked", true);
                    editor.commit();
                }
                openFacebook(context);
            }
        });

        ad.setButton2(later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editor.putLong("date_firstlaunch", System.currentTimeMillis());
                editor.commit();
                dialog.dismiss();
            }
        });

        ad.setButton3(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putBoolean("dontshow", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        ad.show();
    }

    /**
     * Tries the page's app link first; when no activity can handle it, the
     * ActivityNotFoundException falls back to the web address.
     */
    public static void openFacebook(Context context) {
        try
        {
            Intent facebookAppIntent;

            facebookAppIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000"));

            context.startActivity(facebookAppIntent);
        } catch (ActivityNotFoundException exception) {

            Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://facebook.com/examplepage"));

            context.startActivity(facebookAppIntent);
        }
    }
}
