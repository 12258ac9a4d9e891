/*
 * Lists fonts the same way as the download list, and also mixes in rows for Facebook native ads.
 * When a page is handed in, FacebookAdUtils may supply an ad Font, which is inserted into that
 * page before the base adapter takes it. At bind time, a row of type 3 whose NativeAd in
 * FacebookAdUtils.nativeAdMap has loaded shows an "AD" badge and a media view sized to the ad
 * cover. Any other row gets the "Aa" badge with the media view hidden. Taps report only the Font.
 */
package com.calroro.easyfont.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.calroro.easyfont.R;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.interfaces.FontTypefaceCallBack;
import com.calroro.easyfont.utils.FacebookAdUtils;
import com.calroro.easyfont.utils.FontHelper;

import java.util.List;

public class FontListAdapter extends BaseRecyclerAdapter<Font> {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public FontListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }


    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Font font);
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
    public void setListNotify(List<Font> mList) {
        // The ad lookup uses a string resource as its key, and when it returns null the page is
        // passed on unchanged.
        Font font = FacebookAdUtils.getFontAd(mContext.getResources().getString(R.string.face_book_appkey_list_one));
        // The ad goes in at index 10, so it becomes the eleventh row, and this changes the
        // caller's list. For example, a first page of 25 fonts becomes 26 items with the ad at
        // index 10, while a page of exactly 10 fonts gets no ad because 10 is not greater than 10.
        if (font != null && mList.size() > 10) {
            mList.add(10, font);
        }
        super.setListNotify(mList);
    }

    @Override
    public void addListNotify(List<Font> mList) {
        Font font = FacebookAdUtils.getFontAd(mContext.getResources().getString(R.string.face_book_appkey_list_two));
        // The size checked is that of getList(), the items the adapter already holds before this
        // page is added, not the size of the incoming page. With 40 rows already shown and a
        // 20-font page arriving, the ad becomes the 21st entry of that page.
        if (font != null && getList().size() >= 40) {
            mList.add(font);
        }
        super.addListNotify(mList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Font font = mList.get(position);
        final FontViewHolder viewHolder = (FontViewHolder) holder;
        viewHolder.tvFontName.setText(font.getFontName());
        // The preview typeface is requested for ad rows as well, so the name text of an ad row is
        // also styled by its font id.
        setTypeface(font, viewHolder);

        // Type 3 marks an ad row, looked up by its font id in the loaded native-ad map; if that ad
        // is missing or not loaded, the row is shown as a font row.
        NativeAd nativeAd = FacebookAdUtils.nativeAdMap.get(font.getFontIdNo());
        if (font.getFontFromType() == 3 && nativeAd != null && nativeAd.isAdLoaded()) {
            viewHolder.tvFontAa.setText("AD");
            viewHolder.tvFontAa.setBackgroundResource(R.drawable.circlr_ad_bg);
            viewHolder.nativeAdMedia.setVisibility(View.VISIBLE);
            viewHolder.nativeAdMedia.setAutoplay(false);
            // The cover image supplies only the aspect ratio for the media view's height; the
            // media view itself shows the ad.
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            int bannerWidth = adCoverImage.getWidth();
            int bannerHeight = adCoverImage.getHeight();

            DisplayMetrics display = mContext.getResources().getDisplayMetrics();
            int width = 0;

            // A holder that has not been laid out yet reports a width of 0, so the screen width is
            // used instead.
            if (viewHolder.itemView.getWidth() > 0) {
                width = viewHolder.itemView.getWidth();
            } else {
                width = display.widthPixels;
            }

            // The height is the width scaled by the cover's height-to-width ratio, capped at one
            // third of the screen height. With a width of 1080 and a 1200x628 cover, this gives
            // 1080/1200*628 = 565.2, which becomes 565, below a cap of 640 on a 1920-pixel screen.
            // A square cover would give 1080, which is capped to 640. Dividing as a double keeps
            // the ratio from being cut to an integer before it is multiplied.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    width, Math.min((int) (((double) width / bannerWidth) * bannerHeight), display.heightPixels / 3));
            viewHolder.nativeAdMedia.setLayoutParams(lp);

            viewHolder.nativeAdMedia.setNativeAd(nativeAd);
            // Registering the whole row lets the ad SDK track the ad's impression and clicks on
            // that view.
            nativeAd.registerViewForInteraction(viewHolder.itemView);
        } else {
            // Other rows reset the badge text, background and media visibility explicitly because
            // holders are reused between ad and font rows.
            viewHolder.tvFontAa.setText("Aa");
            viewHolder.nativeAdMedia.setVisibility(View.GONE);
            viewHolder.tvFontAa.setBackgroundResource(R.drawable.circlr_aa_bg);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, font);
                }
            }
        });
    }

    protected void setTypeface(final Font font, final FontViewHolder viewHolder) {
        // The tag records which font this row was last bound to, so a late typeface result for an
        // earlier font is dropped in the callback.
        viewHolder.tvFontName.setTag(font.getFontIdNo());
        FontHelper.getPreviewTypeface(font, new FontTypefaceCallBack() {
            @Override
            public void onSuccess(String fontIdNo, Typeface typeface) {
                if (typeface != null && fontIdNo.equals(viewHolder.tvFontName.getTag())) {
                    viewHolder.tvFontName.setTypeface(typeface);
                    viewHolder.tvFontAa.setTypeface(typeface);

                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure is only logged, and the row's name and badge keep their current
                // typeface.
                Log.e("", msg + "!!");
            }
        });
    }

    /**
     * Unlike the download list's holder, this one also caches the ad media view. That field is
     * package-private and is read directly by the adapter.
     */
    public static class FontViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFontName;
        private TextView tvFontAa;
        MediaView nativeAdMedia;

        public FontViewHolder(View itemView) {
            super(itemView);
            tvFontName = (TextView) itemView.findViewById(R.id.tv_fontname);
            tvFontAa = (TextView) itemView.findViewById(R.id.tv_aa);
            nativeAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
        }
    }
}
