/*
 * Pages a ViewPager through book-type cards built from a list of ClassTypeData. Each card has a
 * background, a title image, an optional flag, a bottom gradient tinted with the type's color and
 * a create button. instantiateItem inflates each page only once and keeps it in the views map by
 * position, so a page shown again comes back with its state, and destroyItem only detaches it. The
 * button works in two steps tracked by its tag: the first press animates in a name field, plus
 * member and money fields for ids 1 and 2. The second press packs the entered values into a
 * CreateCircleData and hands it to the listener with code 1; resetView puts a cached page back to
 * its first step.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyEditText;
import com.elvotix.onestrokecharge.group.entitys.ClassTypeData;
import com.elvotix.onestrokecharge.group.entitys.CreateCircleData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ChooseClassAdapter extends PagerAdapter {
    Context context;
    /**
     * Replaced by the constructor argument, which may be null; getCount then reports no pages.
     */
    List<ClassTypeData> datas = new ArrayList<>();
    CallBackListener callBackListener;
    /**
     * Base length in milliseconds for the form animations; the slide-ins use a third, a half and
     * the whole of it.
     */
    int duration = 500;

    public ChooseClassAdapter(Context context, List<ClassTypeData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so plain equality
        // identifies the page.
        return view.equals(object);
    }

    /**
     * Page views by position, filled in instantiateItem and read by resetView; entries are never
     * removed, so each position is inflated at most once and keeps its field text, button tag and
     * animations while the adapter lives.
     */
    Map<Integer, View> views = new Hashtable<>();

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView;
        if (views.containsKey(position)) {
            convertView = views.get(position);
        } else {
            // Inflated with no parent because the view is cached here and attached by hand through
            // container.addView below.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_choose_class, null);
            views.put(position, convertView);
        }

        final ImageView ivBG = convertView.findViewById(R.id.group_item_choose_class_iv_bg);
        final ImageView ivFlag = convertView.findViewById(R.id.group_item_choose_class_iv_flag);
        final ImageView ivTxt = convertView.findViewById(R.id.group_item_choose_class_iv_txt);
        final Button btn = convertView.findViewById(R.id.group_item_choose_class_btn);
        View gradient = convertView.findViewById(R.id.group_item_choose_class_gradient);
        final EditText etName = convertView.findViewById(R.id.group_item_choose_class_et_name);
        final MyEditText etMember = convertView.findViewById(R.id.group_item_choose_class_et_member);
        final MyEditText etMoney = convertView.findViewById(R.id.group_item_choose_class_et_money);
        final TextView textView = convertView.findViewById(R.id.group_item_choose_ll_text);

        // Hidden each time the page is instantiated; the first button press shows the fields the
        // type needs.
        etName.setVisibility(View.GONE);
        etMember.setVisibility(View.GONE);
        etMoney.setVisibility(View.GONE);

        final ClassTypeData ctd = datas.get(position);
        // All three stops start as fully transparent white and only the last is replaced by the
        // type's color, so the gradient runs from clear at the top to that color at the bottom.
        int[] colors = new int[]{0x00ffffff, 0x00ffffff, 0x00ffffff};
        if (ctd != null) {
            colors[2] = ctd.getColor();
            ivBG.setImageResource(ctd.getBg());
            ivTxt.setImageResource(ctd.getTxt());
            // A flag value of zero or below means no flag image, and the view is hidden.
            if (ctd.getFlag() > 0) {
                ivFlag.setImageResource(ctd.getFlag());
            } else {
                ivFlag.setVisibility(View.GONE);
            }
            String text = "告别所有糊涂账！欢迎您去各大应用市场下载预记APP，解锁更多高级权限，或访问预记官网 www.app.example，前1000名下载App用户豪礼相送！";
            // Id -1 marks a promotional page: the create button is hidden and the fixed text is
            // shown in its place. Other pages set the text view INVISIBLE rather than GONE, so it
            // still takes up its space in the layout.
            if (ctd.getId() == -1) {
                btn.setVisibility(View.GONE);
                textView.setText(Html.fromHtml(text));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }

        }
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // Center at half the width and three quarters of the height, pushing the color change
        // toward the bottom.
        bg.setGradientCenter(0.5f, 0.75f);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            gradient.setBackgroundDrawable(bg);
        } else {
            gradient.setBackground(bg);
        }

        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Button btn = (Button) v;
                // Tag 1 is set after the first press, so this branch is the save step; a null tag
                // or the 0 set by resetView leads to the expand step below.
                if (btn.getTag() != null && btn.getTag().equals(1)) {
                    CreateCircleData ccd = new CreateCircleData();
                    ccd.setName(etName.getText().toString());
                    // Member and money stay unset when their fields are blank, leaving whatever
                    // CreateCircleData holds by default.
                    if (!StringUtils.isBlank(etMember.getRealText())) {
                        ccd.setMember(Integer.parseInt(etMember.getRealText().toString()));
                    }
                    // A money entry that is only a dot, spaces ignored, is skipped because
                    // Double.parseDouble(".") throws NumberFormatException.
                    if (!StringUtils.isBlank(etMoney.getRealText()) && !etMoney.getText().toString().replace(" ", "").equals(".")) {
                        ccd.setMoney(Double.parseDouble(etMoney.getRealText().toString()));
                    }
                    ccd.setId(ctd.getId());
                    if (callBackListener != null) {
                        callBackListener.CallBack(1, ccd);
                    }
                } else {
                    // Fades the title image out and, through setFillAfter, keeps it hidden after
                    // the animation ends; resetView clears this.
                    Animation animation = new AlphaAnimation(1.0f, 0f);
                    animation.setDuration(duration);
                    animation.setFillAfter(true);
                    ivTxt.startAnimation(animation);

                    Animation animationAlpha = new AlphaAnimation(0f, 1.0f);
                    animationAlpha.setDuration(duration);

                    etName.setVisibility(View.VISIBLE);
                    etName.clearFocus();
                    etMember.clearFocus();
                    etMoney.clearFocus();

                    // Start offsets above the final place: with duration 500 the name field moves
                    // 10 dp in 166 ms (integer division), member 50 dp in 250 ms and money 110 dp
                    // in 500 ms, so lower fields arrive later and from farther up.
                    int y1 = Tools.dip2px(context, -10f);
                    int y2 = Tools.dip2px(context, -50f);
                    int y3 = Tools.dip2px(context, -110f);

                    Animation animationTranslate1 = new TranslateAnimation(0, 0, y1, 0);
                    Animation animationTranslate2 = new TranslateAnimation(0, 0, y2, 0);
                    Animation animationTranslate3 = new TranslateAnimation(0, 0, y3, 0);

                    animationTranslate1.setDuration(duration / 3);
                    animationTranslate1.setFillAfter(true);

                    animationTranslate2.setDuration(duration / 2);
                    animationTranslate2.setFillAfter(true);

                    animationTranslate3.setDuration(duration);
                    animationTranslate3.setFillAfter(true);

                    // Each set shares one interpolator (constructor argument true) and pairs the
                    // 500 ms fade-in with one slide.
                    AnimationSet animationSet1 = new AnimationSet(true);
                    animationSet1.addAnimation(animationAlpha);
                    animationSet1.addAnimation(animationTranslate1);

                    AnimationSet animationSet2 = new AnimationSet(true);
                    animationSet2.addAnimation(animationAlpha);
                    animationSet2.addAnimation(animationTranslate2);

                    AnimationSet animationSet3 = new AnimationSet(true);
                    animationSet3.addAnimation(animationAlpha);
                    animationSet3.addAnimation(animationTranslate3);

                    etName.startAnimation(animationSet1);
                    // Only types 1 and 2 ask for a head count and an amount; other types show the
                    // name field alone.
                    if (ctd.getId() == 1 || ctd.getId() == 2) {
                        etMember.setVisibility(View.VISIBLE);
                        etMoney.setVisibility(View.VISIBLE);
                        etMember.startAnimation(animationSet2);
                        etMoney.startAnimation(animationSet3);
                    } else {
                        etMember.setVisibility(View.GONE);
                        etMoney.setVisibility(View.GONE);
                    }

                    // Hints follow the type id; ids outside 1 to 4 keep the hints from the layout.
                    switch (ctd.getId()) {
                        case 1:
                            etName.setHint("班级名称（如：北大E16班）");
                            etMember.setHint("班级人数");
                            etMoney.setHint("班费");
                            break;
                        case 2:
                            etName.setHint("团队名称（如：部门团建）");
                            etMember.setHint("团队人数");
                            etMoney.setHint("团建经费");
                            break;
                        case 3:
                            etName.setHint("账本名称（如：欧洲七日游）");
                            break;
                        case 4:
                            etName.setHint("账本名称（如：元旦聚会）");
                            break;
                        default:
                            break;
                    }

                    // Switching the label and setting the tag to 1 turns the next press into the
                    // save step.
                    btn.setText("保存");
                    btn.setTag(1);
                }
            }
        });

        // The page is attached here whether it was freshly inflated or taken from the cache.
        container.addView(convertView);

        return convertView;
    }

    void qufen(int id) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page; the views map still holds it for reuse.
        container.removeView((View) object);
    }

    /**
     * Returns a cached page to its first step: tag 0 and the first label on the button, fields
     * hidden, and the faded title image restored by clearing its animation. Text typed into the
     * fields stays, and positions never instantiated are ignored.
     */
    public void resetView(int position) {
        if (views.containsKey(position)) {
            View convertView = views.get(position);

            ImageView imageView = convertView.findViewById(R.id.group_item_choose_class_iv_txt);
            Button btn = convertView.findViewById(R.id.group_item_choose_class_btn);
            EditText etName = convertView.findViewById(R.id.group_item_choose_class_et_name);
            EditText etMember = convertView.findViewById(R.id.group_item_choose_class_et_member);
            EditText etMoney = convertView.findViewById(R.id.group_item_choose_class_et_money);

            btn.setTag(0);
            btn.setText("马上创建");
            etName.setVisibility(View.GONE);
            etMember.setVisibility(View.GONE);
            etMoney.setVisibility(View.GONE);
            imageView.clearAnimation();
        }
    }
}
