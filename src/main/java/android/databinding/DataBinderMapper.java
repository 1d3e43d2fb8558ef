package android.databinding;

import android.view.View;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.databinding.ActivityAddBinding;
import com.elvotix.onestrokecharge.databinding.ActivityFeedBackBinding;
import com.elvotix.onestrokecharge.databinding.ActivityMain2Binding;
import com.elvotix.onestrokecharge.databinding.LayoutKeyboardBinding;

/**
 * Maps the app's binding layouts to their binding classes, as the data-binding compiler's
 * generated mapper does; DataBindingUtil looks it up by this name.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_add) {
            return ActivityAddBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_feed_back) {
            return ActivityFeedBackBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_main2) {
            return ActivityMain2Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_keyboard) {
            return LayoutKeyboardBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/activity_add_0".equals(tag)) {
            return R.layout.activity_add;
        } else if ("layout/activity_feed_back_0".equals(tag)) {
            return R.layout.activity_feed_back;
        } else if ("layout/activity_main2_0".equals(tag)) {
            return R.layout.activity_main2;
        } else if ("layout/layout_keyboard_0".equals(tag)) {
            return R.layout.layout_keyboard;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
