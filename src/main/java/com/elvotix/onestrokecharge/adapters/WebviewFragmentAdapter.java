/*
 * Hosts a single WebView inside a RecyclerView: getItemCount is fixed at 1, and when the one
 * holder is created it hands its WebView to the shared WebviewManager. The holder also builds a
 * UDKManager from the activity, the handler and the WebView, and stores it on both the adapter and
 * the manager. It then drives the manager's setup and lifecycle calls. Binding does no work
 * because all setup happens when the holder is created.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvano.jssdk.UDKManager;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.WebviewBaseActivity;
import com.elvotix.onestrokecharge.usdk.VelvaNoHandlerImpl;
import com.elvotix.onestrokecharge.utils.WebviewManager;

public class WebviewFragmentAdapter extends RecyclerView.Adapter<WebviewFragmentAdapter.MyViewHolder> {
	private Context context;
	private WebviewBaseActivity mActivity;
	private WebviewManager webviewManager;
	private UDKManager mUDKManager;
	private VelvaNoHandlerImpl mUxueHandler;
	private MywebviewListener mywebviewListener;

	public WebviewFragmentAdapter(Context context, WebviewManager webviewManager, final WebviewBaseActivity mActivity, VelvaNoHandlerImpl mUxueHandler) {
		this.context = context;
		this.webviewManager = webviewManager;
		this.mActivity = mActivity;
		this.mUxueHandler = mUxueHandler;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_webview, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.setPosition(position);
	}

	@Override
	public int getItemCount() {
		// Fixed at one row, so the WebView setup in the holder constructor runs only when
		// RecyclerView creates that single holder.
		return 1;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public WebView webView;
		public int position;

		public MyViewHolder(View itemView) {
			super(itemView);
			webView = itemView.findViewById(R.id.item_webview);
			webviewManager.setWebView(webView);
			// The UDKManager gets the activity as both of its first two arguments and wraps this
			// holder's WebView; it is kept in the adapter's mUDKManager field too.
			mUDKManager = new UDKManager(mActivity, mActivity, mUxueHandler, webView);
			webviewManager.setUDKManager(mUDKManager);
			webviewManager.setUDKHandler(mUxueHandler);
			// Runs after the WebView, UDKManager and handler are all registered, in the order init
			// controls, start, report page visibility as false, then resume.
			webviewManager.onViewInitControls();
			webviewManager.onViewStart();
			webviewManager.getUDKManager().onPageVisibilityChange(false);
			webviewManager.onViewResume();
		}

		public void setPosition(int posi) {
		}

	}
	public void setMywebviewListener(MywebviewListener mywebviewListener) {
		this.mywebviewListener = mywebviewListener;
	}

	public interface MywebviewListener {
		void mywebview(WebView webView);

	}

}
