package com.lorriza.zdm.ui.mine;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * Offers a newer version of the app: asks the user, and on consent has the system download
 * manager fetch the apk from apkUrl into the app's download folder; the finished download shows a
 * notification from which it is installed.
 */
public class UpdateManager {

	private final Context mContext;
	private final String apkUrl;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/** Shows the "new version" dialog. */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage("发现新版本，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/**
	 * Hands the apk to the system download manager and returns at once.
	 */
	private void downloadApk() {
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		// getSystemService may return null; nothing is enqueued then.
		if (downloadManager == null) {
			Toast.makeText(mContext, "无法下载新版本", Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		request.setTitle("新版本下载");
		request.setMimeType("application/vnd.android.package-archive");
		// The notification stays after completion so the user can open the file from it. The mime
		// type lets the system open it as a package.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "update.apk");
		// The returned download id is not kept, so nothing here follows progress or starts the
		// install.
		downloadManager.enqueue(request);
		Toast.makeText(mContext, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
	}
}
