/*
 * RecyclerView adapter showing visit photos as upright 120x120 thumbnails, each item being a map
 * whose "PicturePath" entry is a file path. Binding decodes and rotates each image by its EXIF
 * orientation. The view button opens CustomerPictureActivity with the path. The delete button only
 * reports the position and map to the OnItemClickListener, leaving any removal to the caller
 * through remove or setData. getPicture returns the current paths in list order.
 */
package ws.mirirex.tigerearth.bams.view.fragment.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPictureActivity;

public class AdapterVisitPicture extends RecyclerView.Adapter<AdapterVisitPicture.ViewHolder> {
    private Context context;
    /**
     * Items are read only by their "PicturePath" key; the whole map is handed to the listener on
     * delete.
     */
    private ArrayList<HashMap<String, String>> mapPicture;
    /**
     * Set only by the three-argument constructor.
     */
    private OnItemClickListener listener;

    public AdapterVisitPicture(Context context, ArrayList<HashMap<String, String>> mapPicture) {
        this.context = context;
        this.mapPicture = mapPicture;
    }

    public AdapterVisitPicture(Context context, ArrayList<HashMap<String, String>> mapPicture, OnItemClickListener listener) {
        this.context = context;
        this.mapPicture = mapPicture;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterVisitPicture.ViewHolder holder, int position) {
        String picturePath = mapPicture.get(position).get("PicturePath");
        Bitmap bitmapPath = Utils.decodeFile(picturePath);
        try {
            ExifInterface exif = new ExifInterface(picturePath);
            // A missing tag gives 0, which reaches the default branch and leaves the bitmap
            // unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Bitmap bitmap;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmapPath, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmapPath, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmapPath, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    bitmap = bitmapPath;
            }

            // Fixed 120x120 size without filtering, so a non-square photo is stretched.
            Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
            holder.imgItem.setImageBitmap(bitmapScale);

        } catch (IOException e) {
            Log.d("AdapterImage", "onBindViewHolder: catch " + e.getMessage());
            e.printStackTrace();

            if (bitmapPath != null) {
                Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmapPath, 120, 120, false);
                holder.imgItem.setImageBitmap(bitmapScale);
            }

        }
        holder.imgDelete.setOnClickListener(v -> {
            // Passes the bind-time position and that item's map; the adapter's list is left
            // unchanged here.
            listener.onItemRemove(position, mapPicture.get(position));
        });

    }

    /**
     * Removes the item and redraws the whole list, so every holder rebinds and its delete handler
     * gets its new position.
     */
    public void remove(int position) {
        mapPicture.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference and redraws; later changes to that list show up on the next
     * rebind.
     */
    public void setData(ArrayList<HashMap<String, String>> data) {
        this.mapPicture = data;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of paths in adapter order; a map without "PicturePath" contributes null.
     */
    public ArrayList<String> getPicture() {
        ArrayList<String> pictures = new ArrayList<>();
        for (HashMap<String, String> mapPicture : mapPicture) {
            pictures.add(mapPicture.get("PicturePath"));
        }
        return pictures;
    }

    @Override
    public int getItemCount() {
        return mapPicture.size();
    }

    /**
     * Clockwise rotation with filtering into a new bitmap; a 90 or 270 turn swaps width and
     * height.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgItem, imgDelete, imgSee;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgItem = itemView.findViewById(R.id.imgItem);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgSee = itemView.findViewById(R.id.imgSee);

            imgSee.setOnClickListener(v -> {
                // Reads the holder's position at click time rather than at bind time.
                int position = getAdapterPosition();
                String path = mapPicture.get(position).get("PicturePath");
                Intent intent = new Intent(context, CustomerPictureActivity.class);
                intent.putExtra("IS_VISITED", false);
                intent.putExtra("PATH_PIC_CUSTOMER", path);
                context.startActivity(intent);
            });
        }
    }

    /**
     * Receives delete taps; the implementer decides whether to call remove.
     */
    public interface OnItemClickListener {
        void onItemRemove(int position, HashMap<String, String> data);
    }
}
