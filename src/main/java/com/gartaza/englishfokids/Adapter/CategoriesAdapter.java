/*
 * Feeds a RecyclerView one inflated item_category view per model in the list, binding its picture,
 * title and translation and wiring a tap to open(). The adapter keeps the list and context it was
 * built with and reads them on every bind. The base open() casts that context to
 * CategoriesActivity, so this class works only inside that screen; BridgeAdapter overrides open()
 * to send taps to its own host instead.
 */
package com.gartaza.englishfokids.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;
import com.gartaza.englishfokids.View.CategoriesActivity;

import java.util.List;

/**
 * The categories grid: each item shows its picture, title and translation, and a tap opens the
 * category.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    /**
     * Protected so a subclass can cast it to its own host screen inside open().
     */
    protected final Context context;
    private final List<CategoriesModel> list;

    public CategoriesAdapter(Context context, List<CategoriesModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Passes the tapped item's title and picture resource to the hosting screen; the cast throws
     * ClassCastException if the context is another kind of activity.
     */
    protected void open(CategoriesModel item) {
        ((CategoriesActivity) context).intentToBridgeActivity(item.getTitle(), item.getImage());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout params sized for the grid
        // without attaching it, since RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoriesModel item = list.get(position);
        holder.imgItem.setImageResource(item.getImage());
        holder.txtTitle.setText(item.getTitle());
        holder.txtTranslate.setText(item.getTranslate());
        // A null translation hides the view with GONE, so it takes no space; visibility is set on
        // every bind because a recycled holder may still carry the previous item's state.
        holder.txtTranslate.setVisibility(item.getTranslate() == null ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled holder opens the item it now shows
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(v -> open(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgItem;
        final TextView txtTitle;
        final TextView txtTranslate;

        ViewHolder(View itemView) {
            super(itemView);
            imgItem = itemView.findViewById(R.id.imgItem);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTranslate = itemView.findViewById(R.id.txtTranslate);
        }
    }
}
