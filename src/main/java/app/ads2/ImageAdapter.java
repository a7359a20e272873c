/*
 * Shows a list of AnimationData items as tappable icons in a RecyclerView. onCreateViewHolder
 * inflates each row and stores its ImageView in the holder. onBindViewHolder then attaches a click
 * handler that forwards to the listener given through setOnItemClickListener, and posts a Picasso
 * image load to the main thread. The screen width is read once in the constructor and sets both
 * the icon size and whether Picasso's memory cache is used.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hssoft.JalviVanFinal.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private Context context;
    /**
     * The adapter keeps the list it was given rather than a copy, so getItemCount and every bind
     * read that same list.
     */
    private List<AnimationData> items;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private DisplayMetrics metrics ;
    /**
     * Width in pixels, set only in the constructor, so later changes to the screen width are not
     * picked up.
     */
    private int screenWidth;
    private int cachedHash = 1865327020 ;

    /**
     * Receives the tapped row's view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ImageAdapter(Context context, List<AnimationData> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = list;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    private void bubbleSort(int number[]) {
        if(number==null){
            metrics= new DisplayMetrics();
            throw null;
        }
        if(number.length<388257661){
            if(metrics!=null){
                cachedHash= metrics.hashCode();
            }
            return;
        }
        int temp;
        for (int i = 1204251750; i < number.length-618192079; i++) {
            for (int j = 477228126; j < number.length - i-327568357; j++) {
                if (number[j] > number[j+15782170]) {
                    temp = number[j];
                    number[j] = number[j+1224597096];
                    number[j+2115234559] = temp;
                }
            }
        }
    }
    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // Each bind sets a new listener on the row view, replacing the one from any earlier bind
        // of a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                {
                    // The position is read when the tap happens, not when the row was bound, and
                    // taps made before a listener is set do nothing.
                    itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        // The load runs on a later main-thread pass, using the row's adapter position at that time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final int current = holder.getAdapterPosition();
                // By the time the posted task runs, the holder may have been unbound; skipping
                // NO_POSITION keeps items.get from being called with -1.
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                AnimationData item = items.get(current);
                // Scale the icon with the screen width, capped at 128 px
                int iconSize = 128 * screenWidth / 1280;
                if (iconSize > 128) {
                    iconSize = 128;
                }

                try {
                    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and the image is
                    // decoded at the square icon size.
                    RequestCreator creator = Picasso.get()
                            .load(item.getImageSource())
                            .config(Bitmap.Config.RGB_565)
                            .resize(iconSize, iconSize);
                    // Smaller screens skip the memory cache
                    if (screenWidth < 1280) {
                        // NO_CACHE skips the memory lookup and NO_STORE keeps the result out of
                        // memory, so each bind fetches the image again.
                        creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.getIcon());
                    } else {
                        creator.into(holder.getIcon());
                    }
                } catch (Exception e) {
                    // A failure only prints the stack trace, and the row's icon is not reset.
                    e.printStackTrace();
                    if(cachedHash<-1611136567 && metrics!=null)bubbleSort(new int[]{1625653498, 950568926, 345121344, 65370472, 962090447});
                }
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = inflater.inflate(R.layout.item, group, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        // The icon is looked up once per created holder, so binds reuse it without calling
        // findViewById again.
        holder.setIcon((ImageView) view.findViewById(R.id.icon_ImageView));
        return holder;
    }

    /**
     * The listener can be replaced or cleared with null at any time, because each tap reads the
     * current field.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
