package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;

import java.util.List;

/**
 * Search results. Every literal occurrence of word in a circle name or member nickname is wrapped
 * in a red font tag and rendered as HTML.
 */
public class GroupSearchCircleAdapter extends RecyclerView.Adapter<GroupSearchCircleAdapter.SearchCircleViewHolder> {

    Context context;
    List<CircleData> datas ;
    String word;

    public GroupSearchCircleAdapter(Context context, List<CircleData> datas,String word) {
        this.context = context;
        this.datas = datas;
        this.word = word;
    }


    @Override
    public SearchCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.group_item_search_circle, parent, false);
        return new SearchCircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchCircleViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private String highlight(String text) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        int idx;
        while (!word.isEmpty() && (idx = text.indexOf(word, start)) >= 0) {
            out.append(TextUtils.htmlEncode(text.substring(start, idx)))
                    .append("<font color='#FF6363'>").append(TextUtils.htmlEncode(word)).append("</font>");
            start = idx + word.length();
        }
        out.append(TextUtils.htmlEncode(text.substring(start)));
        return out.toString();
    }


    class SearchCircleViewHolder extends RecyclerView.ViewHolder {

        TextView tvCircleName;
        TextView tvUsers;
        int position;
        CircleData cd;

        public SearchCircleViewHolder(View itemView) {
            super(itemView);
        }

        public void setPosition(int position) {
            this.position = position;
            cd = datas.get(position);
            tvCircleName = (TextView) itemView.findViewById(R.id.group_item_search_tv_title);
            tvUsers = (TextView) itemView.findViewById(R.id.group_item_search_tv_content);
            // String.replace wraps every match, not just the first, so "abab" searched for "ab"
            // highlights both.
            Spanned name = Html.fromHtml(highlight(cd.getName()));

            tvCircleName.setText(name);

            StringBuilder sb = new StringBuilder();

            // Nicknames are joined with commas. Members "A" and "B" end up as "包含:A,B" once the
            // trailing comma is removed below.
            for (GroupUserInfo temp : cd.getUserlist()) {
                String userName = highlight(temp.getNickname());
                sb.append(userName).append(",");
            }
            // A circle with no members hides the members line instead of showing only the prefix.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                sb.insert(0, "包含:");
                tvUsers.setText(Html.fromHtml(sb.toString()));
                tvUsers.setVisibility(View.VISIBLE);
            } else {
                tvUsers.setVisibility(View.GONE);
            }

        }
    }
}
