package com.cytania.ldcard.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.cytania.ldcard.BuildConfig;
import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.ApkUpdateBinding;
import com.cytania.ldcard.databinding.CustomDownloadLayoutBinding;
import com.cytania.ldcard.net.AliApiUtils;

import org.json.JSONObject;

/**
 * The update check: the relay answers the latest version ({versionCode, versionName, content,
 * url}); a newer one than this build opens the apk_update dialog, whose update button downloads
 * the APK with the custom_download_layout dialog and hands it to the installer (CheckVersionLib).
 * The main screens check at start while "is_check_update" is on; turning it on checks at once.
 */
public class UpdateUtils {

    public static void checkUpdate(Activity activity) {
        // This build's versionCode goes along as a query parameter, but the answer is still
        // compared below, so a relay that always answers the latest version also works.
        AllenVersionChecker.getInstance()
                .requestVersion()
                .setRequestUrl(AliApiUtils.ApiHost + "app/version?versionCode=" + BuildConfig.VERSION_CODE)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                        try {
                            JSONObject version = new JSONObject(result);
                            // A missing versionCode reads as 0 and never counts as newer. An equal
                            // code means this build is current, and null means no update.
                            if (version.optInt("versionCode") <= BuildConfig.VERSION_CODE) {
                                return null;
                            }
                            return UIData.create()
                                    .setTitle("发现新版本：" + version.getString("versionName"))
                                    .setContent(version.optString("content"))
                                    .setDownloadUrl(version.getString("url"));
                        } catch (Exception e) {
                            // Malformed JSON ends the check quietly, the same as a failed request.
                            return null;
                        }
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                    }
                })
                .setCustomVersionDialogListener((context, versionBundle) -> {
                    ApkUpdateBinding binding = ApkUpdateBinding.inflate(LayoutInflater.from(context));
                    binding.tvTitle.setText(versionBundle.getTitle());
                    binding.tvContent.setText(versionBundle.getContent());
                    Dialog dialog = new Dialog(context, R.style.BaseDialog);
                    dialog.setContentView(binding.getRoot());
                    return dialog;
                })
                .setCustomDownloadingDialogListener(new CustomDownloadingDialogListener() {
                    @Override
                    public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                        Dialog dialog = new Dialog(context, R.style.BaseDialog);
                        // Back cannot dismiss the dialog while the download runs.
                        dialog.setCancelable(false);
                        dialog.setContentView(CustomDownloadLayoutBinding.inflate(LayoutInflater.from(context)).getRoot());
                        // Fills in the starting progress at once, so the dialog never shows an
                        // unset bar.
                        updateUI(dialog, progress, versionBundle);
                        return dialog;
                    }

                    @Override
                    public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                        // Both ids must exist in custom_download_layout, or findViewById returns
                        // null here.
                        ContentLoadingProgressBar pb = dialog.findViewById(R.id.pb);
                        TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                        pb.setProgress(progress);
                        // progress is a percentage, e.g. 42 gives a label ending in "42%".
                        tvProgress.setText("正在下载新版本：" + progress + "%");
                    }
                })
                .executeMission(activity);
    }
}
