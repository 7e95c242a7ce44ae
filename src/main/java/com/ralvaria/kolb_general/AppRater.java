/*
 * Counts launches and decides when to show a rate-the-app prompt, storing its state in a private
 * preferences file named after the package plus ".apprater". The dialog appears only if the caller
 * allows it, there have been at least 3 launches and 2 days have passed since the first; in that
 * case the method returns true, otherwise false. Rating or cancelling sets a flag that makes every
 * later call return at once, while later restarts the 2-day wait.
 */
package com.ralvaria.kolb_general;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.dalvelio.classicdrum.R;

public class AppRater {
	private final static int LAUNCHES_UNTIL_PROMPT = 3;
	private final static long DAYS_UNTIL_PROMPT = 2;

	public static boolean appLaunched(Context mContext, boolean aRateDialog, int icon) {
		boolean returnValue = false;
		boolean result = false;

		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".apprater", 0);
		if (prefs.getBoolean("dontshow", false) || prefs.getBoolean("rateclicked", false)) {
			return false;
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
		if (aRateDialog == true && launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// 2 days × 86,400,000 ms per day gives 172,800,000 ms.
			Long millisecondsToWait = DAYS_UNTIL_PROMPT * 24L * 60L * 60L * 1000L;
			if (System.currentTimeMillis() >= date_firstLaunch + millisecondsToWait) {
				showRateDialog(mContext, editor, icon);
				// True only means the dialog was shown, not that the user rated.
				result = true;
			}
		}

		// Committed right after show, which does not block, so the count and date are saved before
		// any button is pressed.
		editor.commit();
		returnValue = result;

		return returnValue;
	}

	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor, int icon) {
		String appName = mContext.getString(R.string.app_name);

		String rate = String.format(mContext.getString(R.string.rate), appName);
		String message = String.format(mContext.getString(R.string.rate_message), appName);
		String later = mContext.getString(R.string.rate_later);
		String cancel = mContext.getString(R.string.rate_cancel);

		//Cria a mensagem
		AlertDialog ad = new AlertDialog.Builder(mContext).create();
		ad.setTitle(rate);
		ad.setMessage(message);
		ad.setIcon(icon);

		//Bot?o "Avaliar Agora"
		ad.setButton(rate, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (editor != null) {
					editor.putBoolean("rateclicked", true);
					editor.commit();
				}
				// Opens the store listing for this app's own package; if nothing can handle the
				// market link, the error is swallowed after the rateclicked flag has already been
				// saved.
				String url = "market://details?id=" + mContext.getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try {
					mContext.startActivity(i);
				} catch (ActivityNotFoundException e) {
					// No app can open the store link on this device.
				}
			}
		});

		//Bot?o Lembrar depois (j? incrementa a hora do lembrete
		ad.setButton2(later, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The count is not reset, so with at least 3 launches the prompt reappears on the
				// first launch after the new 2-day wait.
				editor.putLong("date_firstlaunch", System.currentTimeMillis());
				editor.commit();
				dialog.dismiss();
			}
		});

		//Bot?o Cancelar (n?o mostra mais)
		ad.setButton3(cancel, new AlertDialog.OnClickListener() {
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

}
