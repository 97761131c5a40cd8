/*
 * Shows an upgrade prompt for the AppVersionInfo passed in the fragment arguments, downloads the
 * new APK and hands it to the system installer. newInstance stores the info, onCreateView reads it
 * back, and initViews picks the forced or optional button layout. onStart fixes the window size
 * and blocks the back key and outside touches. A download or retry click runs startDownload, whose
 * Downloader reports to the shared downloadListener; failures retry automatically until the third,
 * and success calls installApk, which finishes the host activity.
 */
package app.login.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.milavia.yehou.R;
import com.milavia.yehou.net.dowmload.Downloader;

import app.data.user.AppVersionInfo;
import app.net.callback.UploadListener;
import app.ui.widget.IconToast;
import app.util.DisplayUtils;
import app.util.LogUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.IOException;

public class UpgradeDialog extends androidx.appcompat.app.AppCompatDialogFragment implements View.OnClickListener {

    /**
     * The info travels as a Serializable argument, so the dialog can rebuild it after the fragment
     * is recreated.
     */
    public static UpgradeDialog newInstance(AppVersionInfo upgradeInfo) {
        UpgradeDialog fragment = new UpgradeDialog();
        Bundle args = new Bundle();
        args.putSerializable("upgrade", upgradeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public TextView remarkText;

    public ProgressBar progressBar;

    public TextView websiteLink;

    public LinearLayout optionalLayout;

    public LinearLayout forcedLayout;

    public Button cancelButton;

    public Button retryButton;

    public Button downloadButton;


    /**
     * Stays null when the arguments lack the upgrade key; initViews then dismisses at once.
     */
    public AppVersionInfo upgradeInfo;

    /**
     * Replaced on every startDownload, so cancel acts only on the most recent download.
     */
    public Downloader downloader;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                // Stops a running download first; an idle or finished downloader is left alone
                // before result 0 is posted.
                if (downloader != null && downloader.isDownloading()) {
                    downloader.cancel();
                }
                dismissWithResult(0);
                break;
            case R.id.retry_button:
                // Disabling the clicked button blocks a second start while the download runs;
                // onError re-enables retry after repeated failures.
                retryButton.setEnabled(false);
                startDownload(upgradeInfo);
                break;
            case R.id.download_button:
                downloadButton.setEnabled(false);
                startDownload(upgradeInfo);
                break;
            case R.id.website_link:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.apphome.example/index.html"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so the transparent theme is applied here
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.TransparentDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("upgrade")) {
                upgradeInfo = (AppVersionInfo) arguments.getSerializable("upgrade");
            }
        }
        // Inflated with a null parent, so the root's layout parameters are dropped; onStart sets
        // the window width instead.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upgrade, null);
        initViews(contentView);

        return contentView;
    }

    public final void initViews(View contentView) {
        // Without upgrade info the result 0 is posted, and the view fields stay null.
        if (upgradeInfo == null) {
            dismissWithResult(0);
            return;
        }
        remarkText = contentView.findViewById(R.id.text_remark);
        remarkText.setMovementMethod(ScrollingMovementMethod.getInstance());
        remarkText.setText(upgradeInfo.remark);

        progressBar = contentView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        websiteLink = contentView.findViewById(R.id.website_link);
        websiteLink.setOnClickListener(this);

        optionalLayout = contentView.findViewById(R.id.optional_layout);
        forcedLayout = contentView.findViewById(R.id.forced_layout);

        cancelButton = contentView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        retryButton = contentView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        downloadButton = contentView.findViewById(R.id.download_button);
        downloadButton.setOnClickListener(this);

        // Only the value 1 selects the forced layout; 0 or any other value shows the optional one.
        // The listener later checks which layout is visible to decide which button shows progress.
        if (upgradeInfo.forceUpgrade == 1) {
            // 强制升级
            optionalLayout.setVisibility(View.GONE);
            forcedLayout.setVisibility(View.VISIBLE);
        } else {
            // 非强制升级
            optionalLayout.setVisibility(View.VISIBLE);
            forcedLayout.setVisibility(View.GONE);

        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the display width, e.g. 1080 px gives (int)(1080*0.8) = 864 px; the
        // height is left unchanged.
        lp.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.8);

        dialogWindow.setAttributes(lp);

        // With outside touches and back presses ignored, only the dialog's own buttons can close
        // it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new BackKeyListener());
    }

    public class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Returning true consumes both the down and up events of the back key; every other key
            // falls through to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Single listener shared by every download this dialog starts, so failCount accumulates across
     * automatic and manual retries for the fragment's lifetime.
     */
    public UploadListener downloadListener = new UploadListener() {

        public int failCount = 0;

        @Override
        public void onSuccess(String result) {
            LogUtils.logDebug("download onSuccess");
            installApk(result);
        }

        @Override
        public void onError(String error) {
            LogUtils.logDebug("download onFail");
            // Trace: failures 1 and 2 restart the download at once, and the third reaches the else
            // branch. failCount is never lowered, so any later failure, such as a failed manual
            // retry, goes straight to the else branch.
            failCount++;
            if (failCount < 3) {
                startDownload(upgradeInfo);
            } else {
                // For forced upgrades the alert cannot be cancelled and its only action opens the
                // website. Otherwise a toast is shown and the retry button is re-enabled with a
                // failure label.
                if (upgradeInfo.forceUpgrade == 1) {
                    QMUIDialog.MessageDialogBuilder alert = new QMUIDialog.MessageDialogBuilder(getContext());
                    alert.setTitle("下载失败");
                    alert.setMessage((CharSequence) "请访问我们的官网下载最新版本");
                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);
                    alert.addAction(0, R.string.dialog_ok, 0, new QMUIDialogAction.ActionListener() {

                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.apphome.example/index.html"));
                            startActivity(intent);
                        }
                    });
                    alert.create(R.style.dialog_alert).show();

                } else {
                    IconToast.makeIconText(getContext(), "下载失败", IconToast.IconType.ICONTYPE_ERROR)
                            .show();
                    retryButton.setEnabled(true);
                    retryButton.setText("下载失败");
                }
            }
        }

        @Override
        public void onProgress(int percentage) {
            LogUtils.logDebug("download onProgress :" + percentage);
            // The percentage goes to the progress bar and to the label of whichever layout's
            // button is visible. For example, 42 shows as 正在下载(42%), where %% produces a literal
            // percent sign.
            progressBar.setProgress(percentage);
            if (optionalLayout.getVisibility() == View.VISIBLE) {
                // 可选升级
                retryButton.setText(String.format("正在下载(%d%%)", percentage));
            } else if (forcedLayout.getVisibility() == View.VISIBLE) {
                // 强制升级
                downloadButton.setText(String.format("正在下载(%d%%)", percentage));
            }
        }

        @Override
        public void onStart() {
            LogUtils.logDebug("download begin");
            progressBar.setVisibility(View.VISIBLE);
            if (optionalLayout.getVisibility() == View.VISIBLE) {
                // 可选升级
                retryButton.setText("正在下载");
            } else if (forcedLayout.getVisibility() == View.VISIBLE) {
                // 强制升级
                downloadButton.setText("正在下载");
            }
        }
    };

    public void startDownload(AppVersionInfo upgradeInfo) {

        // The APK goes to the app-specific external directory and is named after versionCode; e.g.
        // versionCode 205 gives <dir>/205.apk.
        final File baseDir = getContext().getExternalFilesDir(null);
        final String target = baseDir + "/" + upgradeInfo.versionCode +
                ".apk";
        // Rejects a target that leaves baseDir after canonicalisation; e.g. a versionCode of ../x
        // resolves to the parent directory. The rejection goes to onError and counts as a failure,
        // so it is retried until failCount reaches 3.
        if (!isInsideDir(new File(String.valueOf(baseDir)), new File(target))) {
            downloadListener.onError("invalid file path");
            return;
        }
        // The downloader is tied to the view lifecycle owner, so startDownload must run while the
        // dialog's view exists.
        downloader = new Downloader(getViewLifecycleOwner());
        Downloader.DownloadRequest request = downloader.newRequest();
        request.setUrl(upgradeInfo.upgradeUrl);
        request.getUrl(target);
        request.setListener(downloadListener);
        downloader.start();
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as files2 from matching a dir named
            // files; an IOException during canonicalisation counts as outside.
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final void installApk(String path) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = androidx.core.content.FileProvider.getUriForFile(getActivity().getApplicationContext(),
                        "com.milavia.yehou.fileProvider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }


            getActivity().startActivity(intent);


            // Finishing the host activity leaves the installer in front; any failure in this block
            // is only logged, and the dialog stays.
            getActivity().finish();
        } catch (Exception exception) {
            LogUtils.logError("upgrade install occure exception:" + exception.toString());
        }
    }

    public void dismissWithResult(int result) {
        // The bundle is posted under upgrade_result, with the value under key result, before
        // dismissing, so a listener registered on the parent fragment manager for that key
        // receives it.
        FragmentManager fm = getParentFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        fm.setFragmentResult("upgrade_result", bundle);
        dismiss();
    }

}
