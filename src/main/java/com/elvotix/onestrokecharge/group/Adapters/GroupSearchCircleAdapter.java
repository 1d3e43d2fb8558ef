/*
 * Lists circles found by a search. Each row shows the circle's name and a line of member
 * nicknames, with the search word marked by Tools.highlightHtml and rendered through
 * Html.fromHtml. The member line is hidden when the circle has no members.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class GroupSearchCircleAdapter extends RecyclerView.Adapter<GroupSearchCircleAdapter.SearchCircleViewHolder> {

    Context context;
    List<CircleData> datas ;
    /**
     * The same search word highlights every row; it is fixed when the adapter is built.
     */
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
            // The highlighted name is an HTML string, so it is parsed into styled text before
            // display.
            Spanned name = Html.fromHtml(Tools.highlightHtml(cd.getName(), word));

            tvCircleName.setText(name);

            StringBuilder sb = new StringBuilder();

            // Each nickname is highlighted on its own and followed by a comma, and the final comma
            // is dropped below. Example: members Ann and Bob give "包含:Ann,Bob", with any highlight
            // markup inside each name.
            for (GroupUserInfo temp : cd.getUserlist()) {
                String userName = Tools.highlightHtml(temp.getNickname(), word);
                sb.append(userName).append(",");
            }
            // An empty buffer means no members, so the line is hidden. The visible branch sets
            // VISIBLE explicitly because a recycled holder may have been hidden.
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
