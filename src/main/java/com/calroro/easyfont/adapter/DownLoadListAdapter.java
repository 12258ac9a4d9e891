/*
 * Shows a list of fonts in a RecyclerView. Each row shows the font's name and an "Aa" sample, and
 * both are restyled once FontHelper delivers that font's preview typeface through a callback. Taps
 * and long presses go to one optional listener, along with the font and the position the row was
 * bound at. The item list and its change notifications come from BaseRecyclerAdapter.
 */
package com.calroro.easyfont.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.easyfont.R;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.interfaces.FontTypefaceCallBack;
import com.calroro.easyfont.utils.FontHelper;

public class DownLoadListAdapter extends BaseRecyclerAdapter<Font> {

    /**
     * Stays null until setOnItemClickListener is called, and while it is null the row click
     * handlers do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DownLoadListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }


    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Font font, int position);

        void onLongItemClick(View view, Font font, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row's click handlers keep this font and position from bind time, so they report the
        // item the row showed when it was last bound.
        final Font font = mList.get(position);
        final FontViewHolder viewHolder = (FontViewHolder) holder;
        viewHolder.tvFontName.setText(font.getFontName());
        setTypeface(font, viewHolder);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, font, position);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongItemClick(view, font, position);
                }
                // Consumed, so letting go after the long press is not also a click.
                return true;
            }
        });

    }

    protected void setTypeface(final Font font, final FontViewHolder viewHolder) {
        // The tag is set before the typeface is requested because the callback compares against
        // it. If the tag were set afterwards, a callback that arrives at once would see the
        // previous font's id and drop the result.
        viewHolder.tvFontName.setTag(font.getFontIdNo());
        FontHelper.getPreviewTypeface(font, new FontTypefaceCallBack() {
            @Override
            public void onSuccess(String fontIdNo, Typeface typeface) {
                // The holder may have been recycled for another font before the callback arrives;
                // the check against the font it was last bound to keeps a late result from
                // styling the wrong row.
                if (typeface != null && fontIdNo.equals(viewHolder.tvFontName.getTag())) {
                    viewHolder.tvFontName.setTypeface(typeface);
                    viewHolder.tvFontAa.setTypeface(typeface);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure is only logged, with an empty log tag, and the row's views keep
                // whatever typeface they already had.
                Log.e("", msg + "!!");
            }
        });
    }

    /**
     * Looks up the name and sample views once per inflated row, so binding can reuse them without
     * searching the layout again.
     */
    public static class FontViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFontName;
        private TextView tvFontAa;

        public FontViewHolder(View itemView) {
            super(itemView);
            tvFontName = (TextView) itemView.findViewById(R.id.tv_fontname);
            tvFontAa = (TextView) itemView.findViewById(R.id.tv_aa);
        }
    }
}
