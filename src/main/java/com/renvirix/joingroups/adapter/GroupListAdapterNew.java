/*
 * Binds a list of GroupLink entries to RecyclerView rows that all share one layout. The
 * constructor keeps the given list and the app's shared preferences. onBindViewHolder reads the
 * showGroupImage preference on every bind, so a change to it appears on rows as they are next
 * bound. Row taps are not handled here: each holder forwards them, with its adapter position, to
 * the ItemClickListener set through setClickListener, and does nothing while none is set.
 */
package com.renvirix.joingroups.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvirix.joingroups.KetanApplication;
import com.renvirix.joingroups.R;
import com.renvirix.joingroups.comman.Util;
import com.renvirix.joingroups.model.GroupLink;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int randomNumber = 0;
    public int lastNo = 0;
    private ItemClickListener clickListener;
    private Context context;
    private List<GroupLink> albumList;
    private KetanApplication application;
    private SharedPreferences preferences;

    public GroupListAdapterNew(Context context, ArrayList<GroupLink> albumList) {
        this.context = context;
        // The list is stored by reference, so after the caller changes it a notify call is needed
        // for the rows to match.
        this.albumList = albumList;
        application = (KetanApplication) this.context.getApplicationContext();
        preferences = application.getSharedPreferences();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored, so every entry uses the group_list_row layout. Passing parent with
        // attachToRoot false gives the row its layout params while leaving the attaching to
        // RecyclerView.
        return new MyViewHolder(inflater.inflate(R.layout.group_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GroupLink album = albumList.get(position);
        // The cast holds because onCreateViewHolder only creates MyViewHolder instances.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // With showGroupImage off, or never stored, or with no image address, loading an empty
        // path makes Glide show bg_image as both placeholder and error image.
        if (!preferences.getBoolean("showGroupImage", false) || !Util.isNotEmpaty(album.getGroup_image_url())) {

            Glide.with(context)
                    .load("")
                    .placeholder(R.drawable.bg_image)
                    .error(R.drawable.bg_image)
                    .into(viewHolder.imgView);
        } else {

            Glide.with(context)
                    .load(album.getGroup_image_url())
                    .into(viewHolder.imgView);
        }

        // Empty names are cleared, so a recycled holder does not keep the previous row's text.
        if (Util.isNotEmpaty(album.getGroup_name())) {
            viewHolder.tvTitle.setText(album.getGroup_name());
        } else {
            viewHolder.tvTitle.setText("");
        }
        if (Util.isNotEmpaty(album.getGroup_category_name())) {
            viewHolder.tvCategoryName.setText(album.getGroup_category_name());
        } else {
            viewHolder.tvCategoryName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Setting null stops click delivery. Holders read clickListener at click time, so a
        // listener set after binding still receives taps.
        this.clickListener = itemClickListener;
    }

    // receives row clicks with the clicked adapter position
    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imgView;
        public TextView tvTitle;
        public TextView tvCategoryName;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.group_list_row_iv_groupIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.group_list_row_tv_groupName);
            tvCategoryName = (TextView) itemView.findViewById(R.id.group_list_row_tv_categoryName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before layout, so the listener must check it before indexing the list.
            if (clickListener != null) clickListener.onClick(v, getAdapterPosition());
        }
    }
}
