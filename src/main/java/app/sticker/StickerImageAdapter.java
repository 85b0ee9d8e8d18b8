/*
 * Shows the sticker images of one downloaded pack in a RecyclerView. Each row inflates
 * image_list_item and sizes its ImageView from the screen width held by the shared SST instance.
 * On bind, Glide decodes the file at the pack's internal-storage path into that ImageView as a
 * bitmap.
 */
package app.sticker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evlalor.stickertext.R;
import com.evlalor.stickertext.SST;

import java.io.File;
import java.util.List;

import model.Sticker;

public class StickerImageAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Only screenWidth is read from this shared instance, once per holder when it is created.
     */
    SST settings =SST.getInstance();
    List<Sticker> stickers;
    String packName;

    ImageClickListener listener;

    public interface ImageClickListener {

    }
    public StickerImageAdapter(Context context, List<Sticker> stickers,String packName, ImageClickListener listener) {
        this.context=context;
        this.stickers = stickers;
        this.packName = packName;

        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        /**
         * Worked example for a 1080px-wide screen: size is 1080/5 = 216px square, and each margin
         * is 1080*10/720 = 15px. Multiplying before dividing keeps integer precision.
         */
        public ImageHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.image);

            // Sizes are scaled against a 720px reference width
            int size=settings.screenWidth/5;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,size, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            params.setMargins(settings.screenWidth*10/720,settings.screenWidth*10/720,settings.screenWidth*10/720,settings.screenWidth*10/720);
            image.setLayoutParams(params);

        }

    }



    public ImageHolder createImageHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_item, parent, false);
        ImageHolder holder = new ImageHolder(v);
        return holder;
    }

    /**
     * Called for every bind, including recycled holders. Glide replaces any earlier request on the
     * same ImageView, so a scrolled-away image does not land in the new row.
     */
    public void bindImage(ImageHolder holder, int position) {
        Glide
                .with(context)
                .load(new File(buildImagePath(context, packName, stickers.get(position).fileName)))
                .asBitmap()
                .into(holder.image);


    }

    /**
     * Joins the app's files directory with fixed and given segments, for example
     * "<filesDir>/stickerpacks/cats/a.png" for pack "cats" and name "a.png". No check is made that
     * the file exists.
     */
    public String buildImagePath(Context context, String pack, String name) {
        return context.getFilesDir().getAbsolutePath()
                + File.separator + "stickerpacks"
                + File.separator + pack
                + File.separator + name;
    }




}
