/*
 * Feeds a RecyclerView with one rounded, centre-cropped thumbnail per entry in a list of path
 * strings. Entries that begin with "<" get a stock placeholder drawable, and any other entry is
 * decoded as a file path. The list is held by reference, so the caller changes it and must notify
 * the adapter for rows to update.
 */
package com.example.epor.ui.ui_data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.epor.R;

import java.util.List;

public class AddShopImageAdapter extends RecyclerView.Adapter<AddShopImageAdapter.ViewHolder> {

    private List<String> _imagePaths;
    private Activity _context;
    private RequestOptions _imageOptions;
    public AddShopImageAdapter(List<String> imagepaths, Activity context) {
        _imagePaths = imagepaths;
        _context = context;
        // One options object is built here and reused for every bind: centerCrop runs first, then
        // RoundedCorners rounds the cropped result with a radius of 30 pixels.
        _imageOptions = new RequestOptions().centerCrop().transform(new RoundedCorners(30));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView adp_add_shop_img;


        public ViewHolder(View itemView) {
            super(itemView);
            adp_add_shop_img = itemView.findViewById(R.id.adp_add_shop_img);
        }
    }

    @Override
    public AddShopImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_shop_image, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Returning false leaves the long press unconsumed, so the view's normal long-click
        // handling still runs.
        holder.adp_add_shop_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AddShopImageAdapter.ViewHolder holder, final int position) {

        String path_url = _imagePaths.get(position);

        // Entries starting with "<" are placeholders without a real image file
        if(path_url.startsWith("<"))
        {
            Glide.with(_context).load(R.drawable.image_holder).apply(_imageOptions).into(holder.adp_add_shop_img);
        }
        else {
            // The file is decoded synchronously while the row is bound, before Glide sees it;
            // Glide then only applies the shared crop and corner options to the bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(path_url);
            Glide.with(_context).load(bitmap).apply(_imageOptions).into(holder.adp_add_shop_img);
        }
    }

    @Override
    public int getItemCount() {
        return _imagePaths.size();
    }
}
