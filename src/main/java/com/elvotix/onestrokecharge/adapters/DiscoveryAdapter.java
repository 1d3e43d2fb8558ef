/*
 * Feeds a mixed discovery list into a RecyclerView, where each entry's show_type picks one of four
 * row sections: a single-image article, an auto-scrolling banner carousel, a native ad slot, or a
 * multi-image article. Each bind first hides every section and stops the holder's carousel timer,
 * then shows only the section for that entry's type. Clicking an article reports a page view for
 * entries flagged "1", adds the URL to a read set in shared preferences, and opens it through
 * getJumpUrl. That stored set is later used to grey the titles of articles already opened.
 */
package com.elvotix.onestrokecharge.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.ArticleWebviewActivity;
import com.elvotix.onestrokecharge.banner.BannerAdapter;
import com.elvotix.onestrokecharge.banner.BannerIndicator;
import com.elvotix.onestrokecharge.banner.SmoothLinearLayoutManager;
import com.elvotix.onestrokecharge.customerview.DiscShowImgView;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.DiscoveryBannerBean;
import com.elvotix.onestrokecharge.entitys.DiscoveryBean;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.IntentManager;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.MyViewHolder> {
    private static String TAG = "DiscoveryAdapter";
    /**
     * The caller's list is kept by reference, and setList and addList change this same instance
     * rather than replacing it.
     */
    protected List<DiscoveryBean.ListEntity> listData;
    private Activity activity;


    /**
     * Reassigned on every banner bind and shared by the whole adapter. The scroll listener reads
     * its size each time it fires, so it sees whichever banner list was built last.
     */
    private List<DiscoveryBannerBean> banners;
    private Map<FrameLayout, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
    TTNativeExpressAd ttFeedAd = null;

    public DiscoveryAdapter(Activity activity, List<DiscoveryBean.ListEntity> listData) {
        this.activity = activity;
        this.listData = listData;

    }

    /**
     * Replaces the contents in place: clearing then adding keeps the same list object, then the
     * whole list is redrawn.
     */
    public void setList(List<DiscoveryBean.ListEntity> list) {
        if (this.listData.size() > 0)
            this.listData.clear();
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 为列表添加数据
     *
     * @param list
     */
    public void addList(List<DiscoveryBean.ListEntity> list) {
        // Appends after the existing entries and redraws every row, not only the new ones.
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_discovery, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(holder, position);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty instead of failing.
        return listData != null ? listData.size() : 0;
    }


    /**
     * 获取并解析文章地址，并跳转
     *
     * @param url
     */
    private void getJumpUrl(String url) {
        // URLs on news.example with a scheme are rewritten into a local HTML page address with an
        // action parameter. Any other URL is opened as it is. The rewrite expects "page/" in the
        // URL and, when there is a query, "/?" right before it.
        if ((url.contains("http://") || url.contains("https://")) && url.contains("news.example/")) {
            String result = "";
            if (url.contains("?")) {
                String typeId = url.substring(url.indexOf("page/") + 5, url.indexOf("/?"));
                String proId = url.substring(url.indexOf("?") + 1, url.length());
                result = IntentManager.getHtmlResUrlByType() + "?action=" + typeId.replace("/", "_") + "&" + proId;
            } else {
                //是否是二级目录
                String data = url.substring(url.indexOf("page/") + 5, url.length() - 1);
                if (data.contains("/")) {
                    result = IntentManager.getHtmlResUrlByType() + "?action=" + data.replace("/", "_");
                } else {
                    result = IntentManager.getHtmlResUrlByType() + "?action=" + data;
                }
            }
            if (!TextUtils.isEmpty(result)) {
                // Opens the rewritten address in the web view screen titled 文章详情, with mode 2
                // passed to IntentManager.
                IntentManager.startWebviewActivity(activity, "文章详情", result, 2);
            }
        } else {//如果不包含http，则直接跳转
            // The raw URL goes to ArticleWebviewActivity in the "url" extra, started for a result
            // with request code 0.
            Intent intentWeb = new Intent();
            intentWeb.setClass(App.getContext(), ArticleWebviewActivity.class);
            intentWeb.putExtra("url", url);
            activity.startActivityForResult(intentWeb, 0);
        }
    }

    /**
     * 保存用户浏览过的文章
     *
     * @param s
     */
    private void saveUrlRead(String s) {
        Gson gson = new Gson();
        Set<String> urlLists;
        // The read URLs are stored as a JSON array of strings under "discoveryArticleIsRead". The
        // default is null when nothing has been saved yet.
        String urlListsStr = SharePrefUtil.getString(activity, "discoveryArticleIsRead", null);
        // Gson returns null for a null JSON string, which is how the first-run case below is
        // recognised.
        urlLists = gson.fromJson(urlListsStr, new TypeToken<Set<String>>() {
        }.getType());
        //urlLists is null when first run program
        if (urlLists != null) {
            urlLists.add(s);
        } else {
            // A sorted set is started when nothing is stored yet. Gson later writes it as a JSON
            // array that fromJson reads back as a set.
            urlLists = new TreeSet<>();
            if (urlLists.add(s)) {

            } else
                return;
            urlLists.add(s);
        }
        // The whole set is written back on every call, together with the time of the latest read
        // under "discoveryArticleReadTime".
        String urlListsJson = gson.toJson(urlLists);
        SharePrefUtil.saveString(activity, "discoveryArticleIsRead", urlListsJson);
        SharePrefUtil.saveString(activity, "discoveryArticleReadTime", DateUtils.getSysDate());

    }


    /**
     * 判断文章是否已读
     *
     * @param url
     * @return
     */
    private boolean ArticleIsRead(String url) {
        boolean isRead = false;
        Set<String> urlLists;
        String urlListsStr = SharePrefUtil.getString(activity, "discoveryArticleIsRead", null);
        // With nothing stored, every article counts as unread.
        if (urlListsStr != null) {
            Gson gson = new Gson();
            urlLists = gson.fromJson(urlListsStr, new TypeToken<Set<String>>() {
            }.getType());
            // Set.add returns false only when the URL is already present, which marks the article
            // as read. The set changed here is a local copy and is never saved.
            if (!urlLists.add(url))
                isRead = true;
        }
        return isRead;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread posts to
     * it. It handles the reply posted for what == 1.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        WebResult webResult = (WebResult) msg.obj;
                        if (webResult != null && webResult.getStatusCode() == 200) {
                            ApiResultData arData = Tools.apiResultConvertDataMy(webResult);
                            if (arData != null && arData.getData() != null) {

                                Gson gson = new Gson();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上传文章数据
     *
     * @param docId
     */
    private void upArticleData(String docId, String is_other_article) {
        // Only articles flagged "1" are reported. "0" and any other value send nothing.
        switch (is_other_article) {
            case "1":
                // A TreeMap passes the request parameters sorted by key: client, docId,
                // loginSessionKey, versionNumber.
                Map<String, String> listMap = new TreeMap<String, String>();
                listMap.put("client", "Android");
                listMap.put("docId", "" + docId);
                listMap.put("loginSessionKey", Constants.loginSessionKey);
                listMap.put("versionNumber", "" + Constants.appVerCode);
                // Passes handler together with 1, matching the case 1 branch in handleMessage.
                MyHtttpsUtils.asyncPost30SBKNew("https://api.example/",
                        "V1_Article_List/Pv", listMap, handler, 1);
                break;
            case "0":
                break;
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewId(R.id.tv_time)
        TextView tv_time;

        @ViewId(R.id.tv_time4)
        TextView tv_time4;

        @ViewId(R.id.tv_content)
        TextView tv_content;

        @ViewId(R.id.Flayout5)
        FrameLayout Flayout5;

        @ViewId(R.id.img)
        ImageView img;
        @ViewId(R.id.llayout4)
        LinearLayout llayout4;

        @ViewId(R.id.relativel_default)
        RelativeLayout relativel_default;

        @ViewId(R.id.rl_banner)
        RelativeLayout rl_banner;

        @ViewId(R.id.linearl_mzbannerview)
        RelativeLayout linearl_mzbannerview;

        @ViewId(R.id.recycler)
        RecyclerView recyclerView;

        @ViewId(R.id.indicator)
        BannerIndicator bannerIndicator;

        @ViewId(R.id.linearl_ad)
        FrameLayout linearl_ad;

        @ViewId(R.id.Rlayout_ad_Container)
        RelativeLayout Rlayout_ad_Container;

        @ViewId(R.id.img_close_ad)
        ImageView img_close_ad;

        @ViewId(R.id.txt_news_titile)
        TextView txt_news_titile;

        @ViewId(R.id.txt_source)
        TextView txt_source;

        @ViewId(R.id.txt_source1)
        TextView txt_source1;

        @ViewId(R.id.disShowImgView)
        DiscShowImgView disShowImgView;

        public int position;

        /**
         * Drives this holder's banner auto-scroll. It stays null until the holder first binds a
         * banner entry and is shut down at the start of every later bind.
         */
        ScheduledExecutorService scheduledExecutorService = null;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills every @ViewId field from itemView. It must run before any of those views is
            // used, such as the close button wired up just below.
            Injector.inject(this, itemView);


            img_close_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the ad only until the holder is bound again. A later show_type "3"
                    // bind with an ad object shows it once more.
                    linearl_ad.setVisibility(View.GONE);
                }
            });


        }


        public void setPosition(MyViewHolder holder, int position) {
            this.position = position;
            if (listData != null) {

                DiscoveryBean.ListEntity data = listData.get(position);
                if (data != null) {
                    // Every section is hidden first so a recycled row keeps nothing from its last
                    // type. A show_type outside "1" to "4" leaves the row blank.
                    relativel_default.setVisibility(View.GONE);
                    linearl_ad.setVisibility(View.GONE);
                    linearl_mzbannerview.setVisibility(View.GONE);
                    llayout4.setVisibility(View.GONE);
                    Rlayout_ad_Container.setVisibility(View.GONE);
                    // Stops the auto-scroll left by an earlier banner bind, so the timer never
                    // keeps scrolling a row that now shows something else.
                    if (scheduledExecutorService != null) {
                        scheduledExecutorService.shutdownNow();
                    }

                    //1:普通  2:banner  3:穿山甲信息流  4:普通1
                    switch (data.getShow_type()) {
                        case "1":
                            //如果已读，将字体颜色更换为灰色
                            if (ArticleIsRead(data.getHot_url())) {
                                tv_content.setTextColor(activity.getResources().getColor(R.color.pick_gray));
                            } else {
                                tv_content.setTextColor(activity.getResources().getColor(R.color.myfont_black1));
                            }

                            relativel_default.setVisibility(View.VISIBLE);
                            tv_content.setText(data.getTitle());
                            // Expects at least one image URL and shows only the first.
                            ImageLoader.getInstance().displayImage(data.getImg_arr().get(0), img);
                            tv_time.setText(data.getBeautify_date_str());
                            relativel_default.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The view is reported and the URL saved as read before
                                    // navigating, so the title is already marked read when the
                                    // list is bound again after returning.
                                    upArticleData(data.getDoc_id(), data.getIs_other_article());
                                    saveUrlRead(data.getHot_url());
                                    getJumpUrl(data.getHot_url());
                                }
                            });
                            txt_source1.setText(data.getSource());
                            break;
                        case "2":
                            if (data.getAd_list() != null && data.getAd_list().size() > 0) {
                                linearl_mzbannerview.setVisibility(View.VISIBLE);
                                // When a recycled holder already holds banner views, they are
                                // removed and the old scroll listener is cleared before the new
                                // adapter is attached. Otherwise stale listeners would update the
                                // indicator as well.
                                if (recyclerView.getChildCount() > 0 && scheduledExecutorService != null) {
                                    recyclerView.removeAllViews();
                                    scheduledExecutorService.shutdownNow();
                                    recyclerView.clearOnScrollListeners();
                                }
                                //设置bannerData数据
                                //设置bannerData点击事件
                                banners = new ArrayList<>();
                                // Each ad becomes one banner: img_1 supplies the image and
                                // val_chr_7 the target URL.
                                for (int i = 0; i < data.getAd_list().size(); i++) {
                                    DiscoveryBannerBean bnB = new DiscoveryBannerBean();
                                    bnB.setImg(data.getAd_list().get(i).getImg_1());
                                    bnB.setUrl(data.getAd_list().get(i).getVal_chr_7());
                                    banners.add(bnB);
                                }
                                BannerAdapter adapter = new BannerAdapter(activity, banners);
                                final SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(String url) {
                                        saveUrlRead(url);
                                        getJumpUrl(url);
                                    }
                                });
                                // Starts ten rounds into the positions, for example at 30 with 3
                                // banners. Position 30 modulo 3 is 0, so the first banner and the
                                // indicator line up from the start.
                                recyclerView.scrollToPosition(banners.size() * 10);
                                PagerSnapHelper snapHelper = new PagerSnapHelper();
                                // PagerSnapHelper throws if the RecyclerView already has a fling
                                // listener, which happens when a recycled holder had a snap helper
                                // attached before. Clearing it first lets the attach succeed.
                                recyclerView.setOnFlingListener(null);
                                snapHelper.attachToRecyclerView(recyclerView);
                                bannerIndicator.setNumber(banners.size());

                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            // Maps the adapter position to a banner index, for
                                            // example position 31 with 3 banners gives indicator
                                            // 1.
                                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition() % banners.size();
                                            bannerIndicator.setPosition(firstVisibleItem);
                                        }
                                    }
                                });

                                //轮播效果
                                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                                scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The timer thread may not touch views, so the scroll is
                                        // posted to run on the RecyclerView's UI thread.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Advances one page from the first visible item. The
                                                // snap helper and the scroll listener then settle
                                                // the page and update the indicator.
                                                recyclerView.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
                                            }
                                        });
                                    }
                                }, 2000, 2000, TimeUnit.MILLISECONDS);

                            }
                            break;
                        case "3":
                            // The ad slot is shown only when the entry carries an ad object.
                            // Otherwise it stays hidden.
                            if (data.getObject() != null) {


                                MyLog.e(TAG, "显示原生广告");
                                linearl_ad.setVisibility(View.VISIBLE);
                            } else {
                                linearl_ad.setVisibility(View.GONE);
                            }
                            break;
                        case "4":
                            //如果已读，将字体颜色更换为灰色
                            if (ArticleIsRead(data.getHot_url())) {
                                txt_news_titile.setTextColor(activity.getResources().getColor(R.color.pick_gray));
                            } else {
                                txt_news_titile.setTextColor(activity.getResources().getColor(R.color.myfont_black1));
                            }
                            llayout4.setVisibility(View.VISIBLE);
                            // Same read-colour and click flow as show_type "1", with a multi-image
                            // block instead of a single image.
                            txt_news_titile.setText(listData.get(position).getTitle());
                            tv_time4.setText(listData.get(position).getBeautify_date_str());
                            txt_source.setText(listData.get(position).getSource());
                            // Images are handed to the image view only when the list is non-empty.
                            if (listData.get(position).getImg_arr() != null && listData.get(position).getImg_arr().size() != 0) {
                                disShowImgView.initData(activity, listData.get(position).getImg_arr());
                            }
                            llayout4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    upArticleData(data.getDoc_id(), data.getIs_other_article());
                                    saveUrlRead(data.getHot_url());
                                    getJumpUrl(data.getHot_url());
                                }
                            });
                            break;
                    }
                }
            }
        }
    }
}
