/*
 * Backs a list of group links with a replaceable ArrayList of GroupLink. setList swaps in new data
 * and notifies the view, and getView builds each row with the group's name, category and a
 * Glide-loaded icon. Tapping a row opens GroupJoinActivity with that group's fields as Intent
 * extras. The list starts empty, so no rows show until setList is called.
 */
package com.renvirix.joingroups.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvirix.joingroups.GroupJoinActivity;
import com.renvirix.joingroups.KetanApplication;
import com.renvirix.joingroups.R;
import com.renvirix.joingroups.model.GroupLink;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    private KetanApplication application;
    /**
     * Starts empty, so getCount returns 0 before setList. setList replaces it, and it must not be
     * set to null or getCount throws.
     */
    private ArrayList<GroupLink> groupList = new ArrayList<>();

    public GroupListAdapter(Context activity) {
        mActivity = activity;
        application = (KetanApplication) mActivity.getApplicationContext();
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
    }
    private int width;
    private int height;

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids do not stay the same once setList changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordHolder holder = new RecordHolder();
        View row;
        // Each call inflates a new row and fills it from the entry at position.
        row = inflater.inflate(R.layout.group_list_row, null);

        holder.imgView = (ImageView) row.findViewById(R.id.group_list_row_iv_groupIcon);
        holder.tvTitle = (TextView) row.findViewById(R.id.group_list_row_tv_groupName);
        holder.tvCategoryName = (TextView) row.findViewById(R.id.group_list_row_tv_categoryName);

        holder.tvTitle.setText(groupList.get(position).getGroup_name());
        holder.tvCategoryName.setText(groupList.get(position).getGroup_category_name());
        Glide.with(mActivity).load(groupList.get(position).getGroup_image_url()).into(holder.imgView);
        row.setTag(holder);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was built, but groupList is read at click
                // time, so after setList the index refers to the new list. These extra keys are
                // the names the receiving activity has to look up.
                Intent intent = new Intent(mActivity, GroupJoinActivity.class);
                intent.putExtra("categoriesName", groupList.get(position).getGroup_category_name());
                intent.putExtra("groupIcon", groupList.get(position).getGroup_image_url());
                intent.putExtra("groupLink", groupList.get(position).getGroup_url());
                intent.putExtra("groupName", groupList.get(position).getGroup_name());
                intent.putExtra("groupkey", groupList.get(position).getGroup_key());
                mActivity.startActivity(intent);
            }
        });
        return row;
    }

    public void setList(ArrayList<GroupLink> categoriesList) {
        // The caller's list object itself is kept, not a copy, so later changes to it show only
        // after another notifyDataSetChanged.
        this.groupList = categoriesList;
        notifyDataSetChanged();
    }

    static class RecordHolder {
        ImageView imgView;
        TextView tvTitle;
        TextView tvCategoryName;
    }
}
