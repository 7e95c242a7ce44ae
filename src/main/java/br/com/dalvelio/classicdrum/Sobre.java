package br.com.dalvelio.classicdrum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class Sobre {
	
	/**
	 * Static, so it is shared by every dialog this class opens; reset at the start of each mostrar
	 * call and set only by the share button.
	 */
	private static boolean sharing = false;
	
	public static void mostrar(final Context context, final Base base) {
		sharing = false;
		
		PackageInfo pInfo = null;
		String version = "";
		// If the package lookup fails, the exception is swallowed and the version text after the
		// label stays blank.
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) { }
	    if (pInfo != null) {
	        version = pInfo.versionName;
	    }

		AlertDialog ad = new AlertDialog.Builder(context).create();  
		ad.setTitle(R.string.app_name);
		String versionStr = context.getResources().getText(R.string.sobre_version).toString();
		String shareStr = context.getResources().getText(R.string.sobre_share).toString();
		final String checkTheApp = context.getResources().getText(R.string.sobre_check_the_app).toString();
		final String shareWith = context.getResources().getText(R.string.sobre_share_with).toString();

		final String year = context.getResources().getText(R.string.sobre_year).toString();
		
		SpannableString message = new SpannableString(versionStr + ": " +version + "\n" +
				"© "+ year + " Sample\n" +
				"www.sampleapps.example");
		Linkify.addLinks(message, Linkify.WEB_URLS);
		ad.setMessage(message); 
		ad.setIcon(R.drawable.ic_launcher); 
		
		ad.setButton("OK", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();  
		   } });

		ad.setButton2(shareStr, new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				sharing = true;
				
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// checkTheApp is used as a format string whose first placeholder receives the app
				// name, and the store link is built from the package name.
				sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(checkTheApp, context.getText(R.string.app_name)) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
				context.startActivity(Intent.createChooser(sharingIntent, shareWith + ":"));
		   } });
		ad.show();
		
		// Any button closes the dialog, so this listener runs after both OK and share; the flag
		// decides which case it was.
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!sharing)
					base.showAdMob();
				
			}
		});
		
		TextView text = (TextView) ad.findViewById(android.R.id.message);
		text.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
}
