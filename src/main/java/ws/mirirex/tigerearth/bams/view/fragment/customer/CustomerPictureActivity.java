package ws.mirirex.tigerearth.bams.view.fragment.customer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_visit.ImageFullFragment;

/**
 * Shows one picture of a visit full screen. The picture file's path comes in the
 * "PATH_PIC_CUSTOMER" extra and is shown by ImageFullFragment.
 */
public class CustomerPictureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_picture);
        Bundle bundle = new Bundle();
        bundle.putString("bams.path_image", getIntent().getStringExtra("PATH_PIC_CUSTOMER"));
        ImageFullFragment fragment = new ImageFullFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_picture, fragment)
                .commit();
    }
}
