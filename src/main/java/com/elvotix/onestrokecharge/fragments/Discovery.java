/*
 * Shows a pull-to-refresh list of discovery articles fetched page by page from a backend. A pull
 * down or pull up waits one second, sets page and posts a request. The main-thread handler gets
 * the reply, and resultListdata parses it, records where show type "3" entries sit and hands the
 * list to the adapter, replacing it for page 0 and appending it for later pages. Before data
 * appears, onStart checks runtime permissions and shows the notopen image until they are granted.
 * The refresh callbacks, the handler and loadAd all share the page counter and listData.
 */
package com.elvotix.onestrokecharge.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.DiscoveryAdapter;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.DiscoveryBean;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.PermissionUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//发现页面
public class Discovery extends BaseFragment {
    private List<DiscoveryBean.ListEntity> listData = new ArrayList<>();
    private DiscoveryAdapter discoveryAdapter;
    /**
     * Index of the last page asked for: 0 after a pull down, raised by one on each load more, and
     * sent as the page parameter.
     */
    private int page = 0;
    /**
     * Static, so every instance and other classes see the coin info from the latest parsed reply;
     * it stays null until a reply arrives.
     */
    public static DiscoveryBean.ArticleCoinInfo articleCoinInfo;
    private View discoveryView;
    @ViewId(R.id.erecyclerview)
    RecyclerView erecyclerview;
    @ViewId(R.id.rotate_header_grid_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    @ViewId(R.id.notopen)
    ImageView notopen;

    private String TAG = "Discovery";

    private List<TTNativeExpressAd> mData;
    /**
     * Positions in listData of entries whose show type is "3", rebuilt on every reply.
     */
    private List<Integer> adCountList = new ArrayList<>();

    @Override
    public void open() {
        super.open();
        setController("DiscoverPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Any failure while inflating, injecting or setting up yields an empty View, so the
        // fragment shows a blank area instead of throwing.
        try {
            discoveryView = inflater.inflate(R.layout.fragment_discovery, container, false);
            Injector.inject(this, discoveryView);
            init();
            initReFresh();
            // Starts a refresh at once, which runs onRefreshBegin and so fetches page 0 after its
            // delay.
            mPtrFrame.autoRefresh();
            view = discoveryView;
        } catch (Exception e) {
            view = new View(App.getContext());
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so permissions granted elsewhere hide the image the next time the
        // fragment starts.
        if (isPowerRequest()) {
            notopen.setVisibility(View.GONE);
        } else {
            notopen.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {

        discoveryAdapter = new DiscoveryAdapter(getActivity(), listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        erecyclerview.setLayoutManager(linearLayoutManager);
        erecyclerview.setAdapter(discoveryAdapter);
    }

    //请求接口
    private void getListdata(int page) {

        // TreeMap keeps the parameters sorted by key, so they are iterated in the same order on
        // every call.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("client", "Android");
        params.put("channel", Constants.CHANNEL_NAME);
        MyLog.i("CHANNEL_NAME", "" + Constants.CHANNEL_NAME);
        params.put("page", "" + page);
        params.put("versionNumber", "" + Constants.appVerCode);
        params.put("loginSessionKey", Constants.loginSessionKey);

        MyHtttpsUtils.asyncPost30SBKNew("https://backend.example/", "V1_Article_List/Get", params, discoverHandler, 1);
    }

    /**
     * Bound to the main looper, so the list and refresh changes below run on the UI thread.
     */
    Handler discoverHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        WebResult webResult = (WebResult) msg.obj;
                        // Responses whose status is not 200 are ignored, apart from ending the
                        // refresh below.
                        if (webResult != null && webResult.getStatusCode() == 200) {
                            resultListdata(webResult.getResponseString());
                        }
                    }
                    // Ends the refresh spinner whatever the reply was, so a failed request does
                    // not leave the list stuck refreshing.
                    if (null != mPtrFrame && mPtrFrame.isRefreshing()) {
                        mPtrFrame.refreshComplete();
                    }
                    break;
            }
        }
    };

    private void resultListdata(Object responseString) {

        ApiResultData apiResultData = Tools.apiResultConvertDataMy(responseString);
        if (apiResultData != null && apiResultData.getData() != null) {
            Gson gson = new Gson();
            DiscoveryBean discoveryBean = gson.fromJson(apiResultData.getData(), DiscoveryBean.class);
            articleCoinInfo = discoveryBean.getActicleCoinInfo();
            if (null != listData && listData.size() > 0) {
                listData.clear();
            }
            // listData now refers to the parsed list, which may be null; that reference is what
            // the adapter receives.
            listData = discoveryBean.getList();

            if (null != adCountList && adCountList.size() > 0) {
                adCountList.clear();
            }
            if (null != listData) {
                // Example: if entries 2 and 5 have show type "3", adCountList becomes [2, 5].
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).getShow_type().equals("3")) {
                        adCountList.add(i);
                    }
                }
            }

            // Ad settings are read from shared preferences under "AdInfor". A missing entity, a
            // missing position or a discover value of "0" sends the list straight to the adapter.
            TouTiaoAdShowEntity entity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(getActivity(), "AdInfor");
            if (entity == null || entity.getPosition() == null || entity.getPosition().getDiscover().equals("0")) {//请求不到
                if (page > 0) {
                    discoveryAdapter.addList(listData);
                } else if (page == 0) {
                    discoveryAdapter.setList(listData);
                }

            } else {
                // With ad settings present, loadAd takes lists that hold show type "3" entries;
                // any other list ends the refresh here and is shown.
                if (adCountList.size() > 0) {
                    loadAd();
                } else {

                    if (null != mPtrFrame && mPtrFrame.isRefreshing()) {
                        mPtrFrame.refreshComplete();
                    }

                    if (page > 0) {
                        discoveryAdapter.addList(listData);
                    } else if (page == 0) {
                        discoveryAdapter.setList(listData);
                    }

                }

            }

        }

    }

    private void initReFresh() {
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits one second before fetching page 0; page is reset inside the Runnable, so
                // the reset happens only when the request is sent.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        getListdata(page);
                    }
                }, 1000);
            }


            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after page 0 has loaded, one pull up sends page 1 and its reply
                        // is appended; a later pull down resets page to 0 and replaces the list.
                        page = page + 1;
                        getListdata(page);
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
                // Passes the recycler view rather than the content view the library supplies, so
                // load more is judged on the list itself.
                return super.checkCanDoLoadMore(frame, erecyclerview, footer);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                if (content instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) content;
                    // A pull down is allowed when the first child's top sits at 0 or when the
                    // library's own check allows pulling down.
                    if ((null != recyclerView.getChildAt(0) && recyclerView.getChildAt(0).getTop() == 0) || PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)) {
                        return true;
                    } else
                        return false;
                } else {
                    return super.checkCanDoRefresh(frame, erecyclerview, header);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i("discover", "onPause");
    }


    private List<? extends View> mAdViewList;

    /**
     * Called from resultListdata only when ad settings are present and the list holds show type
     * "3" entries.
     */
    private void loadAd() {
        // Reads the ad settings again. Page 0 replaces the adapter list and later pages append.
        TouTiaoAdShowEntity entity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(getActivity(), "AdInfor");
        if (entity != null && entity.getPosition() != null && !entity.getPosition().getDiscover().equals("0")) {
            if (page > 0) {
                discoveryAdapter.addList(listData);
            } else if (page == 0) {
                discoveryAdapter.setList(listData);
            }
        } else {//请求不到
            if (page > 0) {
                discoveryAdapter.addList(listData);
            } else if (page == 0) {
                discoveryAdapter.setList(listData);
            }
            // Only this branch ends the refresh here; the other branch leaves the spinner as it
            // is.
            if (null != mPtrFrame && mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }

        }

    }

    public void setLog(String fromC, String fromA) {
        setController("DiscoverPage", fromC, fromA);
    }

    /**
     * Returns true on devices below API 23, or when no permission in
     * PermissionUtils.discoveryPermis is missing. Otherwise it asks for the missing ones with
     * request code 101 and returns false.
     */
    private boolean isPowerRequest() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permisssionlist = PermissionUtils.checkAndRequestPermission(getActivity(), PermissionUtils.discoveryPermis);
            if (!permisssionlist.isEmpty()) {
                requestPermissions(permisssionlist.toArray(new String[permisssionlist.size()]), 101);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 101 matches the request made in isPowerRequest. If all permissions are granted the
        // image hides and the current page is fetched again; any denial keeps the image visible.
        if (requestCode == 101) {
            if (PermissionUtils.hasAllPermissionsGranted(grantResults) == true) {
                notopen.setVisibility(View.GONE);
                //做相应的处理操作 = 权限申请成功
                getListdata(page);
            } else {
                notopen.setVisibility(View.VISIBLE);
            }
        }
    }


}
