/*
 * Binds a list of SettingData entries to settings rows, each built around a MyJumpButton.
 * onBindViewHolder only hands the position to the holder, whose setPosition reads the entry and
 * applies every visual property, so a recycled holder does not carry over a previous row's look.
 * Entries that are null or not shown are collapsed to zero size. Rows are grouped: a header
 * appears where the group name changes from the nearest earlier shown entry, and a divider appears
 * otherwise. The list is held by reference, so the holders always index into the owner's current
 * list.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyJumpButton;
import com.elvotix.onestrokecharge.entitys.SettingData;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class RecyclerSettingAdapter extends RecyclerView.Adapter<RecyclerSettingAdapter.SettingViewHolder> {

    /**
     * Shared with the holders, which index into it at bind time and again inside click handlers.
     */
    List<SettingData> datas;
    Context context;

    public RecyclerSettingAdapter(Context context, List<SettingData> datas){
        this.context = context;
        this.datas = datas;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting,parent,false);
        SettingViewHolder holder = new SettingViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class SettingViewHolder extends RecyclerView.ViewHolder{
        View header;
        View divider;
        MyJumpButton myJumpButton;
        /**
         * Last bound adapter position; the click handler reads the entry at this index when
         * tapped, not an entry captured at bind time.
         */
        int position=-1;
        public SettingViewHolder(View itemView) {
            super(itemView);
            header=itemView.findViewById(R.id.item_setting_header);
            divider=itemView.findViewById(R.id.item_setting_divider);
            myJumpButton=(MyJumpButton)itemView.findViewById(R.id.item_setting_myjp);

        }
        public void setPosition(int pos){
            position=pos;
            SettingData sd=datas.get(position);
            // A hidden entry also gets zero width and height through setVisibility(false), so it
            // takes no space in the list instead of leaving a gap.
            if (sd==null||!sd.isShow()){
                setVisibility(false);
                return;
            }else {
                setVisibility(true);
            }

            // A footer keeps its normal size but is drawn invisible, leaving blank space; its
            // button is not rebound.
            if (sd.isFooter()){
                itemView.setVisibility(View.INVISIBLE);
                return;
            }else{
                itemView.setVisibility(View.VISIBLE);
            }
            // Example: with groups [A, A(hidden), A, B], binding index 2 skips hidden index 1 and
            // compares with index 0, so that row gets a divider; index 3 differs from A and gets a
            // header.
            SettingData sdPre=getPre(position);
            if (sd.getGroupName().equals(sdPre.getGroupName())){
                header.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }else {
                header.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            }
            if (sd.getCustomView()!=null){
                myJumpButton.setCustomView(sd.getCustomView());
            }else {
                myJumpButton.setCustomView(null);
            }
            myJumpButton.setShowImage(sd.isShowImg());
            myJumpButton.setImagePath(sd.getImagePath());
            myJumpButton.setShowTitle(sd.isShowTitle());
            myJumpButton.setIsShowArrow(sd.isShowArrow());
            myJumpButton.setType(sd.getType());
            myJumpButton.setCheck(sd.isCheck());

            // A new listener is set on each bind; it plays the click sound and then forwards to
            // the entry's own listener, if there is one.
            myJumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.playSound(R.raw.click);
                    SettingData sd=datas.get(position);
                    if (sd.getOnClickListener()!=null){
                        sd.getOnClickListener().onClick(view);
                    }

                }
            });
            myJumpButton.setOnCheckedChangeListener(sd.getOnSwitchChangeListener());
            myJumpButton.setTitle(sd.getTitle());
            myJumpButton.setText(sd.getText());
            myJumpButton.setTextRight(sd.getText2());
            myJumpButton.setIcon(sd.getIconRID());
        }

        /**
         * Both the visibility flag and the layout size change, and showing restores WRAP_CONTENT
         * height and MATCH_PARENT width, so a holder collapsed for a hidden entry regains its size
         * when it is rebound to a shown one.
         */
        public void setVisibility(boolean isVisible){
            RecyclerView.LayoutParams param=(RecyclerView.LayoutParams)itemView.getLayoutParams();
            if (isVisible){
                param.height= RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width= RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }else {
                itemView.setVisibility(View.GONE);
                param.height=0;
                param.width=0;
            }
            itemView.setLayoutParams(param);

        }
        /**
         * Walks backwards recursively past null or hidden entries to the nearest shown one; when
         * none remains before pos, it returns a freshly constructed SettingData instead, so the
         * first shown row is compared against that default entry.
         */
        SettingData getPre(int pos){
            SettingData sdPre;
            if (pos<1){
                sdPre=new SettingData();
            }else {
                sdPre=datas.get(pos-1);
                if (sdPre==null||!sdPre.isShow()){
                    sdPre=getPre(pos-1);
                }
            }
            return sdPre;
        }
    }

}
