/*
 * List adapter over a shared List of FolderInfo that shows each folder's name and video count and
 * tracks a multi-selection by position. Binding reads the selection to choose a highlighted or a
 * transparent row background. toggleSelection, clearSelection and removeItem change the data and
 * then call the inherited notify methods with the affected positions. The list is the caller's own
 * object, so removeItem changes it for everyone who holds it.
 */
package com.jalvinor.videoplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.FolderInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    /**
     * Only selected positions are stored, each mapped to true, so size() equals the selected
     * count.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private List<FolderInfo> folders;

    public FolderAdapter(Context context, List<FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        FolderInfo folder = folders.get(position);
        holder.nameView.setText(folder.getName());
        // Example: a folder holding 12 videos shows "12 Videos".
        holder.countView.setText(folder.getVideoCount() + " Videos");

        // Both branches set the background, so a reused holder never keeps the previous row's
        // highlight.
        if (selectedItems.get(position, false)) holder.highlight();
        else holder.clearHighlight();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false));
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public void removeItem(int position) {
        folders.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so the result is sorted, e.g. [1, 4];
     * callers that delete rows rely on walking it from the end.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> integers = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            integers.add(selectedItems.keyAt(i));
        }
        return integers;
    }

    public void toggleSelection(int position) {
        // Deselecting deletes the entry instead of storing false, which keeps getSelectedItemCount
        // equal to the number of highlighted rows.
        if (selectedItems.get(position, false)) selectedItems.delete(position);
        else selectedItems.put(position, true);

        notifyItemChanged(position);
    }


    static class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView nameView;
        TextView countView;

        FolderViewHolder(View v) {
            super(v);
            this.layout = v.findViewById(R.id.relativeL_folder_item);
            this.nameView = v.findViewById(R.id.textview_folder_name);
            this.countView = v.findViewById(R.id.textview_totalvideos);
        }

        public void highlight() {
            this.layout.setBackgroundResource(R.color.colorTranslucentBlack);
        }

        public void clearHighlight() {
            this.layout.setBackgroundResource(R.color.colorTransparent);
        }
    }
}
