package com.gartaza.englishfokids.Adapter;

import android.content.Context;

import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.View.BridgeActivity;

import java.util.List;

/**
 * A category's tiles (picture and title); a tap opens the tile's screen.
 */
public class BridgeAdapter extends CategoriesAdapter {

    public BridgeAdapter(Context context, List<CategoriesModel> list) {
        super(context, list);
    }

    @Override
    protected void open(CategoriesModel item) {
        ((BridgeActivity) context).intentToShowActivity(item.getTitle());
    }
}
