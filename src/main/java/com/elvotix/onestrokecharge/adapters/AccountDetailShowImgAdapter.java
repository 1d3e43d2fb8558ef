/*
 * Shows the images attached to one account entry as thumbnails, loaded through Universal Image
 * Loader. The constructor and updata parse two JSON string arrays from AccountDetailData, one of
 * local file paths and one of network paths, into two lists. getItemCount picks one list using
 * network availability and edit mode, and saves the network state in netAvailable. The holder's
 * setPosition reads that saved state, so the bound index points into the list that was counted.
 * Clicks hand the position and the raw JSON string of the chosen source to a
 * CallBackOnItemClickListener, which must be set before any click.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.listeners.CallBackOnItemClickListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountDetailShowImgAdapter extends RecyclerView.Adapter<AccountDetailShowImgAdapter.MyViewHolder> {

    private Context context;
    private List<String> listLocalImgData = new ArrayList<>();
    private List<String> listNetImgData = new ArrayList<>();
    private String localImgData;
    private String netImgData;
    private boolean isEditImg = false;
    private boolean netAvailable = false;
    AccountDetailData detailData;
    DisplayImageOptions options;
    CommandUtils commandUtils = new CommandUtils();

    private CallBackOnItemClickListener onItemClickListener;

    /**
     * The options show a loading drawable while an image loads and one failure drawable for an
     * empty URI or a failed load. Images are cached in memory and on disk and decoded as RGB_565,
     * which uses 2 bytes per pixel instead of 4. They are also downsampled by an integer factor,
     * and EXIF orientation is applied.
     */
    public AccountDetailShowImgAdapter(Context context, AccountDetailData detailData) {
        this.context = context;
        this.detailData = detailData;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.onfail2)
                .showImageOnFail(R.drawable.onfail2)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.onloading)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        localImgData = detailData.getImgPathLocal();
        netImgData = detailData.getImgPathNet();
        // The stored path fields are JSON arrays of strings. An empty array keeps the default
        // empty list, so getItemCount counts 0 for that source.
        if (localImgData != null && !localImgData.equals("")) {
            Gson gson = new Gson();
            String[] img = gson.fromJson(localImgData, String[].class);
            if (img.length != 0) {
                listLocalImgData = Arrays.asList(img);
            }
        }
        if (netImgData != null && !netImgData.equals("")) {
            Gson gson = new Gson();
            String[] netimg = gson.fromJson(netImgData, String[].class);
            if (netimg.length != 0) {
                listNetImgData = Arrays.asList(netimg);
            }
        }
    }

    /**
     * Only stores the flag and does not refresh the list. The new count and binding take effect on
     * the next getItemCount and bind.
     */
    public void IsEditImg(boolean isEditImg) {
        this.isEditImg = isEditImg;
    }

    /**
     * Parses the same way as the constructor, then asks the RecyclerView to rebind. A null or
     * empty path string, or an empty array, leaves the list from the previous data in place.
     */
    public void updata(AccountDetailData detailData) {
        this.detailData = detailData;
        localImgData = detailData.getImgPathLocal();
        netImgData = detailData.getImgPathNet();
        if (localImgData != null && !localImgData.equals("")) {
            Gson gson = new Gson();
            String[] img = gson.fromJson(localImgData, String[].class);
            if (img.length != 0) {
                listLocalImgData = Arrays.asList(img);
            }
        }
        if (netImgData != null && !netImgData.equals("")) {
            Gson gson = new Gson();
            String[] imgs = gson.fromJson(netImgData, String[].class);
            if (imgs.length != 0) {
                listNetImgData = Arrays.asList(imgs);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_detail_show_img, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.setPosition(position);
    }

    /**
     * The count depends on the network state and the edit flag. With 3 network paths and 2 local
     * paths: offline gives 2, online while editing gives 2, and online while not editing gives 3.
     * If the network list is empty, online while not editing falls back to the local 2. The
     * network state read here is also stored for setPosition.
     */
    @Override
    public int getItemCount() {
        int num = 0;
        netAvailable = commandUtils.isNetworkAvailable(context);
        if (!netAvailable) {
            if (listLocalImgData.size() != 0) {
                num = listLocalImgData.size();
            }
        } else {
            if (this.isEditImg) {
                if (listLocalImgData.size() != 0) {
                    num = listLocalImgData.size();
                }
            } else {
                if (listNetImgData.size() != 0) {
                    num = listNetImgData.size();
                } else if (listLocalImgData.size() != 0) {
                    num = listLocalImgData.size();
                }
            }
        }
        return num;
    }

    public void setOnItemClickListener(CallBackOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The click listener is attached to the inner linearL_item layout rather than to the whole
     * item view. Only taps on that layout reach onClick.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int position;
        public ImageView account_detail_show_img;
        public LinearLayout linearL_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            account_detail_show_img = itemView.findViewById(R.id.account_detail_show_img);
            linearL_item = itemView.findViewById(R.id.linearL_item);
            linearL_item.setOnClickListener(this);
        }

        /**
         * The index points into whichever list getItemCount counted. The network state recorded
         * there is reused here, so both places pick the same branch.
         */
        public void setPosition(int posi) {
            this.position = posi;
            // The branches match getItemCount, and an empty list binds nothing. The holder is then
            // left showing whatever image it last had.
            if (!netAvailable) {
                if (listLocalImgData.size() != 0) {
                    String localImg = listLocalImgData.get(posi).toString();
                    showImg(localImg);
                }
            } else {
                if (isEditImg) {
                    if (listLocalImgData.size() != 0) {
                        String localImg = listLocalImgData.get(posi).toString();
                        showImg(localImg);
                    }
                } else {
                    if (listNetImgData.size() != 0) {
                        String netImg = listNetImgData.get(posi).toString();
                        showImg(netImg);
                    } else if (listLocalImgData.size() != 0) {
                        String localImg = listLocalImgData.get(posi).toString();
                        showImg(localImg);
                    }
                }
            }
        }

        private void showImg(String url) {
            //网络图片缺少协议时补上 http://，其余按本地文件加载
            if (url.contains("images.ledger.example/")) {
                if (url.contains("http://") || url.contains("https://")) {
                    ImageLoader.getInstance().displayImage(url, account_detail_show_img, options);
                } else {
                    ImageLoader.getInstance().displayImage("http://" + url, account_detail_show_img, options);
                }
            } else {
                ImageLoader.getInstance().displayImage("file://" + url, account_detail_show_img, options);
            }

        }

        /**
         * Network state is checked again at click time instead of reading netAvailable. The
         * listener receives the whole JSON array string plus the position, so it has to parse the
         * string itself. The online, not-editing branch also needs a non-empty network list before
         * it sends the network string; otherwise it falls back to the local string.
         */
        @Override
        public void onClick(View v) {
            if (!commandUtils.isNetworkAvailable(context)) {
                if (localImgData != null && !localImgData.equals("")) {
                    onItemClickListener.onItemClick(position, localImgData);
                }
            } else {
                if (isEditImg) {
                    if (localImgData != null && !localImgData.equals("")) {
                        onItemClickListener.onItemClick(position, localImgData);
                    }
                } else {
                    if (netImgData != null && !netImgData.trim().equals("") && listNetImgData.size() != 0) {
                        onItemClickListener.onItemClick(position, netImgData);
                    } else if (localImgData != null && !localImgData.equals("")) {
                        onItemClickListener.onItemClick(position, localImgData);
                    }
                }
            }
        }
    }
}
