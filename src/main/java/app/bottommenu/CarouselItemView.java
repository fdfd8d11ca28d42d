package app.bottommenu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrezo.client.R;

public final class CarouselItemView extends CarouselPanel {
    // Member variables

    public ImageView image;


    // Call the superclass constructor with the specified context
    public CarouselItemView(Context context) {
        super(context);

        // Initialize the image view and set its properties
        image = new ImageView(getContext());
        // FIT_XY stretches the image to fill both dimensions, so the aspect ratio is not kept.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The launcher icon shows until setImageResId replaces it.
        image.setImageResource(R.mipmap.ic_launcher);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(params);

        // Add the image view to the carousel base panel layout
        panel.addView(image);
    }

    // Changes the displayed image
    public void setImageResId(int resourceId) {
        // resourceId must be a drawable resource id.
        image.setImageResource(resourceId);
    }

}
