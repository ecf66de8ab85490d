/*
 * RecyclerView adapter that lists one question's photo file paths as 120x120 thumbnails, each with
 * delete and view buttons. Binding decodes each file, turns it upright from its EXIF orientation
 * and scales it. The view button opens CustomerPictureActivity with the path. Delete removes the
 * path from the list, updates the count label, stores the list in mMap under key1 and mirrors up
 * to three paths into the PIC_VISIT preferences. After a delete, listPath, imageList and the mMap
 * entry are the same list object, so the caller's list changes too.
 */
package ws.mirirex.tigerearth.bams.view.fragment.visit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPictureActivity;

public class AdapterImage extends RecyclerView.Adapter<AdapterImage.ViewHolder> {
    private Context context;
    private ArrayList<String> listPath;
    private ArrayList<String> imageList;
    /**
     * Shows "count/question", e.g. "2/3" when two photos remain and question is "3".
     */
    private TextView maxPhoto;
    private String question;
    /**
     * Caller's map of keys to photo path lists; only the key1 entry is written here.
     */
    HashMap<Integer, ArrayList<String>> mMap = new HashMap<>();
    private int key1;

    private FragmentManager supportFragmentManager;

    public AdapterImage(ArrayList<String> listPath, int key1, TextView tv_count_img, String question, Context context, ArrayList<String> imageList, HashMap<Integer, ArrayList<String>> mMapNew, FragmentManager supportFragmentManager) {
        this.listPath = listPath;
        this.key1 = key1;
        this.maxPhoto = tv_count_img;
        this.question = question;
        this.context = context;
        this.imageList = imageList;
        this.mMap = mMapNew;
        this.supportFragmentManager = supportFragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String basePath = listPath.get(position);
        Bitmap bitmapPath = Utils.decodeFile(basePath);
        Log.d("AdapterImage", "onBindViewHolder: " + listPath.size());
        try {
            ExifInterface exif = new ExifInterface(basePath);
            // 0 is returned when the tag is missing, which falls to the default branch and keeps
            // the bitmap as decoded.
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

            // Scales to a fixed 120x120 without filtering, so a non-square photo is stretched to a
            // square.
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

        // The position is captured at bind time, so this handler relies on the item being rebound
        // after earlier removals.
        holder.imgDelete.setOnClickListener(v -> removeAt(position));
    }

    @Override
    public int getItemCount() {
        return listPath.size();
    }

    /**
     * Removes the path at position, notifies the view, syncs mMap and the count label, then
     * rewrites the stored preferences.
     */
    void removeAt(int position) {
        try {
            listPath.remove(position);
            notifyItemRemoved(position);
            // Rebinds items from the removed index onward so their delete handlers capture their
            // new positions.
            notifyItemRangeChanged(position, listPath.size());
            // Plain assignment, so imageList now refers to the same list as listPath.
            imageList = listPath;
            mMap.remove(key1);
            // Replaces the key1 entry with the updated list.
            mMap.put(key1, imageList);
            String v_max = listPath.size() + "/" + question;
            maxPhoto.setText(v_max);
            // PIC_VISIT_0 to PIC_VISIT_2 hold the first paths in order and empty strings for
            // missing slots; e.g. two photos left writes both paths and clears PIC_VISIT_2. Any
            // other size, including zero, writes "" to all three.
            SharedPreferences.Editor editor = context.getSharedPreferences("PIC_VISIT", Context.MODE_PRIVATE).edit();
            if (imageList.size() == 3) {
                editor.putString("PIC_VISIT_0", imageList.get(0));
                editor.putString("PIC_VISIT_1", imageList.get(1));
                editor.putString("PIC_VISIT_2", imageList.get(2));
                editor.apply();
            } else if (imageList.size() == 2) {
                editor.putString("PIC_VISIT_0", imageList.get(0));
                editor.putString("PIC_VISIT_1", imageList.get(1));
                editor.putString("PIC_VISIT_2", "");
                editor.apply();
            } else if (imageList.size() == 1) {
                editor.putString("PIC_VISIT_0", imageList.get(0));
                editor.putString("PIC_VISIT_1", "");
                editor.putString("PIC_VISIT_2", "");
                editor.apply();
            } else {
                editor.putString("PIC_VISIT_0", "");
                editor.putString("PIC_VISIT_1", "");
                editor.putString("PIC_VISIT_2", "");
                editor.apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates clockwise by angle degrees into a new bitmap with filtering; 90 or 270 swaps width
     * and height, e.g. 4000x3000 becomes 3000x4000.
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
                // Reads the holder's position at click time, so it stays correct after earlier
                // items are removed.
                int position = getAdapterPosition();
                String path = listPath.get(position);
                Intent intent = new Intent(context, CustomerPictureActivity.class);
                intent.putExtra("IS_VISITED", false);
                intent.putExtra("PATH_PIC_CUSTOMER", path);
                context.startActivity(intent);


            });
        }
    }

}
