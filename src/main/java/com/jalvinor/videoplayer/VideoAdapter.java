/*
 * Adapter that shows VideoItem rows with a title, subtitle, resolution, size and thumbnail, using
 * the same position-keyed multi-selection as the folder list. Each bind turns the item's file into
 * a Uri and starts a ThumbnailLoadTask, which turns that Uri back into a path on a background
 * thread. Back on the UI thread, the task hands a file Uri, the ic_header drawable and the row's
 * ImageView to Picasso. Each holder keeps its latest task, so a rebind can cancel the old one
 * before starting the next.
 */
package com.jalvinor.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.FileUtils;
import com.jalvinor.videoplayer.Utils.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    private List<VideoItem> videos;
    /**
     * A position maps to true only while it is selected; deselecting deletes the key.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        // After the superclass call, the holder's thumbnail view goes to Picasso twice: first to cancel
        // its request, then to load the ic_header drawable into it.
        com.squareup.picasso.Picasso.with(context).cancelRequest(holder.thumbnailView);
        com.squareup.picasso.Picasso.with(context).load(R.drawable.ic_header).into(holder.thumbnailView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoItem item = videos.get(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
        holder.resolutionView.setText(item.getResolution());
        // Concatenating with an empty string passes a String, so a number can never reach the
        // setText(int) overload, which reads its argument as a string resource id.
        holder.sizeView.setText("" + item.getSize());
        
        ThumbnailRequest tRequest = new ThumbnailRequest();
        tRequest.uri = FileUtils.getUriForFile(context, new File(item.getPath()));
        tRequest.target = holder.thumbnailView;

        // A holder rebound while its earlier task is still running cancels that task first, so a
        // late result for the old row cannot land on the reused ImageView.
        if (holder.thumbnailTask == null) {
            holder.thumbnailTask = new ThumbnailLoadTask();
        } else {
            holder.thumbnailTask.cancel(true);
            holder.thumbnailTask = new ThumbnailLoadTask();
        }       
        
        holder.thumbnailTask.execute(tRequest);        	
			
        // Setting one background or the other on every bind stops a recycled row from keeping a
        // stale highlight.
        if (selectedItems.get(position, false)) holder.highlight();
        else holder.clearHighlight();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false));
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public void removeItem(int position) {
        videos.remove(position);
        notifyItemRemoved(position);
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> integers = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            integers.add(selectedItems.keyAt(i));
        }
        return integers;
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) selectedItems.delete(position);
        else selectedItems.put(position, true);
        notifyItemChanged(position);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView titleView;
        TextView subtitleView;
        TextView resolutionView;
        TextView sizeView;
        ImageView thumbnailView;
        ThumbnailLoadTask thumbnailTask;

        public VideoViewHolder(View v) {
            super(v);
            this.container = v.findViewById(R.id.RLvideo_item);
            this.sizeView = v.findViewById(R.id.txtview_size);
            this.titleView = v.findViewById(R.id.txtview_title);
            // A TextView runs marquee scrolling only while it is selected, so this lets a long
            // title scroll when the layout asks for marquee.
            this.titleView.setSelected(true);
            this.subtitleView = v.findViewById(R.id.second_inimage);
            this.resolutionView = v.findViewById(R.id.txtview_resolution);
            this.thumbnailView = v.findViewById(R.id.img_videothumb);
        }

        public void highlight() {
            this.container.setBackgroundResource(R.color.colorTranslucentBlack);
        }

        public void clearHighlight() {
            this.container.setBackgroundResource(R.color.colorTransparent);
        }
    }
    
    
    /**
     * Carries one thumbnail job between threads: uri and target are filled before execute, and
     * path is filled in the background.
     */
    public class ThumbnailRequest {
        public ImageView target = null;
        public String path = null;
        public Uri uri = null;
    }
    
    public class ThumbnailLoadTask extends AsyncTask<ThumbnailRequest, Void, ThumbnailRequest> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected ThumbnailRequest doInBackground(ThumbnailRequest... requests) {
            // Only the first request is read; bind always passes exactly one.
            ThumbnailRequest request = requests[0];
            // This runs on the background thread, so the work inside toPath never blocks the UI
            // thread.
            request.path = FileUtils.toPath(context, request.uri);
			return request;
		}

        @Override
        protected void onPostExecute(ThumbnailRequest request) {
            // Skips the load when a later bind of the same holder has cancelled this task.
            if (isCancelled()) return;

            Uri uri = null;
            // A null or empty path leaves uri null, and an exception while building the file Uri
            // is printed and also leaves it null; the request below still runs with that null and
            // the ic_header drawable.
            if (request.path != null && !request.path.isEmpty()) {
                try {
                    uri = Uri.fromFile(new File(request.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            com.squareup.picasso.RequestCreator rb = com.squareup.picasso.Picasso.with(context).load(uri);
            rb.placeholder(R.drawable.ic_header);
            rb.into(request.target);
        }
    }
}
