package com.elvotix.onestrokecharge.customerview.pickphotoview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.pickphotoview.model.PickHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker screen: the device's images (newest first) in a grid; a tap chooses or
 * unchooses one, "完成" hands the chosen paths back in the order they were chosen. Started by
 * PickPhotoView.Builder, or by ImagePickerHelper with LZY_RESULT, which wants the result in the
 * lzy image picker's shape (ImagePicker.RESULT_CODE_ITEMS with ImageItems).
 */
public class PickPhotoActivity extends Activity {
    public static final String PICK_SIZE = "pick_size";
    public static final String SPAN_COUNT = "span_count";
    public static final String LIGHT_STATUS_BAR = "light_status_bar";
    public static final String STATUS_BAR_COLOR = "status_bar_color";
    public static final String TOOLBAR_COLOR = "toolbar_color";
    public static final String TOOLBAR_ICON_COLOR = "toolbar_icon_color";
    public static final String SELECT_ICON_COLOR = "select_icon_color";
    public static final String SHOW_GIF = "show_gif";
    public static final String LZY_RESULT = "lzy_result";

    private ArrayList<String> allPaths = new ArrayList<>();
    private ArrayList<String> selectPaths = new ArrayList<>();
    private int pickSize;
    private int selectIconColor;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_photo);
        Intent intent = getIntent();
        pickSize = intent.getIntExtra(PICK_SIZE, 1);
        selectIconColor = color(SELECT_ICON_COLOR, R.color.colorPrimary);
        String statusBarColor = intent.getStringExtra(STATUS_BAR_COLOR);
        if (statusBarColor != null && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
            if (intent.getBooleanExtra(LIGHT_STATUS_BAR, false) && Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        findViewById(R.id.pick_toolbar).setBackgroundColor(color(TOOLBAR_COLOR, R.color.colorPrimary));
        txt_title = (TextView) findViewById(R.id.pick_title);
        TextView txt_done = (TextView) findViewById(R.id.pick_done);
        txt_title.setTextColor(color(TOOLBAR_ICON_COLOR, R.color.myfont_black1));
        txt_done.setTextColor(color(TOOLBAR_ICON_COLOR, R.color.myfont_black1));
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // The lzy-shaped pick always starts empty; the other one starts from what PickHolder holds.
        if (!intent.getBooleanExtra(LZY_RESULT, false) && PickHolder.getStringPaths() != null) {
            selectPaths.addAll(PickHolder.getStringPaths());
        }
        loadImages(intent.getBooleanExtra(SHOW_GIF, false));
        int spanCount = intent.getIntExtra(SPAN_COUNT, 3);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pick_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setAdapter(new PhotoAdapter(getResources().getDisplayMetrics().widthPixels / spanCount));
        setTitleCount();
    }

    /**
     * A colour passed as "#RRGGBB" under key, or the colour resource def.
     */
    private int color(String key, int def) {
        String color = getIntent().getStringExtra(key);
        return color == null ? ContextCompat.getColor(this, def) : Color.parseColor(color);
    }

    /**
     * Reads the paths of all images on the device, newest first; gifs only when showGif.
     */
    private void loadImages(boolean showGif) {
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            allPaths.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void setTitleCount() {
        txt_title.setText("选择图片 " + selectPaths.size() + "/" + pickSize);
    }

    /**
     * With nothing chosen this is a cancel, so callers that read the first path never get an
     * empty list.
     */
    private void finishWithResult() {
        if (selectPaths.size() > 0) {
            Intent data = new Intent();
            if (getIntent().getBooleanExtra(LZY_RESULT, false)) {
                ArrayList<ImageItem> items = new ArrayList<>();
                for (String path : selectPaths) {
                    ImageItem item = new ImageItem();
                    item.path = path;
                    items.add(item);
                }
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
            } else {
                data.putExtra(PickPhotoView.INTENT_IMG_LIST_SELECT, selectPaths);
                setResult(RESULT_OK, data);
            }
        }
        finish();
    }

    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
        private int itemSize;

        PhotoAdapter(int itemSize) {
            this.itemSize = itemSize;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PickPhotoActivity.this).inflate(R.layout.item_pick_photo, parent, false);
            // Square cells: the screen width shared by the columns.
            view.getLayoutParams().height = itemSize;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, int position) {
            final String path = allPaths.get(position);
            Glide.with(PickPhotoActivity.this).load(new File(path)).into(holder.img);
            int index = selectPaths.indexOf(path);
            holder.check.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            holder.check.setText(String.valueOf(index + 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPaths.contains(path)) {
                        selectPaths.remove(path);
                    } else if (selectPaths.size() < pickSize) {
                        selectPaths.add(path);
                    } else {
                        Toast.makeText(PickPhotoActivity.this, "最多只能选择" + pickSize + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Every cell redraws, because the order numbers of the others may change.
                    notifyDataSetChanged();
                    setTitleCount();
                }
            });
        }

        @Override
        public int getItemCount() {
            return allPaths.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView check;

            PhotoHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.pick_img);
                check = (TextView) itemView.findViewById(R.id.pick_check);
                check.setBackgroundColor(selectIconColor);
            }
        }
    }
}
