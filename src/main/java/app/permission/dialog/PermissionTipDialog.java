/*
 * Shows a non-cancellable update prompt with the version and description. It first deletes a file
 * named after the URL's last path segment under external storage, then picks an APK target in the
 * app's files directory. On confirmation it hands the URL and target path to FileDownloader,
 * drives the progress bar from its callbacks, and passes the saved file to FileDownloader.install.
 * The forceUpdate string decides whether a dismiss button is offered and whether the dialog closes
 * after a successful install.
 */
package app.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sc.wifi.yaomaster.R;

import java.io.File;

import app.device.system.info.util.ToastUtils;
import app.update.download.FileDownloader;

public class PermissionTipDialog extends Dialog
{
    public Activity      activity;
    public String        version;
    public String        description;
    public TextView      updateButton;
    public TextView      noUpdateButton;
    public TextView      updateMsgView;
    public ProgressBar   progressBar;
    public Window        window;
    public File apkFile    = null;
    public String        unusedText;
    public LinearLayout  buttonLayout;
    public ScreenUtils callback;
    public String url;
    public String forceUpdate;

    /**
     * The check argument becomes forceUpdate. Only the exact string "false" makes the update
     * optional; any other value, null included, is treated as forced.
     */
    public PermissionTipDialog(Activity activity, String version, String description, String url, String check)
    {
        super(activity, R.style.UpdateDialog);
        this.activity = activity;
        this.version = version;
        this.description = description;
        this.forceUpdate = check;
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jz_dialog_new_version);
        // With cancelling off, the back key cannot close the dialog. It closes only through the
        // dismiss button or an install success when the update is optional.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }

    private void initViews()
    {
        updateButton = (TextView) findViewById(R.id.bt_update);
        noUpdateButton = (TextView) findViewById(R.id.bt_noupdate);
        updateMsgView = (TextView) findViewById(R.id.tv_updatedialog_msg);
        TextView tvVersion = (TextView) findViewById(R.id.tv_new_version);
        TextView tvDescription = (TextView) findViewById(R.id.tv_new_description);
        progressBar = (ProgressBar) findViewById(R.id.number_progress_bar);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);

        tvVersion.setText("V" + version);
        tvDescription.setText(description);
        noUpdateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        String file = url.substring(url.lastIndexOf("/") + 1, url.length());
        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/xiya/" + file));
        // apkFile is set only when external storage reports MEDIA_MOUNTED. Otherwise it stays
        // null, and the update click toasts and returns without downloading.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String substring = activity.getFilesDir().getAbsolutePath() + "/xiya/xiya.apk";
            apkFile = new File(substring);
        } else {
            ToastUtils.show("SDCard不存在或者写保护");
        }
        if ("false".equals(forceUpdate)) {
            noUpdateButton.setVisibility(View.VISIBLE);
        }else{
            noUpdateButton.setVisibility(View.GONE);
        }

        updateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (apkFile == null) {
                    ToastUtils.show("SDCard不存在或者写保护");
                    return;
                }
                ToastUtils.show("开始下载");
                // Hiding the button row while the bar is shown keeps the user from starting a
                // second download until a callback restores the buttons.
                PermissionTipDialog.this.progressBar.setVisibility(View.VISIBLE);
                PermissionTipDialog.this.buttonLayout.setVisibility(View.GONE);
                PermissionTipDialog.this.startDownload();
            }
        });
    }

    public void setCallback(ScreenUtils callback)
    {
        this.callback = callback;
    }

    public void startDownload()
    {
        FileDownloader.hAttr(activity)
                .url(url)
                .savePath(apkFile.getAbsolutePath())
                .callback(new FileDownloader.ScreenUtils() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long total, long current) {
                        //更新ui
                        int progress = (int) (current*100/total);
                        updateMsgView.setText("升级中(" + progress + "%)");
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDownloaded(String path) {
                        updateMsgView.setText("升级中(100%)");
                        progressBar.setProgress(100);
                        FileDownloader.install(activity, path, new FileDownloader.AdViewListener() {
                            @Override
                            public void onSuccess() {
                                // An optional update closes on success. A forced one clears the
                                // message and brings back the buttons, and only the update button
                                // stays visible.
                                if("false".equals(forceUpdate)){
                                    dismiss();
                                }else{
                                    updateMsgView.setText("");
                                    progressBar.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("错误信息: " + e.getMessage());
                                updateMsgView.setText("");
                                progressBar.setVisibility(View.GONE);
                                buttonLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed download shows the buttons again for a retry, but the last
                        // progress text stays in updateMsgView.
                        progressBar.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    /**
     * Walks depth-first, deleting children before their directory, because a directory must be
     * empty before delete() succeeds. A path that is neither a file nor a directory, such as one
     * that does not exist, is left alone, and a null listFiles result is handled like an empty
     * directory.
     */
    public void deleteRecursively(File file){
        if(file.isFile()){
            file.delete();
            return;
        }

        if(file.isDirectory()){
            File[] listFile = file.listFiles();
            if(listFile == null ||listFile.length==0){
                file.delete();
            }else{
                for (File childFile:listFile) {
                    deleteRecursively(childFile);
                }
                file.delete();
            }
        }
    }


    /**
     * Callback type with a single click method, stored through setCallback.
     */
    public interface ScreenUtils
    {
        void onClick(View v);
    }
}
