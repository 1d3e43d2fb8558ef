/*
 * Collects user feedback: a contact that must be a phone number or email, a text of at least five
 * characters, an optional QQ field and up to three picked images. On submit, any images not yet
 * uploaded are compressed with Luban and sent to Qiniu by UploadTask on a background thread. The
 * returned keys are stored in imageKeys and then joined with commas into the screenshot field of
 * the feedback post. imageList always ends with a placeholder entry that opens the picker, and
 * imageKeys is cleared whenever the list changes. The server reply comes back to handler on the
 * main thread, which closes the loading dialog and reports the outcome.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.RecyclerImageAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.customerview.pickphotoview.PickPhotoView;
import com.elvotix.onestrokecharge.entitys.ImageUploadData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class FeedBack extends BaseActivity implements View.OnClickListener {
    TextView tvTitle;
    EditText adress;
    EditText etContent;
    EditText etQQ;
    Context context;
    ScrollView scrollView;
    LoadingDialog dialog;
    /**
     * Holds the picked images in order, followed by one trailing ImageUploadData with isImage
     * false that acts as the add button.
     */
    List<ImageUploadData> imageList = new ArrayList<>();
    RecyclerImageAdapter imageAdapter;
    RecyclerView recyclerImgs;
    ImageView img_fb_back;

    private final static int PICK_PHOTO = 1;
    UploadManager uploadManager;
    /**
     * Qiniu keys in upload order. Clearing them on every list change stops keys from an older
     * selection being sent with a newer one.
     */
    List<String> imageKeys = new ArrayList<>();
    /**
     * what = -1 means the request failed outright. Otherwise error_no 0 shows a success dialog
     * that finishes the activity when clicked, and any other value shows and logs the server's
     * error_msg. The loading dialog is dismissed before every outcome.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final JsonObject jsonObject;
            if (msg.what == -1) {
                Toast.makeText(context, "反馈失败！请检查网络！", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            dialog.dismiss();
            jsonObject = Tools.getWebResult(msg);

            if (jsonObject == null) {
                Toast.makeText(context, "反馈失败！网络异常！", Toast.LENGTH_SHORT).show();
            } else {
                if (jsonObject.get("error_no").getAsInt() == 0) {
                    String text = "十分感谢您的反馈，我们会尽快对您的提议进行处理。";
                    MyAlertDialog.getInstance(10,
                            "提交成功", text, new MyAlertDialog.AlertClickListener() {
                                @Override
                                public void OnClick(Dialog dialog, boolean mode, String res) {
                                    finish();
                                }
                            }, null)
                            .show(getFragmentManager(), "");
                } else {
                    WebResult webResult = (WebResult) msg.obj;
                    String result = webResult.getResponseString();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jobject = jsonParser.parse(result).getAsJsonObject();
                        // If the body is not JSON or lacks error_msg, the exception is caught and
                        // result keeps the raw response string.
                        result = jobject.get("error_msg").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Tools.sendLog(context, "FeedBack", "Error", result);
                    Toast.makeText(context, "反馈失败！\r\n" + result, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitleBar(R.string.feedback);
        context = this;
        scrollView = (ScrollView) findViewById(R.id.feedback_scroll);
        // The listener fires on every layout pass, so the scroll to the bottom repeats whenever
        // the layout changes while the keyboard is up.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 当前Activity根布局对应的Rect
                Rect outRect = new Rect();
                // 获取当前Activity根布局对应的Rect
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 当前Activity根布局的高，与显示的高的差值超出100，为键盘抬起
                if (dm.heightPixels - outRect.bottom > 100) {
                    scrollView.scrollTo(0, scrollView.getHeight());
                }
            }
        });
        Button button = (Button) findViewById(R.id.feedback_btn_submit);
        button.setOnClickListener(this);
        adress = (EditText) findViewById(R.id.feedback_et_connect);
        etContent = (EditText) findViewById(R.id.feedback_et_context);
        etQQ = (EditText) findViewById(R.id.feedback_et_qq);
        recyclerImgs = (RecyclerView) findViewById(R.id.feedback_recycler_imgs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerImgs.setLayoutManager(linearLayoutManager);
        dialog = new LoadingDialog(this);
        tvTitle = (TextView) findViewById(R.id.feedback_tv_title);
        String title = "\t\t十分感谢您的反馈！我们会尽快对您的建议做出处理。您的意见一旦被采纳，即可获得一份价值百元的专属礼品。\r\n" +
                "\t\t为确保我们的工作人员能及时与您联系，请准确填写您的联系方式。";
        tvTitle.setText(title);
        imageAdapter = new RecyclerImageAdapter(context, imageList);
        imageAdapter.setImageClickkListener(new RecyclerImageAdapter.ImageClickkListener() {
            @Override
            public void onImageClick(ImageUploadData imageUploadData, int position) {
                Tools.playSound(R.raw.click);
                // A placeholder click opens the picker, asking for storage permissions first if
                // needed with request code 101; a click on a real image removes it instead.
                if (!imageUploadData.isImage()) {
                    if (ActivityCompat.checkSelfPermission(FeedBack.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FeedBack.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                        openPickerPic();
                    } else {
                        ActivityCompat.requestPermissions(FeedBack.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                    }
                } else {
                    imageList.remove(imageUploadData);
                    imageKeys.clear();
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        // The placeholder is added before the adapter is attached, so the first bind already shows
        // the add button.
        imageList.add(new ImageUploadData());
        recyclerImgs.setAdapter(imageAdapter);
        // Any exception while building the Qiniu configuration is swallowed, leaving uploadManager
        // null.
        try {
            Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();
            uploadManager = new UploadManager(config);
        } catch (Exception e) {

        }
    }

    /**
     * Allows up to three photos, with a camera entry, three columns and GIFs hidden; the selection
     * comes back through onActivityResult.
     */
    void openPickerPic() {
        new PickPhotoView.Builder(this)
                .setPickPhotoSize(3)
                .setShowCamera(true)
                .setSpanCount(3)
                .setLightStatusBar(true)
                .setStatusBarColor(Tools.colorIntToStr(R.color.colorPrimary))
                .setToolbarColor(Tools.colorIntToStr(R.color.colorPrimary))
                .setToolbarIconColor(Tools.colorIntToStr(R.color.myfont_black1))
                .setSelectIconColor(Tools.colorIntToStr(R.color.myfont_black1))
                .setClickSelectable(true)
                .setShowGif(false)
                .start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens only when every entry in grantResults is granted; an empty grantResults
        // array leaves vaild true and also opens it.
        if (requestCode == 101) {
            boolean vaild = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    vaild = false;
                    break;
                }
            }
            if (vaild) {
                openPickerPic();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelling the picker or getting no data returns without changing the current list or
        // keys.
        if (resultCode == RESULT_CANCELED || intent == null) {
            return;
        }
        // A new selection replaces the whole list and re-adds the placeholder at the end, so
        // picking two images leaves three entries.
        if (requestCode == 21793) {//选择图片
            ArrayList<String> selectPaths = (ArrayList<String>) intent.getSerializableExtra("intent_img_list_select");
            imageList.clear();
            imageKeys.clear();
            for (String str : selectPaths) {
                ImageUploadData imageUploadData = new ImageUploadData();
                imageUploadData.setImage(true);
                imageUploadData.setImgPath(str);
                imageList.add(imageUploadData);
            }
            imageList.add(new ImageUploadData());
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        Tools.playSound(R.raw.click);
        // The submit button is the only Button in the layout given this listener, so other clicks
        // only play the sound.
        if (v instanceof Button) {
            final String contact = adress.getText().toString();
            // Checks run in order: blank contact, contact that is neither a phone number nor an
            // email, blank content, then trimmed content shorter than five characters (for example
            // "abcd").
            if (StringUtils.isBlank(contact)) {
                Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
            } else if (!Tools.isPhoneLegal(contact) && !Tools.isEmail(contact)) {
                Toast.makeText(this, R.string.wrong_contact, Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isBlank(etContent.getText())) {
                Toast.makeText(this, R.string.context_null, Toast.LENGTH_SHORT).show();
            } else if (etContent.getText().toString().trim().length() < 5) {
                Toast.makeText(this, R.string.context_text_number, Toast.LENGTH_SHORT).show();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("contact:\"");
                sb.append(adress.getText());
                sb.append("\",context:\"");
                sb.append(etContent.getText());
                sb.append("\"");
                try {
                    Tools.getQiniuKey();
                    dialog.show();
                    // With two images already uploaded, the list has size 3 and the keys size 2,
                    // so the stored keys are reused. With no images, both sides are 0 and an empty
                    // screenshot string is sent. With two fresh images, the keys size is 0 and
                    // UploadTask runs.
                    if (imageKeys.size() == imageList.size() - 1) {
                        sendFeedBack(getImageStr());
                    } else if (imageList.size() > 1) {
                        new UploadTask().execute();
                    } else {
                        sendFeedBack("");
                    }
                } catch (Exception e) {
                    // An exception here closes the loading dialog without any message.
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Joins the keys with commas, for example ["a","b"] gives "a,b", and an empty list gives "".
     */
    String getImageStr() {
        StringBuilder sb = new StringBuilder();
        for (String key : imageKeys) {
            sb.append(key);
            sb.append(",");
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * The TreeMap sends parameters sorted by name, and the contact goes under "email" or
     * "mobile_phone" depending on its format. The reply arrives at handler with what = 0.
     */
    public void sendFeedBack(String screenshot) {
        String contact = adress.getText().toString();
        Map<String, String> param = new TreeMap<>();
        param.put("client_version", Constants.appVersion);
        param.put("content", etContent.getText().toString());
        param.put("deviceUid", Constants.DEVICE_UID);
        if (Tools.isEmail(contact))
            param.put("email", contact);
        param.put("loginSessionKey", Constants.loginSessionKey);
        if (Tools.isPhoneLegal(contact))
            param.put("mobile_phone", contact);
        param.put("qq", etQQ.getText().toString());
        param.put("screenshot", screenshot);
        param.put("user_system", "android");

        HttpUtils.asyncPost30SBK("V3_User_Feedback/Add", param, handler, 0);
    }

    /**
     * Runs compression and synchronous uploads off the main thread. A null result means a
     * compression or upload failed, and a list means every image was processed.
     */
    class UploadTask extends AsyncTask<Object, Object, List<String>> {

        @Override
        protected List<String> doInBackground(Object... objects) {
            // Clearing first means a retry after a partial failure never keeps keys from the
            // earlier attempt.
            imageKeys.clear();
            Tools.clearLuBanCache(FeedBack.this);
            for (ImageUploadData temp : imageList) {
                String path = temp.getImgPath();
                if (!temp.isImage()) {
                    continue;
                }
                File imageFile = null;
                try {
                    imageFile = Luban.with(FeedBack.this).load(path).get(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (imageFile == null) {
                    // A failed compression stops the whole task, so no feedback is posted and
                    // onPostExecute only closes the dialog.
                    return null;
                }
                // A null key is passed to syncPut, and the stored key is read back from the
                // response.
                String key = null;

                // A fresh upload token is fetched for each image before its upload.
                String uploadToken = Tools.getQiniuKey();
                ResponseInfo responseInfo = uploadManager.syncPut(imageFile.getAbsoluteFile(), key, uploadToken, null);

                // A response that is not OK means the upload did not complete.
                if (!responseInfo.isOK()) {

                    return null;
                }
                try {
                    JSONObject jsonObject = responseInfo.response;
                    // A JSONException skips only this image's key, so imageKeys can end shorter
                    // than the image count, and the next submit then uploads again.
                    imageKeys.add(jsonObject.getString("key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return imageKeys;
        }

        @Override
        protected void onPostExecute(List<String> maps) {
            super.onPostExecute(maps);
            // A null result only closes the dialog, with no message shown.
            if (maps == null) {
                dialog.dismiss();
            } else {
                sendFeedBack(getImageStr());
            }
        }
    }
}
