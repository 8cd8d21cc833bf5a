/*
 * Fills a grid of category tiles from a replaceable ArrayList of Categories. The constructor
 * records the screen size, which getView uses to size each tile's frame. setList swaps the data
 * and notifies the view, and tapping a tile opens GroupListActivity with that category's title and
 * id.
 */
package com.renvirix.joingroups.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvirix.joingroups.GroupListActivity;
import com.renvirix.joingroups.KetanApplication;
import com.renvirix.joingroups.R;
import com.renvirix.joingroups.model.Categories;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    /**
     * Empty until setList, so the grid shows nothing at first. It must not become null or getCount
     * throws.
     */
    private ArrayList<Categories> categoriesList = new ArrayList<>();
    private KetanApplication application;


    public HomeListAdapter(Context activity) {
        mActivity = activity;
        application = (KetanApplication) mActivity.getApplicationContext();
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
    }

    /**
     * Screen width and height in pixels. They are read once in the constructor and not updated
     * afterwards.
     */
    private int width;
    private int height;

    @Override
    public int getCount() {
        return categoriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordHolder holder = new RecordHolder();
        View row;
        row = inflater.inflate(R.layout.grid_row, null);

        holder.frameLayout = (FrameLayout) row.findViewById(R.id.frameLayout);
        holder.imgView = (ImageView) row.findViewById(R.id.gridView_row_imgview);
        holder.tvTitle = (TextView) row.findViewById(R.id.gridView_row_tv_title);
        // Each tile gets half the screen width and a fifth of its height, less 10 pixels each. On
        // a 1080 by 1920 screen that is 530 by 374.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2 - 10, height / 5 - 10);

        holder.frameLayout.setLayoutParams(params);
        holder.tvTitle.setText(categoriesList.get(position).getCategory_title());
        Glide.with(mActivity).load(categoriesList.get(position).getCategory_image()).into(holder.imgView);
        row.setTag(holder);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and the list are read when the tile is tapped, so after setList the
                // position refers to the new list.
                Intent intent = new Intent(mActivity, GroupListActivity.class);
                intent.putExtra("categoriesName", categoriesList.get(position).getCategory_title());
                intent.putExtra("categoriesId", categoriesList.get(position).getCategory_id());
                mActivity.startActivity(intent);
            }
        });
        return row;
    }

    public void setList(ArrayList<Categories> categoriesList) {
        // Keeps the caller's list object itself. notifyDataSetChanged then makes the grid call
        // getCount and getView again.
        this.categoriesList = categoriesList;
        notifyDataSetChanged();
    }

    static class RecordHolder {
        FrameLayout frameLayout;
        ImageView imgView;
        TextView tvTitle;
    }
}
