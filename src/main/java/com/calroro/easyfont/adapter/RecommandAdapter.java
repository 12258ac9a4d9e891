/*
 * Lists recommended apps, each with an icon, a name and a checkbox showing whether the app is
 * linked to the one Font given to the constructor. addListNotify builds a per-position checked map
 * from each app's list of font ids, and binding reads that map to set the checkbox. Toggling a box
 * updates the app's id list, the stored link through DBProxy, the app's saved file and the map, in
 * that order. Rows are bound from the map, so addListNotify has to run before any row is bound.
 */
package com.calroro.easyfont.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calroro.easyfont.R;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.entitys.RecommandApp;
import com.calroro.easyfont.module.db.DBProxy;
import com.calroro.easyfont.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommandAdapter extends BaseRecyclerAdapter<RecommandApp> {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Font font;
    /**
     * Rebuilt from scratch on every addListNotify call, indexed from 0 over the list passed to
     * that call.
     */
    private SparseArray<Boolean> isSelected;

    public RecommandAdapter(RecyclerView recyclerView, Font font) {
        super(recyclerView);
        this.font = font;
    }


    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, RecommandApp recommandApp);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void addListNotify(List<RecommandApp> mList) {
        super.addListNotify(mList);
        isSelected = new SparseArray<>();
        for (int i = 0; i < mList.size(); i++) {
            // A missing id list is replaced by an empty one, so the contains checks here and the
            // add and remove calls in the checkbox handler need no null checks.
            if (mList.get(i).getFontId() == null) {
                mList.get(i).setFontId(new ArrayList<String>());
            }
            // A position is true only when the app's id list already holds this font's id.
            isSelected.put(i, mList.get(i).getFontId().contains(font.getFontIdNo()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RecommandViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommand, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecommandApp recommandApp = mList.get(position);
        final RecommandViewHolder viewHolder = (RecommandViewHolder) holder;
        viewHolder.appName.setText(recommandApp.getName());
        // Glide loads the icon into the view and shows the launcher icon if the load fails.
        Glide.with(mContext).load(recommandApp.getIcon()).centerCrop().error(R.mipmap.ic_launcher).crossFade().into(viewHolder.appIcon);
        viewHolder.appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, recommandApp);
                }
            }
        });

        // drop the recycled row's listener so setChecked doesn't fire it for the previous item
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        // The Boolean stored for this position is unboxed here, so every position that gets bound
        // must have an entry in isSelected.
        viewHolder.mCheckBox.setChecked(isSelected.get(position));
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking the box adds the font id to the app and stores the link; unchecking
                    // acts only when the id is actually in the app's list.
                    recommandApp.getFontId().add(font.getFontIdNo());
                    DBProxy.addAuthFonts(font.getFontIdNo(), recommandApp.getPkgName());
                }else if (recommandApp.getFontId().contains(font.getFontIdNo())){
                    recommandApp.getFontId().remove(font.getFontIdNo());
                    DBProxy.deleteFontAuth(font.getFontIdNo(), recommandApp.getPkgName());
                }
                // The app is persisted under its hash code after either change, so the screen
                // shows the last choice when it opens again.
                FileUtil.saveObject(String.valueOf(recommandApp.hashCode()), recommandApp);
                // Recording the new state lets a recycled row show the right checkbox when it is
                // bound again.
                isSelected.put(position, isChecked);
            }
        });


    }

    /**
     * The fields are package-private so that the generated binder can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    static class RecommandViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_select)
        AppCompatCheckBox mCheckBox;
        @BindView(R.id.iv_appicon)
        ImageView appIcon;
        @BindView(R.id.tv_appname)
        TextView appName;

        public RecommandViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
